/*
 * Carries only a numeric ID on top of Goal. It adds a metadata lookup against the runtime model
 * resource keyed by PassthroughGoal, and its toString is delegated to MDAUtil.
 */
package com.belviren.dialog.goal.model;

import com.belviren.mda.model.ClassMeta;
import com.belviren.mda.util.MDAObject;
import com.belviren.mda.util.MDAUtil;
import com.belviren.mda.util.ModelFactory;

import java.io.Serializable;

public class PassthroughGoalBase extends Goal implements MDAObject, Serializable {

	private long ID;
	
	public static final String PROP_ID = "ID";
	
	public long getID() {
		return ID;
	}
	
	public void setID(long val) {
		ID = val;
	}
	
	/**
	 * The static variant lets callers obtain the same metadata without an instance.
	 */
	public static ClassMeta getClassMetaStatic() {
		return ModelFactory.getFactory().getClassMetaFromResource(PassthroughGoal.class, "/VPRuntimeModel.xml");
	}
	
	public ClassMeta getClassMeta() {
		return ModelFactory.getFactory().getClassMetaFromResource(PassthroughGoal.class, "/VPRuntimeModel.xml");
	}
	
	public String toString() {
		return MDAUtil.toString(this);
	}
		
}
