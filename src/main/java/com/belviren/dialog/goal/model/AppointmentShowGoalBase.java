/*
 * Carries a list of Appointment choices on top of ListGoal, plus an ID, with metadata looked up
 * for the concrete AppointmentShowGoal class in /VPRuntimeModel.xml and toString delegated to
 * MDAUtil.
 */
package com.belviren.dialog.goal.model;

import com.belviren.dialog.event.model.Appointment;
import com.belviren.mda.model.ClassMeta;
import com.belviren.mda.util.MDAObject;
import com.belviren.mda.util.MDAUtil;
import com.belviren.mda.util.ModelFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("serial")
public class AppointmentShowGoalBase extends ListGoal implements MDAObject, Serializable {
	public static final String PROP_Choices = "Choices";
	public static final String PROP_ID = "ID";
	
	private long ID;
	/**
	 * Created empty with the object and never replaced, as there is no setter.
	 */
	private List<Appointment> Choices = new ArrayList<Appointment>();

	public AppointmentShowGoalBase() {
		super();
	}
	/**
	 * Returns the field itself rather than a copy, so callers fill and change the choices through
	 * this list.
	 */
	public List<Appointment> getChoices() {
		return this.Choices;
	}
	public long getID() { 
		return ID;
	}
	public void setID(long val) {
		this.ID = val;
	}
	public static ClassMeta getClassMetaStatic() {
		return ModelFactory.getFactory().getClassMetaFromResource(AppointmentShowGoal.class, "/VPRuntimeModel.xml");
	}
	public ClassMeta getClassMeta() {
		return ModelFactory.getFactory().getClassMetaFromResource(AppointmentShowGoal.class, "/VPRuntimeModel.xml");
	}

	@Override
	public String toString() {
		return MDAUtil.toString(this);
	}

}
