/*
 * Name parts of one contact, together with its primary contact id and display name.
 */
package com.belviren.core.api.contacts;

public interface IContactName {
	long getPrimaryContactID();
	String getFirstName();
	String getLastName();
	String getMiddleName();
	String getNickname();
	String getCompanyName();
	String getPrimaryDisplayName();
}
