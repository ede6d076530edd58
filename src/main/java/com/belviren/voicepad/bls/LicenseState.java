/*
 * Lists the possible license states, each with a short description kept in a private field.
 */
package com.belviren.voicepad.bls;

public enum LicenseState
{
	NOT_EXIST("License record not found"),
	EXPIRED("License has ended"),
	BEFORE_EFFECTIVE("License is not yet active"),
	NOT_VALID("License is not valid"),
	VALID("License is valid");

	private String ivDoc;

	private LicenseState(String doc)
	{
		ivDoc = doc;
	}
	
}
