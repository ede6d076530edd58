/*
 * A plain configuration bean for one top-level field id, holding the field id string, a numeric ID
 * and the unsplit skip parse types string. TopLevelFieldId splits that string into a set later.
 * Metadata resolves against TopLevelFieldId.class in the model resource.
 */
package com.belviren.dialog.manager.model;

import com.belviren.mda.model.ClassMeta;
import com.belviren.mda.util.MDAObject;
import com.belviren.mda.util.MDAUtil;
import com.belviren.mda.util.ModelFactory;

import java.io.Serializable;

public class TopLevelFieldIdBase implements MDAObject, Serializable {

	public static final String PROP_FieldId = "FieldId";
	public static final String PROP_ID = "ID";
	public static final String PROP_SkipParseTypes = "SkipParseTypes";

	private String FieldId;
	private long ID;
	/**
	 * Stored as configured; only TopLevelFieldId.postDeserialize splits it into parse types.
	 */
	private String SkipParseTypes;

	public TopLevelFieldIdBase() {
		super();

	}

	public java.lang.String getFieldId() {
		return this.FieldId;
	}

	public void setFieldId(java.lang.String val) {
		this.FieldId = val;
	}

	public java.lang.String getSkipParseTypes() {
		return this.SkipParseTypes;
	}

	public void setSkipParseTypes(java.lang.String val) {
		this.SkipParseTypes = val;
	}

	public long getID() {
		return this.ID;
	}

	public void setID(long val) {
		this.ID = val;
	}

	static public ClassMeta getClassMetaStatic() {
		return ModelFactory.getFactory().getClassMetaFromResource(
				TopLevelFieldId.class, "/VPRuntimeModel.xml");
	}

	public ClassMeta getClassMeta() {
		return ModelFactory.getFactory().getClassMetaFromResource(
				TopLevelFieldId.class, "/VPRuntimeModel.xml");
	}

	public String toString() {
		return MDAUtil.toString(this);
	}
}
