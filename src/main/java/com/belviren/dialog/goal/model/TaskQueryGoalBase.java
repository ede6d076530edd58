/*
 * Extends QueryGoal with task filters: a title, a range start and end held as strings, a result
 * count and a flag for undated tasks. It declares its own ID field, separate from the one in
 * QueryGoalBase, so getID and setID here act only on this class's copy. Metadata is keyed by
 * TaskQueryGoal.
 */
package com.belviren.dialog.goal.model;

import com.belviren.mda.model.ClassMeta;
import com.belviren.mda.util.MDAObject;
import com.belviren.mda.util.MDAUtil;
import com.belviren.mda.util.ModelFactory;

import java.io.Serializable;

public class TaskQueryGoalBase extends QueryGoal implements MDAObject, Serializable {

	/**
	 * This is a boxed Integer, so a null count is distinct from a count of zero.
	 */
	private Integer Count;
	/**
	 * The range bounds are kept as unparsed strings, and no format is checked here.
	 */
	private String RangeEnd;
	private String Title;
	/**
	 * Defaults to false; TaskQueryGoal compares it with == as a primitive.
	 */
	private boolean MatchUndated = false;
	private long ID;
	private String RangeStart;

	public static final String PROP_Count = "Count";
	public static final String PROP_RangeEnd = "RangeEnd";
	public static final String PROP_Title = "Title";
	public static final String PROP_RangeStart = "RangeStart";
	public static final String PROP_ID = "ID";

	public static final String PROP_MatchUndated = "MatchUndated";

	public String getTitle() {
		return Title;
	}

	public void setTitle(String val) {
		Title = val;
	}

	public String getRangeStart() {
		return RangeStart;
	}

	public void setRangeStart(String val) {
		RangeStart = val;
	}

	public String getRangeEnd() {
		return RangeEnd;
	}

	public void setRangeEnd(String val) {
		RangeEnd = val;
	}

	public Integer getCount() {
		return Count;
	}

	public void setCount(Integer val) {
		Count = val;
	}

	public boolean getMatchUndated() {
		return MatchUndated;
	}

	public void setMatchUndated(boolean val) {
		MatchUndated = val;
	}

	public long getID() {
		return ID;
	}

	public void setID(long val) {
		ID = val;
	}

	/**
	 * Both the static and instance forms name TaskQueryGoal.class, so subclasses share one
	 * metadata entry.
	 */
	public static ClassMeta getClassMetaStatic() {
		return ModelFactory.getFactory().getClassMetaFromResource(TaskQueryGoal.class, "/VPRuntimeModel.xml");

	}

	public ClassMeta getClassMeta() {
		return ModelFactory.getFactory().getClassMetaFromResource(TaskQueryGoal.class, "/VPRuntimeModel.xml");
	}

	public String toString() {
		return MDAUtil.toString(this);
	}

}
