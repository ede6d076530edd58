/*
 * Holds the text of an utterance and an ID on top of Goal. Metadata comes from the runtime model
 * resource keyed by UtteranceGoal, and toString is delegated to MDAUtil.
 */
package com.belviren.dialog.goal.model;

import com.belviren.mda.model.ClassMeta;
import com.belviren.mda.util.MDAObject;
import com.belviren.mda.util.MDAUtil;
import com.belviren.mda.util.ModelFactory;

import java.io.Serializable;

public class UtteranceGoalBase extends Goal implements MDAObject, Serializable {
	/**
	 * Text is stored as given, including null or empty values, with no trimming or checks here.
	 */
	private String Text;
	private long ID;
	
	public static final String PROP_Text = "Text";
	public static final String PROP_ID = "ID";
	
	public String getText() {
		return Text;
	}
	
	public void setText(String val) {
		Text = val;
	}
	
	public long getID() {
		return ID;
	}
	
	public void setID(long val) {
		ID = val;
	}
	
	/**
	 * The static and instance lookups pass the same class and resource, so they return equivalent
	 * metadata.
	 */
	public static ClassMeta getClassMetaStatic() {
		return ModelFactory.getFactory().getClassMetaFromResource(UtteranceGoal.class, "/VPRuntimeModel.xml");

	}
	
	public ClassMeta getClassMeta() {
		return ModelFactory.getFactory().getClassMetaFromResource(UtteranceGoal.class, "/VPRuntimeModel.xml");
	}
	
	public String toString() {
		return MDAUtil.toString(this);
	}
		
}
