/*
 * Holds a goal's start index, end index and numeric ID as plain mutable properties, with a PROP_
 * constant naming each one. No check ties the two indexes together, so the start may exceed the
 * end. Both metadata methods look up the class in the shared runtime model resource through the
 * model factory, keyed by the concrete ListPositionGoal subclass rather than this base.
 */
package com.belviren.dialog.goal.model;

import com.belviren.mda.model.ClassMeta;
import com.belviren.mda.util.MDAObject;
import com.belviren.mda.util.MDAUtil;
import com.belviren.mda.util.ModelFactory;

import java.io.Serializable;

public class ListPositionGoalBase extends Goal implements MDAObject, Serializable {

	private int StartIndex;
	private int EndIndex;
	private long ID;
	
	/**
	 * Each constant spells its field's name exactly.
	 */
	public static final String PROP_StartIndex = "StartIndex";
	public static final String PROP_EndIndex = "EndIndex";
	public static final String PROP_ID = "ID";
	
	
	public int getStartIndex() {
		return StartIndex;
	}
	
	public void setStartIndex(int val) {
		StartIndex = val;
	}
	
	public int getEndIndex() {
		return EndIndex;
	}
	
	public void setEndIndex(int val) {
		EndIndex = val;
	}
	
	
	public long getID() {
		return ID;
	}
	
	public void setID(long val) {
		ID = val;
	}
	
	/**
	 * The static and instance forms resolve the same ClassMeta, so callers without an instance can
	 * still reach the metadata.
	 */
	public static ClassMeta getClassMetaStatic() {
		return ModelFactory.getFactory().getClassMetaFromResource(ListPositionGoal.class, "/VPRuntimeModel.xml");

	}
	
	public ClassMeta getClassMeta() {
		return ModelFactory.getFactory().getClassMetaFromResource(ListPositionGoal.class, "/VPRuntimeModel.xml");
	}
	
	/**
	 * The text form is built by MDAUtil, not here.
	 */
	public String toString() {
		return MDAUtil.toString(this);
	}
		
}
