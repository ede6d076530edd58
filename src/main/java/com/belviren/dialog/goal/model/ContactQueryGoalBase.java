/*
 * Holds contact query criteria as bean properties on QueryGoal: a name, a capability, a result
 * limit and a type. Every setter stores its value unchecked. Both metadata lookups ask
 * ModelFactory for the concrete ContactQueryGoal class in /VPRuntimeModel.xml, and toString
 * delegates to MDAUtil.
 */
package com.belviren.dialog.goal.model;

import com.belviren.mda.model.ClassMeta;
import com.belviren.mda.util.MDAObject;
import com.belviren.mda.util.MDAUtil;
import com.belviren.mda.util.ModelFactory;

import java.io.Serializable;

@SuppressWarnings("serial")
public class ContactQueryGoalBase extends QueryGoal implements MDAObject, Serializable {
	/**
	 * Property names as strings; each matches its field and accessor suffix.
	 */
	public static final String PROP_Name = "Name";
	public static final String PROP_Capability = "Capability";
	public static final String PROP_Limit = "Limit";
	public static final String PROP_Type = "Type";
	public static final String PROP_ID = "ID";
	
	private String Name;
	/**
	 * Capability is held as a plain String, so any text is accepted here.
	 */
	private String Capability;
	/**
	 * Boxed, so null means no limit given; ID is primitive and reads zero until set.
	 */
	private Integer Limit;
	private String Type;
	private long ID;

	public ContactQueryGoalBase() {
		super();
	}
	public String getName() {
		return this.Name;
	}
	public void setName(String val) {
		this.Name = val;
	}
	public String getCapability() {
		return this.Capability;
	}
	public void setCapability(String val) {
		this.Capability = val;
	}
	public Integer getLimit() {
		return this.Limit;
	}
	public void setLimit(Integer val) {
		this.Limit = val;
	}
	public String getType() {
		return this.Type;
	}
	public void setType(String val) {
		this.Type = val;
	}
	public long getID() { 
		return ID;
	}
	public void setID(long val) {
		this.ID = val;
	}
	/**
	 * Static and instance lookups pass identical arguments, so both describe ContactQueryGoal.
	 */
	public static ClassMeta getClassMetaStatic() {
		return ModelFactory.getFactory().getClassMetaFromResource(ContactQueryGoal.class, "/VPRuntimeModel.xml");
	}
	public ClassMeta getClassMeta() {
		return ModelFactory.getFactory().getClassMetaFromResource(ContactQueryGoal.class, "/VPRuntimeModel.xml");
	}

	@Override
	public String toString() {
		return MDAUtil.toString(this);
	}

}
