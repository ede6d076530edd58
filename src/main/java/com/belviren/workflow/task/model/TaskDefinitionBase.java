/*
 * Serializable model of one task definition: a name, a type string, ordered input and output
 * Parameter sets and a response type string that defaults to "None". Class metadata comes from the
 * TaskDefinition class in /WorkflowModel.xml.
 */
package com.belviren.workflow.task.model;

import com.belviren.mda.model.ClassMeta;
import com.belviren.mda.util.MDAObject;
import com.belviren.mda.util.MDAUtil;
import com.belviren.mda.util.ModelFactory;

import java.io.Serializable;
import java.util.LinkedHashSet;
import java.util.Set;

public class TaskDefinitionBase implements MDAObject, Serializable
{
	private String		Name;															// unique task name to identify in a workflow instance
	private String		Type;															// fully qualified Parameterized Java class (eg com.belviren.Foo)
	/**
	 * LinkedHashSet keeps parameters in insertion order, and the getters return these sets
	 * themselves, so changes made by callers alter the definition.
	 */
	private Set<Parameter>	Inputs			= new LinkedHashSet<Parameter>();
	private Set<Parameter>	Outputs			= new LinkedHashSet<Parameter>();
	private String		ResponseTypeString= "None";
	
	public String getName()
	{
		return Name;
	}
	
	public String getType()
	{
		return Type;
	}
	
	public Set<Parameter> getInputs()
	{
		return Inputs;
	}
	
	public Set<Parameter> getOutputs()
	{
		return Outputs;
	}

	public ClassMeta getClassMeta()
	{
		return ModelFactory
				.getFactory()
				.getClassMetaFromResource(
						TaskDefinition.class,
						"/WorkflowModel.xml");
	}

	public String toString()
	{
		return MDAUtil.toString(this);
	}
}
