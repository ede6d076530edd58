/*
 * Holds the deserialized configuration of the top-level form manager: two flags, the disabled
 * template, the eyes-free template suffix, and the lists of top-level field ids, hijacks and
 * passthroughs that TopFormManager indexes in postDeserialize. The PROP_ constants carry the
 * property names. Class metadata is loaded from the model resource and keyed by
 * TopFormManager.class.
 */
package com.belviren.dialog.manager.model;

import com.belviren.mda.model.ClassMeta;
import com.belviren.mda.util.MDAObject;
import com.belviren.mda.util.MDAUtil;
import com.belviren.mda.util.ModelFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TopFormManagerBase extends FormManager implements MDAObject,
		Serializable {

	public static final String PROP_DisabledTemplate = "DisabledTemplate";
	public static final String PROP_EyesFreeModeTemplateSuffix = "EyesFreeModeTemplateSuffix";
	public static final String PROP_Hijacks = "Hijacks";
	public static final String PROP_ID = "ID";
	public static final String PROP_Passthroughs = "Passthroughs";
	public static final String PROP_SkipOtherParseTypes = "SkipOtherParseTypes";
	public static final String PROP_TopLevelFieldIds = "TopLevelFieldIds";
	public static final String PROP_TopPromptAfterFailure = "TopPromptAfterFailure";

	private String DisabledTemplate;
	private String EyesFreeModeTemplateSuffix;
	private long ID;
	/**
	 * When false, a parse with no matching task leads to a prompt rather than an outside task.
	 */
	private boolean SkipOtherParseTypes = false;
	private boolean TopPromptAfterFailure = true;
	private List<TopLevelFieldId> TopLevelFieldIds = new ArrayList<TopLevelFieldId>();
	private List<Hijack> Hijacks = new ArrayList<Hijack>();
	private List<Passthrough> Passthroughs = new ArrayList<Passthrough>();

	public TopFormManagerBase() {
		super();

	}

	public boolean getSkipOtherParseTypes() {
		return this.SkipOtherParseTypes;
	}

	public void setSkipOtherParseTypes(boolean val) {
		this.SkipOtherParseTypes = val;
	}

	public java.lang.String getDisabledTemplate() {
		return this.DisabledTemplate;
	}

	public void setDisabledTemplate(java.lang.String val) {
		this.DisabledTemplate = val;
	}

	public java.lang.String getEyesFreeModeTemplateSuffix() {
		return this.EyesFreeModeTemplateSuffix;
	}

	public void setEyesFreeModeTemplateSuffix(java.lang.String val) {
		this.EyesFreeModeTemplateSuffix = val;
	}

	public boolean getTopPromptAfterFailure() {
		return this.TopPromptAfterFailure;
	}

	public void setTopPromptAfterFailure(boolean val) {
		this.TopPromptAfterFailure = val;
	}

	/**
	 * These list getters return the backing lists themselves, so changes made through them alter
	 * the configuration; changes made after postDeserialize are not reflected in TopFormManager's
	 * maps.
	 */
	public java.util.List<TopLevelFieldId> getTopLevelFieldIds() {
		return this.TopLevelFieldIds;

	}

	public java.util.List<Hijack> getHijacks() {
		return this.Hijacks;

	}

	public java.util.List<Passthrough> getPassthroughs() {
		return this.Passthroughs;

	}

	public long getID() {
		return this.ID;
	}

	public void setID(long val) {
		this.ID = val;
	}

	/**
	 * Both metadata methods resolve against TopFormManager.class rather than this base class.
	 */
	static public ClassMeta getClassMetaStatic() {
		return ModelFactory.getFactory().getClassMetaFromResource(
				TopFormManager.class, "/VPRuntimeModel.xml");
	}

	public ClassMeta getClassMeta() {
		return ModelFactory.getFactory().getClassMetaFromResource(
				TopFormManager.class, "/VPRuntimeModel.xml");
	}

	/**
	 * Delegates to MDAUtil, so the text follows the model metadata.
	 */
	public String toString() {
		return MDAUtil.toString(this);
	}
}
