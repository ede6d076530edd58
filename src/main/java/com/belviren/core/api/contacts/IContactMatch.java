/*
 * Declares what a possible matching contact exposes: names with phonetic variants, starred and
 * contact-count details, and IContactData entries, reachable through per-kind list getters or by
 * ContactLookupType.
 */
package com.belviren.core.api.contacts;

import java.util.EnumSet;
import java.util.List;

/**
 * Interface for a possible matching contact, with its names and its
 * phone, email, address, social and birthday data.
 */
public interface IContactMatch {
	List<IContactData> getPhoneDataList();
	List<IContactData> getEmailDataList();
	List<IContactData> getAddressDataList();
	List<IContactData> getSocialDataList();
	List<IContactData> getBirthdayDataList();

	int getTimesContacted();
	long getPrimaryContactID();
	List<IContactData> getFullData();
	/**
	 * Takes the kind as a parameter, so callers can pick a data list at runtime instead of a fixed
	 * getter.
	 */
	List<IContactData> getDataList(ContactLookupType type);

	boolean isStarred();
	String getPrimaryDisplayName();
	String getFirstName();
	String getLastName();
	String getPhoneticName();
	String getPhoneticFirstName();
	String getPhoneticLastName();

	boolean hasExtraNames();
	List<String> getExtraNames();

	String getLookupKey();

	/**
	 * Accepts a set of lookup types, so one call can test several kinds of data together.
	 */
	boolean hasLookupData(EnumSet<ContactLookupType> lookupTypes);

	String toDescriptiveString();

    void sortDetails();
}
