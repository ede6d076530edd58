/*
 * Serializable root that holds task definitions in a LinkedHashSet, so iteration follows insertion
 * order and entries equal to one already present are dropped. Its metadata is looked up through
 * TaskDefinitionCollection in /WorkflowModel.xml.
 */
package com.belviren.workflow.task.model;

import com.belviren.mda.model.ClassMeta;
import com.belviren.mda.util.MDAObject;
import com.belviren.mda.util.MDAUtil;
import com.belviren.mda.util.ModelFactory;

import java.io.Serializable;
import java.util.LinkedHashSet;
import java.util.Set;

public class TaskDefinitionCollectionBase implements MDAObject, Serializable
{
	private Set<TaskDefinition>	TaskDefinitions	= new LinkedHashSet<TaskDefinition>();

	public Set<TaskDefinition> getTaskDefinitions()
	{
		return TaskDefinitions;
	}

	public ClassMeta getClassMeta()
	{
		return ModelFactory
				.getFactory()
				.getClassMetaFromResource(
						TaskDefinitionCollection.class,
						"/WorkflowModel.xml");
	}

	public String toString()
	{
		return MDAUtil.toString(this);
	}
}
