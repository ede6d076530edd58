/*
 * Holds a single field identifier string and an ID directly on Goal, with plain accessors,
 * metadata looked up for the concrete FieldIdGoal class in /VPRuntimeModel.xml, and toString
 * delegated to MDAUtil.
 */
package com.belviren.dialog.goal.model;

import com.belviren.mda.model.ClassMeta;
import com.belviren.mda.util.MDAObject;
import com.belviren.mda.util.MDAUtil;
import com.belviren.mda.util.ModelFactory;

import java.io.Serializable;

@SuppressWarnings("serial")
public class FieldIdGoalBase extends Goal implements MDAObject, Serializable {
	public static final String PROP_FieldId = "FieldId";
	public static final String PROP_ID = "ID";
	
	/**
	 * Stored as given by the setter; null is accepted and stays null until set.
	 */
	private String FieldId;
	private long ID;

	public FieldIdGoalBase() {
		super();
	}
	public String getFieldId() {
		return this.FieldId;
	}
	public void setFieldId(String val) {
		this.FieldId = val;
	}
	public long getID() { 
		return ID;
	}
	public void setID(long val) {
		this.ID = val;
	}
	/**
	 * Both lookups pass the same class and resource, so either describes FieldIdGoal.
	 */
	public static ClassMeta getClassMetaStatic() {
		return ModelFactory.getFactory().getClassMetaFromResource(FieldIdGoal.class, "/VPRuntimeModel.xml");
	}
	public ClassMeta getClassMeta() {
		return ModelFactory.getFactory().getClassMetaFromResource(FieldIdGoal.class, "/VPRuntimeModel.xml");
	}

	@Override
	public String toString() {
		return MDAUtil.toString(this);
	}

}
