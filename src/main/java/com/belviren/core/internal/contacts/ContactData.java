package com.belviren.core.internal.contacts;

import com.belviren.core.api.contacts.ContactLookupType;
import com.belviren.core.api.contacts.IContactData;
import com.belviren.core.api.contacts.IContactMatch;

/**
 * One phone number, email address, postal address, social id or birthday of a contact.
 */
public class ContactData implements IContactData, Comparable<ContactData> {
    public final ContactMatch contact;
    public final ContactLookupType lookupType;
    public String address;
    public int type;
    public final int dataId;
    public final boolean isDefault;
    public float score;

    public ContactData(ContactMatch contact, ContactLookupType lookupType, String address, int type, int dataId, boolean isDefault) {
        this.contact = contact;
        this.lookupType = lookupType;
        this.address = address;
        this.type = type;
        this.dataId = dataId;
        this.isDefault = isDefault;
    }

    @Override
    public String getAddress() {
        return address;
    }

    @Override
    public int getDataId() {
        return dataId;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public ContactLookupType getLookupType() {
        return lookupType;
    }

    @Override
    public boolean isDefault() {
        return isDefault;
    }

    @Override
    public IContactMatch getContact() {
        return contact;
    }

    @Override
    public String getNormalizedAddress() {
        if (address == null) {
            return null;
        }
        return isPhoneNumber() ? address.replaceAll("[^0-9+*#]", "") : address.replaceAll("\\s+", " ").trim();
    }

    public boolean isPhoneNumber() {
        return lookupType == ContactLookupType.PHONE_NUMBER;
    }

    public boolean isEmail() {
        return lookupType == ContactLookupType.EMAIL_ADDRESS;
    }

    public boolean isAddress() {
        return lookupType == ContactLookupType.ADDRESS;
    }

    public boolean isBirthday() {
        return lookupType == ContactLookupType.BIRTHDAY;
    }

    /** Higher score first, the default entry breaking ties. */
    @Override
    public int compareTo(ContactData other) {
        int cmp = Float.compare(other.score, score);
        return cmp != 0 ? cmp : Boolean.compare(other.isDefault, isDefault);
    }

    @Override
    public String toString() {
        return lookupType + ":" + address + "(" + type + ")";
    }
}
