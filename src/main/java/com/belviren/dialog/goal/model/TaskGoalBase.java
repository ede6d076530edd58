/*
 * Describes a goal about one named task: its Name, an attached IForm, two flags Execute and
 * Confirm, and an ID. The fields are independent mutable properties with no cross-checks. Both
 * flags start false as Java defaults. Metadata resolves against the runtime model resource keyed
 * by TaskGoal.
 */
package com.belviren.dialog.goal.model;

import com.belviren.dialog.model.IForm;
import com.belviren.mda.model.ClassMeta;
import com.belviren.mda.util.MDAObject;
import com.belviren.mda.util.MDAUtil;
import com.belviren.mda.util.ModelFactory;

import java.io.Serializable;

public class TaskGoalBase extends Goal implements MDAObject, Serializable {
	private String Name;
	/**
	 * Execute and Confirm may both be true at once; nothing here enforces an order between them.
	 */
	private boolean Execute;
	private boolean Confirm;
	/**
	 * Form may be null, and getForm hands back the stored reference itself.
	 */
	private IForm Form;
	private long ID;
	
	public static final String PROP_Name = "Name";
	public static final String PROP_Execute = "Execute";
	public static final String PROP_Confirm = "Confirm";
	public static final String PROP_Form = "Form";
	
	public static final String PROP_ID = "ID";
	
	public String getName() {
		return Name;
	}
	
	public void setName(String val) {
		Name = val;
	}
	
	public boolean getExecute() {
		return Execute;
	}
	
	public void setExecute(boolean val) {
		Execute = val;
	}
	
	public boolean getConfirm() {
		return Confirm;
	}
	
	public void setConfirm(boolean val) {
		Confirm = val;
	}
	
	public IForm getForm() {
		return Form;
	}
	
	public void setForm(IForm val) {
		Form = val;
	}
	
	public long getID() {
		return ID;
	}
	
	public void setID(long val) {
		ID = val;
	}
	
	/**
	 * Both lookups pass TaskGoal.class and the same resource, so they return equivalent metadata.
	 */
	public static ClassMeta getClassMetaStatic() {
		return ModelFactory.getFactory().getClassMetaFromResource(TaskGoal.class, "/VPRuntimeModel.xml");

	}
	
	public ClassMeta getClassMeta() {
		return ModelFactory.getFactory().getClassMetaFromResource(TaskGoal.class, "/VPRuntimeModel.xml");
	}
	
	public String toString() {
		return MDAUtil.toString(this);
	}
	
}
