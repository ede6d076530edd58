/*
 * Holds one launchable app: its id from the app-id table, flattened component name, localized
 * label and aliases. The fields and constructor are package-private, so only code in this package
 * creates or changes descriptors.
 */
package com.belviren.core.internal.lmtt.util;

import java.util.Set;

public class LmttAppDescriptor {
	long mId;
	String mComponentName;
	String mLabel;
	Set<String> mAliases;
	
	LmttAppDescriptor(long id, String componentName, String label, Set<String> aliases) {
		mId = id;
		mComponentName = componentName;
		mLabel = label;
		mAliases = aliases;
	}
	
	public long getId() {
		return mId;
	}
	
	public String getComponentName() {
		return mComponentName;
	}
	
	public String getLabel() {
		return mLabel;
	}
	
	public Set<String> getAliases() {
		return mAliases;
	}
}
