/*
 * Holds one configured import, an ID and a file string, with property-name constants. Metadata is
 * looked up through the model factory keyed on Import, and toString is delegated to MDAUtil.
 */
package com.belviren.dialog.manager.model;

public class ImportBase
	implements com.belviren.mda.util.MDAObject, java.io.Serializable {
	public static final String PROP_ID = "ID";
	public static final String PROP_File = "File";

	private long ID;
	private String File;

	public String getFile() {
		return File;
	}
	public void setFile(String val) {
		File = val;
	}
	public long getID() {
		return ID;
	}
	public void setID(long val) {
		ID = val;
	}
	/**
	 * Keyed on Import.class, the same lookup that getClassMeta below makes.
	 */
	public static com.belviren.mda.model.ClassMeta getClassMetaStatic() {
		return com.belviren.mda.util.ModelFactory.getFactory().
			getClassMetaFromResource(com.belviren.dialog.manager.model.Import.class, "/VPRuntimeModel.xml");
	}
	@Override
	public com.belviren.mda.model.ClassMeta getClassMeta() {
		return com.belviren.mda.util.ModelFactory.getFactory().
			getClassMetaFromResource(com.belviren.dialog.manager.model.Import.class, "/VPRuntimeModel.xml");
	}
	@Override
	public String toString() {
		return com.belviren.mda.util.MDAUtil.toString(this);
	}
}
