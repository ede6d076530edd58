/*
 * Names the kinds of response part a workflow task can produce.
 */
package com.belviren.workflow.response;

public enum ResponsePartEnum
{
	Recognition, ActionList, Location, Content, Error, None;
}
