/*
 * Holds the skip parse types as a set, filled from the configured string by postDeserialize, which
 * must run before isSkipParseType can return true.
 */
package com.belviren.dialog.manager.model;

import java.util.HashSet;
import java.util.Set;

public class TopLevelFieldId extends TopLevelFieldIdBase {

	private Set<String> skipParseTypes = new HashSet<String>();

	public void postDeserialize() {
		AbstractFormManager.splitList(skipParseTypes, getSkipParseTypes());
	}

	public boolean isSkipParseType(String parseType) {
		return skipParseTypes.contains(parseType);
	}

}
