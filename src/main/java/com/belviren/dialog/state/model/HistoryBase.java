/*
 * Base bean for History holding an ID and a mutable list of history items. Its metadata is looked
 * up from /VPRuntimeModel.xml under the History class.
 */
package com.belviren.dialog.state.model;

import com.belviren.mda.model.ClassMeta;
import com.belviren.mda.util.MDAObject;
import com.belviren.mda.util.MDAUtil;
import com.belviren.mda.util.ModelFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HistoryBase implements MDAObject, Serializable {
	
	public static final String PROP_ID = "ID";
	public static final String PROP_Items = "Items";
	
	private long ID;
	private List<HistoryItem> Items = new ArrayList<HistoryItem>();
	
	public List<HistoryItem> getItems() {
		// Returns the live list, not a copy; History.reset clears it, and the serialization hooks
		// iterate it directly.
		return Items;
	}

	public long getID() {
		return ID;
	}
	public void setID(long val) {
		ID = val;
	}
	
	/**
	 * Keyed by History, so the subclass and this base share one class description.
	 */
	public static ClassMeta getClassMetaStatic() {
		return ModelFactory.getFactory().getClassMetaFromResource(History.class, "/VPRuntimeModel.xml");
	}

	public ClassMeta getClassMeta() {
		return ModelFactory.getFactory().getClassMetaFromResource(History.class, "/VPRuntimeModel.xml");
	}

	/**
	 * History overrides this with XML output.
	 */
	public String toString() {
		return MDAUtil.toString(this);
	}
}
