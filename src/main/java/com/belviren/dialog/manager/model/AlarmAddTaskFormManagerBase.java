package com.belviren.dialog.manager.model;

import com.belviren.mda.model.ClassMeta;
import com.belviren.mda.util.MDAObject;
import com.belviren.mda.util.MDAUtil;
import com.belviren.mda.util.ModelFactory;

import java.io.Serializable;

public class AlarmAddTaskFormManagerBase
extends AlarmBaseTaskFormManager
implements MDAObject, Serializable
{
	public static final String PROP_ID = "ID";

	
	/**
	 * This is the identifier for this object.
	 */
	private long ID;


	/**
	 * This is the default constructor.
	 */
	public AlarmAddTaskFormManagerBase()
	{
		super();
	}
	/**
	 * This operation gets the identifier of this object.
	 */
	public long getID()
	{
		return ID;
	}	/**
	 * This operation sets the identifier of this object.
	 */
	public void setID(long val)
	{
		ID = val;
	}


	/**
	 * This returns the ClassMeta for this class.
	 */
	public static ClassMeta getClassMetaStatic()
	{
		return ModelFactory.getFactory().getClassMetaFromResource(AlarmAddTaskFormManager.class, "/VPRuntimeModel.xml");
	}

	/**
	 * This is the ClassMeta getter method.
	 */
	public ClassMeta getClassMeta()
	{
		return ModelFactory.getFactory().getClassMetaFromResource(AlarmAddTaskFormManager.class, "/VPRuntimeModel.xml");
	}

	/**
	 * This operation gets the string for the object.
	 */
	public String toString()
	{
		return MDAUtil.toString(this);
	}

}
