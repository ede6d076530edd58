/*
 * Kinds of contact data that a contact match search can be limited to.
 */
package com.belviren.core.api.contacts;

public enum ContactLookupType {
	PHONE_NUMBER,
	EMAIL_ADDRESS,
	ADDRESS,
	SOCIAL_NETWORK,
	BIRTHDAY
}
