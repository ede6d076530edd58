/*
 * Extends ListGoal with a list of Task choices and an ID. It adds a metadata lookup keyed by
 * TaskShowGoal.
 */
package com.belviren.dialog.goal.model;

import com.belviren.dialog.event.model.Task;
import com.belviren.mda.model.ClassMeta;
import com.belviren.mda.util.MDAObject;
import com.belviren.mda.util.MDAUtil;
import com.belviren.mda.util.ModelFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 *  this goal is to show the list of Tasks
 */
public class TaskShowGoalBase extends ListGoal implements MDAObject, Serializable {

	/**
	 * The list is created empty at construction and is never null here. There is no setter, so
	 * callers fill it through the list returned by getChoices.
	 */
	private List<Task> Choices = new ArrayList<Task>();
	private long ID;

	public static final String PROP_Choices = "Choices";
	public static final String PROP_ID = "ID";

	/**
	 * Returns the live list rather than a copy, so items a caller adds or removes change this
	 * goal's choices directly.
	 */
	public List<Task> getChoices() {
		return Choices;
	}

	public long getID() {
		return ID;
	}

	public void setID(long val) {
		ID = val;
	}

	public static ClassMeta getClassMetaStatic() {
		return ModelFactory.getFactory().getClassMetaFromResource(TaskShowGoal.class, "/VPRuntimeModel.xml");

	}

	public ClassMeta getClassMeta() {
		return ModelFactory.getFactory().getClassMetaFromResource(TaskShowGoal.class, "/VPRuntimeModel.xml");
	}

	public String toString() {
		return MDAUtil.toString(this);
	}
}
