package com.belviren.core.api.contacts;

/**
 * Interface for a piece of Contact data, i.e. a phone number, email address, etc. of a specific contact.
 *
 */
public interface IContactData {
	/**
	 * The actual data
	 * @return the data - i.e. a phone number or an email-address etc.
	 */
	String getAddress();
	int getDataId();
	int getType();
	ContactLookupType getLookupType();
	boolean isDefault();
	IContactMatch getContact();

    /**
     * Returns the address normalized to remove characters that aren't easy to speak.
     */
    String getNormalizedAddress();
}
