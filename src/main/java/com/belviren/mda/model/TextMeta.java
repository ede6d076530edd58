/*
 * Collects one named message text: its ordered parameters, an error enum name, doc text and a body
 * made of constant strings and parameter references. Parameters must be added before the body
 * refers to them, because body parsing resolves each reference by name through getParamMeta.
 */
package com.belviren.mda.model;

import java.util.ArrayList;
import java.util.Iterator;

public class TextMeta {

	private String ivName;
	private String ivErrorEnum;
	private ArrayList<ParamMeta> ivParamList;
	private ArrayList<Object> ivBody;
	private String ivDoc;
	private int ivErrorType=0;
	
	/* Body contains instances of:
	 *   String - constant text
	 *   ParamMeta - parameter to be included in text
	 */
	
	public TextMeta(String name,String errorEnum,String doc) {
		ivName = name;
		ivErrorEnum = errorEnum;
		ivParamList = new ArrayList<ParamMeta>();
		ivBody = new ArrayList<Object>();
		ivDoc = doc;
	}
	
	public String getName() { return ivName; }
	
	public void addParameter(ParamMeta pm) {
		// The index is the list position before adding, so the first parameter gets 0, the second
		// 1, and so on.
		pm.setIdx(ivParamList.size());
		ivParamList.add(pm);
	}
	
	public void addBodyElement(Object obj) {
		ivBody.add(obj);
	}
	
	/**
	 * Linear scan that returns the first parameter with an equal name, or null when none matches.
	 */
	public ParamMeta getParamMeta(String name) {
		ParamMeta res = null;
		for(ParamMeta val: ivParamList) {
			if(val.getName().equals(name)) {
				res = val;
				break;
			}
		}
		return res;
	}

}
