/*
 * Holds a Hijack's configured properties as plain strings plus an ID: field ids, events, parse
 * types and a task, with property-name constants. Metadata is looked up through the model factory
 * keyed on Hijack, and toString is delegated to MDAUtil.
 */
package com.belviren.dialog.manager.model;

public class HijackBase implements com.belviren.mda.util.MDAObject, java.io.Serializable {
	public static final String PROP_ID = "ID";
	public static final String PROP_Events = "Events";
	public static final String PROP_ParseTypes = "ParseTypes";
	public static final String PROP_FieldIds = "FieldIds";
	public static final String PROP_Task = "Task";

	private String FieldIds;
	private String Events;
	private String ParseTypes;
	private String Task;
	private long ID;

	public String getFieldIds() {
		return FieldIds;
	}
	public void setFieldIds(String val) {
		FieldIds = val;
	}
	public String getParseTypes() {
		return ParseTypes;
	}
	public void setParseTypes(String val) {
		ParseTypes = val;
	}
	public String getEvents() {
		return Events;
	}
	public void setEvents(String val) {
		Events = val;
	}
	public String getTask() {
		return Task;
	}
	public void setTask(String val) {
		Task = val;
	}
	public long getID() {
		return ID;
	}
	public void setID(long val) {
		ID = val;
	}
	public static com.belviren.mda.model.ClassMeta getClassMetaStatic() {
		// Keyed on Hijack.class rather than on this base, which is the same lookup the instance
		// method below makes.
		return com.belviren.mda.util.ModelFactory.getFactory().getClassMetaFromResource(
			com.belviren.dialog.manager.model.Hijack.class,
			"/VPRuntimeModel.xml"
		);
	}
	@Override
	public com.belviren.mda.model.ClassMeta getClassMeta() {
		return com.belviren.mda.util.ModelFactory.getFactory().getClassMetaFromResource(
			com.belviren.dialog.manager.model.Hijack.class,
			"/VPRuntimeModel.xml"
		);
	}
	@Override
	public String toString() {
		return com.belviren.mda.util.MDAUtil.toString(this);
	}
}
