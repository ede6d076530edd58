/*
 * Concrete parameter model type; all its state and behaviour come from ParameterBase.
 */
package com.belviren.workflow.task.model;

public class Parameter extends ParameterBase
{
}
