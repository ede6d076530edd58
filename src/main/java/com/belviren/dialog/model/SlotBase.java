/*
 * Adds the persisted ID to leaf slots and supplies their metadata, keyed to Slot.class, from the
 * /DialogModel.xml resource through ModelFactory; toString is delegated to MDAUtil.
 */
package com.belviren.dialog.model;

import com.belviren.mda.model.ClassMeta;
import com.belviren.mda.util.MDAObject;
import com.belviren.mda.util.MDAUtil;
import com.belviren.mda.util.ModelFactory;

import java.io.Serializable;

public class SlotBase extends AbstractForm implements MDAObject, Serializable {
	public static final String PROP_ID = "ID";

	/**
	 * Separate from the ID field in AbstractFormBase; getID and setID here override that pair.
	 */
	private long ID;

	public long getID() {
		return ID;
	}
	
	public void setID(long val) {
		ID = val;
	}

	public ClassMeta getClassMeta() {
		return ModelFactory.getFactory().getClassMetaFromResource(Slot.class, "/DialogModel.xml");
	}
	
	// static accessor
	public static ClassMeta getClassMetaStatic() {
		return ModelFactory.getFactory().getClassMetaFromResource(Slot.class, "/DialogModel.xml");
	}

	public String toString() {
		return MDAUtil.toString(this);
	}

}
