/*
 * Holds a history entry's Goal and numeric ID as bean properties named by the PROP_ constants. It
 * resolves its class metadata from the /VPRuntimeModel.xml resource under GoalHistoryItem, so the
 * subclass and this base share one description.
 */
package com.belviren.dialog.state.model;

import com.belviren.dialog.goal.model.Goal;
import com.belviren.mda.model.ClassMeta;
import com.belviren.mda.util.MDAObject;
import com.belviren.mda.util.MDAUtil;
import com.belviren.mda.util.ModelFactory;

import java.io.Serializable;

public class GoalHistoryItemBase extends HistoryItem implements MDAObject, Serializable {
	
	public static final String PROP_Goal = "Goal";
	public static final String PROP_ID = "ID";
	
	private Goal Goal;
	private long ID;
	
	public Goal getGoal() {
		return Goal;
	}
	public void setGoal(Goal val) {
		Goal = val;
	}
	public long getID() {
		return ID;
	}
	public void setID(long val) {
		ID = val;
	}
	
	/**
	 * The static and instance forms do the same lookup, keyed by GoalHistoryItem rather than by
	 * this class.
	 */
	public static ClassMeta getClassMetaStatic() {
		return ModelFactory.getFactory().getClassMetaFromResource(GoalHistoryItem.class, "/VPRuntimeModel.xml");
	}

	public ClassMeta getClassMeta() {
		return ModelFactory.getFactory().getClassMetaFromResource(GoalHistoryItem.class, "/VPRuntimeModel.xml");
	}

	public String toString() {
		return MDAUtil.toString(this);
	}
}
