package com.belviren.core.internal.questions.parser;

import java.util.HashMap;
import java.util.Map;

/**
 * An element of the answer service's response, with its attributes.
 */
public class ResponseElement {
	private final String mTag;
	private final Map<String, String> mAttributes = new HashMap<String, String>();

	public ResponseElement(String tag) {
		mTag = tag;
	}

	public String getTag() {
		return mTag;
	}

	public String getAttribute(String name) {
		return mAttributes.get(name);
	}

	public void setAttribute(String name, String value) {
		mAttributes.put(name, value);
	}
}
