/*
 * Carries a list of Contact choices on top of ListGoal, plus an ID, with metadata looked up for
 * the concrete ContactNameChooseGoal class in /VPRuntimeModel.xml and toString delegated to
 * MDAUtil.
 */
package com.belviren.dialog.goal.model;

import com.belviren.dialog.event.model.Contact;
import com.belviren.mda.model.ClassMeta;
import com.belviren.mda.util.MDAObject;
import com.belviren.mda.util.MDAUtil;
import com.belviren.mda.util.ModelFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("serial")
public class ContactNameChooseGoalBase extends ListGoal implements MDAObject, Serializable {
	public static final String PROP_Choices = "Choices";
	public static final String PROP_ID = "ID";
	
	private long ID;
	/**
	 * Created empty with the object and never replaced, since no setter exists.
	 */
	private List<Contact> Choices = new ArrayList<Contact>();

	public ContactNameChooseGoalBase() {
		super();
	}
	/**
	 * Hands back the field itself, not a copy, so callers add choices directly to it.
	 */
	public List<Contact> getChoices() {
		return this.Choices;
	}
	public long getID() { 
		return ID;
	}
	public void setID(long val) {
		this.ID = val;
	}
	public static ClassMeta getClassMetaStatic() {
		return ModelFactory.getFactory().getClassMetaFromResource(ContactNameChooseGoal.class, "/VPRuntimeModel.xml");
	}
	public ClassMeta getClassMeta() {
		return ModelFactory.getFactory().getClassMetaFromResource(ContactNameChooseGoal.class, "/VPRuntimeModel.xml");
	}

	@Override
	public String toString() {
		return MDAUtil.toString(this);
	}

}
