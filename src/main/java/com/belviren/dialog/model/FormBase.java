/*
 * Holds the persisted form state: the completion flag and the list of slots, plus its own ID and
 * metadata keyed to Form.class from /DialogModel.xml.
 */
package com.belviren.dialog.model;

import com.belviren.mda.model.ClassMeta;
import com.belviren.mda.util.MDAObject;
import com.belviren.mda.util.MDAUtil;
import com.belviren.mda.util.ModelFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FormBase extends AbstractForm implements MDAObject, Serializable {
	public static final String PROP_Complete = "Complete";
	public static final String PROP_ID = "ID";
	public static final String PROP_Slots = "Slots";

	/**
	 * Tri-state, but Form.setComplete(boolean) only stores TRUE or null.
	 */
	private Boolean Complete;
	 
	private long ID;
	/**
	 * getSlots returns this list itself, so Form's addSlot, removeSlot, copyInto and prune change
	 * it in place.
	 */
	private List<IForm> Slots = new ArrayList<IForm>();
	
	public Boolean getComplete() {
		return Complete;
	}
	
	public void setComplete(Boolean val) {
		Complete = val;
	}
	
	
	
	public List<IForm> getSlots() {
		return Slots;
	}
	
	
	public long getID() {
		return ID;
	}
	
	public void setID(long val) {
		ID = val;
	}
	
	public ClassMeta getClassMeta() {
		return ModelFactory.getFactory().getClassMetaFromResource(Form.class, "/DialogModel.xml");
	}
	
	// static accessor
	public static ClassMeta getClassMetaStatic() {
		return ModelFactory.getFactory().getClassMetaFromResource(Form.class, "/DialogModel.xml");
	}
	
	public String toString() {
		return MDAUtil.toString(this);
	}
}
