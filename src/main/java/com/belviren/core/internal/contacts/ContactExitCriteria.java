/*
 * Holds match-filtering callbacks that accept every score and answer returnMatches with the value
 * given at construction.
 */
package com.belviren.core.internal.contacts;

public class ContactExitCriteria {

	boolean defaultReturnValue = false;
	
	public ContactExitCriteria(boolean defaultRetVal) {
		defaultReturnValue = defaultRetVal;
	}
	
	public boolean tallyScore(int score) {
		return true;
	}
	
	public boolean keepMatch(int score) {
		return true;
	}
	
	public boolean returnMatches() {
		return defaultReturnValue;
	}

}
