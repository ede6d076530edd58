/*
 * Concrete collection type; its task-definition set lives in TaskDefinitionCollectionBase.
 */
package com.belviren.workflow.task.model;

public class TaskDefinitionCollection extends TaskDefinitionCollectionBase
{
}
