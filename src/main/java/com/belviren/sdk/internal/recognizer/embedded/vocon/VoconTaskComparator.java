/*
 * Orders Vocon tasks by the declaration order of their task type; tasks of equal type compare as
 * equal.
 */
package com.belviren.sdk.internal.recognizer.embedded.vocon;

import java.util.Comparator;

class VoconTaskComparator implements Comparator<VoconTask> {

	@SuppressWarnings("rawtypes")
	@Override
	public int compare(VoconTask lhs, VoconTask rhs) {
		return lhs.getType().compareTo(rhs.getType());
	}
}
