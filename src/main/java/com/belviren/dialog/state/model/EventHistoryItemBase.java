/*
 * Holds a history entry's Event and numeric ID as bean properties named by the PROP_ constants. It
 * resolves its class metadata from the /VPRuntimeModel.xml resource under EventHistoryItem, so the
 * subclass and this base share one description.
 */
package com.belviren.dialog.state.model;

import com.belviren.dialog.event.model.Event;
import com.belviren.mda.model.ClassMeta;
import com.belviren.mda.util.MDAObject;
import com.belviren.mda.util.MDAUtil;
import com.belviren.mda.util.ModelFactory;

import java.io.Serializable;

public class EventHistoryItemBase extends HistoryItem implements MDAObject, Serializable {
	
	public static final String PROP_Event = "Event";
	public static final String PROP_ID = "ID";
	
	private Event Event;
	private long ID;
	
	public Event getEvent() {
		return Event;
	}
	public void setEvent(Event val) {
		Event = val;
	}
	public long getID() {
		return ID;
	}
	public void setID(long val) {
		ID = val;
	}
	
	/**
	 * The static and instance forms do the same lookup, keyed by EventHistoryItem rather than by
	 * this class.
	 */
	public static ClassMeta getClassMetaStatic() {
		return ModelFactory.getFactory().getClassMetaFromResource(EventHistoryItem.class, "/VPRuntimeModel.xml");
	}

	public ClassMeta getClassMeta() {
		return ModelFactory.getFactory().getClassMetaFromResource(EventHistoryItem.class, "/VPRuntimeModel.xml");
	}

	public String toString() {
		return MDAUtil.toString(this);
	}
}
