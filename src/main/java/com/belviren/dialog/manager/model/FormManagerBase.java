/*
 * Holds FormManager's configured properties: an ID, the scroll prompt template names, the scroll
 * parse type strings and the list of child slot managers, with a property-name constant for each.
 * Class metadata is looked up through the model factory from a classpath resource keyed on
 * FormManager, and toString is delegated to MDAUtil.
 */
package com.belviren.dialog.manager.model;

public class FormManagerBase extends com.belviren.dialog.manager.model.AbstractFormManager
	implements com.belviren.mda.util.MDAObject, java.io.Serializable {
	/**
	 * String names of the properties held in the fields below.
	 */
	public static final String PROP_ID = "ID";
	public static final String PROP_ScrollBackwardErrorTemplate = "ScrollBackwardErrorTemplate";
	public static final String PROP_ScrollForwardParseTypes = "ScrollForwardParseTypes";
	public static final String PROP_ScrollBackwardParseTypes = "ScrollBackwardParseTypes";
	public static final String PROP_ScrollBackwardTemplate = "ScrollBackwardTemplate";
	public static final String PROP_ScrollForwardErrorTemplate = "ScrollForwardErrorTemplate";
	public static final String PROP_ScrollForwardTemplate = "ScrollForwardTemplate";
	public static final String PROP_Slots = "Slots";

	private long ID;
	private String ScrollBackwardErrorTemplate;
	/**
	 * Raw parse type strings. FormManager.postDeserialize splits them into the sets it checks, so
	 * later changes have no effect on scrolling until that runs again.
	 */
	private String ScrollForwardParseTypes;
	private String ScrollBackwardParseTypes;
	private String ScrollBackwardTemplate;
	private String ScrollForwardErrorTemplate;
	private String ScrollForwardTemplate;
	/**
	 * Starts empty rather than null, and getSlots returns this list itself, so additions by
	 * callers change this manager's slots.
	 */
	private java.util.List<com.belviren.dialog.manager.model.IFormManager> Slots = new java.util.ArrayList<com.belviren.dialog.manager.model.IFormManager>();

	public String getScrollForwardParseTypes() {
		return ScrollForwardParseTypes;
	}
	public void setScrollForwardParseTypes(String val) {
		ScrollForwardParseTypes = val;
	}
	public String getScrollBackwardParseTypes() {
		return ScrollBackwardParseTypes;
	}
	public void setScrollBackwardParseTypes(String val) {
		ScrollBackwardParseTypes = val;
	}
	public String getScrollForwardTemplate() {
		return ScrollForwardTemplate;
	}
	public void setScrollForwardTemplate(String val) {
		ScrollForwardTemplate = val;
	}
	public String getScrollForwardErrorTemplate() {
		return ScrollForwardErrorTemplate;
	}
	public void setScrollForwardErrorTemplate(String val) {
		ScrollForwardErrorTemplate = val;
	}
	public String getScrollBackwardTemplate() {
		return ScrollBackwardTemplate;
	}
	public void setScrollBackwardTemplate(String val) {
		ScrollBackwardTemplate = val;
	}
	public String getScrollBackwardErrorTemplate() {
		return ScrollBackwardErrorTemplate;
	}
	public void setScrollBackwardErrorTemplate(String val) {
		ScrollBackwardErrorTemplate = val;
	}
	@Override
	public java.util.List<com.belviren.dialog.manager.model.IFormManager> getSlots() {
		return Slots;
	}
	@Override
	public long getID() {
		return ID;
	}
	@Override
	public void setID(long val) {
		ID = val;
	}
	public static com.belviren.mda.model.ClassMeta getClassMetaStatic() {
		// Both metadata methods resolve against FormManager.class rather than this class, so the
		// lookup is the same whether it is called on the base or on FormManager.
		return com.belviren.mda.util.ModelFactory.getFactory().
			getClassMetaFromResource(com.belviren.dialog.manager.model.FormManager.class, "/VPRuntimeModel.xml");
	}
	@Override
	public com.belviren.mda.model.ClassMeta getClassMeta() {
		return com.belviren.mda.util.ModelFactory.getFactory().
			getClassMetaFromResource(com.belviren.dialog.manager.model.FormManager.class, "/VPRuntimeModel.xml");
	}
	@Override
	public String toString() {
		return com.belviren.mda.util.MDAUtil.toString(this);
	}
}
