/*
 * Serializable model object for a named, typed parameter. Its class metadata is looked up by the
 * Parameter class in the /WorkflowModel.xml classpath resource, and toString delegates to MDAUtil.
 */
package com.belviren.workflow.task.model;

import com.belviren.mda.model.ClassMeta;
import com.belviren.mda.util.MDAObject;
import com.belviren.mda.util.MDAUtil;
import com.belviren.mda.util.ModelFactory;

import java.io.Serializable;

public class ParameterBase implements MDAObject, Serializable
{
	private String	Name;
	private String	Type;

	public ParameterBase()
	{
		super();
	}

	public String getName()
	{
		return Name;
	}

	public String getType()
	{
		return Type;
	}

	public ClassMeta getClassMeta()
	{
		return ModelFactory
				.getFactory()
				.getClassMetaFromResource(
						Parameter.class,
						"/WorkflowModel.xml");
	}

	public String toString()
	{
		return MDAUtil.toString(this);
	}
}
