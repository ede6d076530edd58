/*
 * Abstract root for history entries, carrying a numeric ID. Its class metadata is resolved from
 * /VPRuntimeModel.xml under the HistoryItem class.
 */
package com.belviren.dialog.state.model;

import com.belviren.mda.model.ClassMeta;
import com.belviren.mda.util.MDAObject;
import com.belviren.mda.util.MDAUtil;
import com.belviren.mda.util.ModelFactory;

import java.io.Serializable;

public abstract class HistoryItemBase implements MDAObject, Serializable {
	
	public static final String PROP_ID = "ID";
	
	private long ID;
	
	public long getID() {
		return ID;
	}
	public void setID(long val) {
		ID = val;
	}
	
	/**
	 * Both lookups key on HistoryItem rather than on this abstract base, so every entry type
	 * inheriting them shares one description.
	 */
	public static ClassMeta getClassMetaStatic() {
		return ModelFactory.getFactory().getClassMetaFromResource(HistoryItem.class, "/VPRuntimeModel.xml");
	}

	public ClassMeta getClassMeta() {
		return ModelFactory.getFactory().getClassMetaFromResource(HistoryItem.class, "/VPRuntimeModel.xml");
	}

	public String toString() {
		return MDAUtil.toString(this);
	}
}
