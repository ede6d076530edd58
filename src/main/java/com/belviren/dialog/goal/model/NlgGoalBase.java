/*
 * Abstract base holding a natural-language output goal's state: a template string with an optional
 * IForm, a display text, a spoken text and an ID. Every field is a plain mutable property without
 * validation, so each object field accepts null. Class metadata comes from the runtime model
 * resource keyed by NlgGoal, the concrete subclass.
 */
package com.belviren.dialog.goal.model;

import com.belviren.dialog.model.IForm;
import com.belviren.mda.model.ClassMeta;
import com.belviren.mda.util.MDAObject;
import com.belviren.mda.util.MDAUtil;
import com.belviren.mda.util.ModelFactory;

import java.io.Serializable;

/**
 * 
 *         This class is a base. You can customize the NlgGoal class by editing
 *         the NlgGoal.java file in this package.
 */
public abstract class NlgGoalBase extends Goal implements MDAObject, Serializable {

	private long ID;
	/**
	 * Template and TemplateForm are set independently, and nothing here keeps them consistent.
	 */
	private String Template;
	private IForm TemplateForm;
	/**
	 * Display and spoken text are stored separately, so one may differ from the other.
	 */
	private String DisplayText;
	private String SpeakText;

	public static final String PROP_Template = "Template";
	public static final String PROP_TemplateForm = "TemplateForm";
	public static final String PROP_DisplayText = "DisplayText";
	public static final String PROP_SpeakText = "SpeakText";
	public static final String PROP_ID = "ID";

	public String getTemplate() {
		return Template;
	}

	public void setTemplate(String val) {
		Template = val;
	}

	public IForm getTemplateForm() {
		return TemplateForm;
	}

	public void setTemplateForm(IForm val) {
		TemplateForm = val;
	}

	public String getDisplayText() {
		return DisplayText;
	}

	public void setDisplayText(String val) {
		DisplayText = val;
	}

	public String getSpeakText() {
		return SpeakText;
	}

	public void setSpeakText(String val) {
		SpeakText = val;
	}

	public long getID() {
		return ID;
	}

	public void setID(long val) {
		ID = val;
	}

	/**
	 * Both metadata lookups name NlgGoal.class because this base is abstract and can never be the
	 * runtime type.
	 */
	public static ClassMeta getClassMetaStatic() {
		return ModelFactory.getFactory().getClassMetaFromResource(NlgGoal.class, "/VPRuntimeModel.xml");

	}

	public ClassMeta getClassMeta() {
		return ModelFactory.getFactory().getClassMetaFromResource(NlgGoal.class, "/VPRuntimeModel.xml");
	}

	public String toString() {
		return MDAUtil.toString(this);
	}

}
