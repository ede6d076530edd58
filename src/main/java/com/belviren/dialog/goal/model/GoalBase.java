/*
 * Serves as the abstract root of the goal beans, holding only an ID with plain accessors. Both
 * metadata lookups ask ModelFactory for the concrete Goal class in /VPRuntimeModel.xml, and
 * toString delegates to MDAUtil.
 */
package com.belviren.dialog.goal.model;

import com.belviren.mda.model.ClassMeta;
import com.belviren.mda.util.MDAObject;
import com.belviren.mda.util.MDAUtil;
import com.belviren.mda.util.ModelFactory;

import java.io.Serializable;

@SuppressWarnings("serial")
public abstract class GoalBase implements MDAObject, Serializable {
	public static final String PROP_ID = "ID";
	
	/**
	 * Primitive long, so an ID that was never set reads as zero.
	 */
	private long ID;

	public GoalBase() {
		super();
	}
	public long getID() { 
		return ID;
	}
	public void setID(long val) {
		this.ID = val;
	}
	/**
	 * The static lookup needs no instance and matches the instance lookup's arguments.
	 */
	public static ClassMeta getClassMetaStatic() {
		return ModelFactory.getFactory().getClassMetaFromResource(Goal.class, "/VPRuntimeModel.xml");
	}
	public ClassMeta getClassMeta() {
		return ModelFactory.getFactory().getClassMetaFromResource(Goal.class, "/VPRuntimeModel.xml");
	}

	@Override
	public String toString() {
		return MDAUtil.toString(this);
	}

}
