/*
 * Holds the persisted properties shared by forms and slots: name, value, disabled flag, prompt
 * count and ID. String constants name each property, and class metadata is loaded from the
 * /DialogModel.xml resource through ModelFactory.
 */
package com.belviren.dialog.model;

import com.belviren.mda.model.ClassMeta;
import com.belviren.mda.util.MDAObject;
import com.belviren.mda.util.MDAUtil;
import com.belviren.mda.util.ModelFactory;

import java.io.Serializable;

public abstract class AbstractFormBase implements IForm, MDAObject, Serializable {
	public static final String PROP_Disabled = "Disabled";
	public static final String PROP_ID = "ID";
	public static final String PROP_Name = "Name";
	public static final String PROP_PromptCount = "PromptCount";
	public static final String PROP_Value = "Value";

	/**
	 * Boxed, so null is allowed; AbstractForm.isDisabled reads null as not disabled.
	 */
	private Boolean Disabled;
	private long ID;
	private String Name;
	/**
	 * Null stands for a count of 0, as set by AbstractForm.setPromptCount(int).
	 */
	private Integer PromptCount;
	private String Value;
	
	public String getName() {
		return Name;
	}
	
	public void setName(String val) {
		Name = val;
	}
	
	public String getValue() {
		return Value;
	}
	
	/**
	 * AbstractForm overrides this to also set its modified flag.
	 */
	public void setValue(String val) {
		Value = val;
	}
	
	public Boolean getDisabled() {
		return Disabled;
	}
	
	public void setDisabled(Boolean val) {
		Disabled = val;
	}
	

	
	public Integer getPromptCount() {
		return PromptCount;
	}
	
	public void setPromptCount(Integer val) {
		PromptCount = val;
	}
	
	public long getID() {
		return ID;
	}
	
	public void setID(long val) {
		ID = val;
	}
	
	public ClassMeta getClassMeta() {
		return ModelFactory.getFactory().getClassMetaFromResource(AbstractForm.class, "/DialogModel.xml");
	}
	
	// static accessor
	public static ClassMeta getClassMetaStatic() {
		return ModelFactory.getFactory().getClassMetaFromResource(AbstractForm.class, "/DialogModel.xml");
	}
	
	public String toString() {
		return MDAUtil.toString(this);
	}
}
