package com.belviren.core.internal.contacts;

import com.belviren.core.api.contacts.ContactLookupType;

import java.util.EnumSet;

/**
 * What the user wants to do with the contact looked up: decides which data is loaded and
 * which data type is preferred.
 */
public enum ContactType {
    UNDEFINED(EnumSet.allOf(ContactLookupType.class), -1, true),
    CALL(EnumSet.of(ContactLookupType.PHONE_NUMBER), 2, true),
    EMAIL(EnumSet.of(ContactLookupType.EMAIL_ADDRESS), 1, false),
    ADDRESS(EnumSet.of(ContactLookupType.ADDRESS), 1, false),
    BIRTHDAY(EnumSet.of(ContactLookupType.BIRTHDAY), 3, false);

    private final EnumSet<ContactLookupType> lookupTypes;
    private final int preferredTarget;
    private final boolean keepUnrelatedContacts;

    ContactType(EnumSet<ContactLookupType> lookupTypes, int preferredTarget, boolean keepUnrelatedContacts) {
        this.lookupTypes = lookupTypes;
        this.preferredTarget = preferredTarget;
        this.keepUnrelatedContacts = keepUnrelatedContacts;
    }

    public EnumSet<ContactLookupType> getLookupTypes() {
        return lookupTypes;
    }

    /** The data type (e.g. Phone.TYPE_MOBILE) preferred for this action, -1 for none. */
    public int getPreferredTarget() {
        return preferredTarget;
    }

    public boolean keepUnrelatedContacts() {
        return keepUnrelatedContacts;
    }
}
