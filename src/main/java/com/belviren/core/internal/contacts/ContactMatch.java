package com.belviren.core.internal.contacts;

import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.belviren.core.api.contacts.ContactLookupType;
import com.belviren.core.api.contacts.IContactData;
import com.belviren.core.api.contacts.IContactMatch;
import com.belviren.core.internal.contacts.mru.MRU;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.List;

/**
 * A contact found for a spoken name, with its score and its phone, email, address, social
 * and birthday data.
 */
public class ContactMatch implements IContactMatch, Cloneable {
    public String primaryDisplayName;
    public String lookupKey;
    public String phoneticName;
    public String extraNameUsed;
    public String firstName;
    public String lastName;
    public String phoneticFirstName;
    public String phoneticLastName;
    public long primaryContactID;
    public boolean starred;
    public int timesContacted;
    public float score;
    public float mruScore;

    private List<ContactData> phoneData;
    private List<ContactData> emailData;
    private List<ContactData> addressData;
    private List<ContactData> socialData;
    private List<ContactData> birthdayData;
    private List<String> extraNames;
    private boolean matchedType;

    public ContactMatch(String primaryDisplayName, long primaryContactID, String lookupKey, boolean starred) {
        this.primaryDisplayName = primaryDisplayName;
        this.primaryContactID = primaryContactID;
        this.lookupKey = lookupKey;
        this.starred = starred;
    }

    @Override
    public ContactMatch clone() {
        try {
            ContactMatch copy = (ContactMatch) super.clone();
            copy.phoneData = copyOf(phoneData);
            copy.emailData = copyOf(emailData);
            copy.addressData = copyOf(addressData);
            copy.socialData = copyOf(socialData);
            copy.birthdayData = copyOf(birthdayData);
            copy.extraNames = extraNames == null ? null : new ArrayList<String>(extraNames);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    private static List<ContactData> copyOf(List<ContactData> list) {
        return list == null ? null : new ArrayList<ContactData>(list);
    }

    private static List<ContactData> add(List<ContactData> list, ContactData data) {
        if (list == null) {
            list = new ArrayList<ContactData>();
        }
        list.add(data);
        return list;
    }

    public void addPhone(ContactData data) {
        phoneData = add(phoneData, data);
    }

    public void addEmail(ContactData data) {
        emailData = add(emailData, data);
    }

    public void addAddress(ContactData data) {
        addressData = add(addressData, data);
    }

    public void addSocial(ContactData data) {
        socialData = add(socialData, data);
    }

    public void addBirthday(ContactData data) {
        birthdayData = add(birthdayData, data);
    }

    public void addExtraName(String name) {
        if (extraNames == null) {
            extraNames = new ArrayList<String>();
        }
        if (!extraNames.contains(name)) {
            extraNames.add(name);
        }
    }

    /** @return the phones, or null when the contact has none */
    public List<ContactData> getPhoneData() {
        return phoneData;
    }

    public List<ContactData> getEmailData() {
        return emailData;
    }

    public List<ContactData> getAddressData() {
        return addressData;
    }

    public List<ContactData> getBirthdayData() {
        return birthdayData;
    }

    public List<ContactData> getData(ContactType type) {
        switch (type) {
            case CALL:
                return phoneData;
            case EMAIL:
                return emailData;
            case ADDRESS:
                return addressData;
            case BIRTHDAY:
                return birthdayData;
            default:
                List<ContactData> all = new ArrayList<ContactData>();
                for (List<ContactData> list : allLists()) {
                    if (list != null) {
                        all.addAll(list);
                    }
                }
                return all;
        }
    }

    private List<List<ContactData>> allLists() {
        List<List<ContactData>> lists = new ArrayList<List<ContactData>>();
        Collections.addAll(lists, phoneData, emailData, addressData, socialData, birthdayData);
        return lists;
    }

    /** Keeps one phone: the first of the requested types found, else the default, else the first one. */
    public void chooseSinglePhone(int[] requestedTypes) {
        if (phoneData == null || phoneData.size() < 2) {
            return;
        }
        ContactData chosen = null;
        if (requestedTypes != null) {
            for (int i = 0; i < requestedTypes.length && chosen == null; i++) {
                for (ContactData phone : phoneData) {
                    if (phone.type == requestedTypes[i]) {
                        chosen = phone;
                        break;
                    }
                }
            }
        }
        for (ContactData phone : phoneData) {
            if (chosen == null && phone.isDefault) {
                chosen = phone;
            }
        }
        phoneData = new ArrayList<ContactData>(Collections.singletonList(chosen == null ? phoneData.get(0) : chosen));
    }

    /** Scores each data entry by its type: phone kind bias, preferred and requested type boosts. */
    public void computeScores(int preferredTarget, int[] requestedTypes) {
        matchedType = false;
        for (List<ContactData> list : allLists()) {
            if (list == null) {
                continue;
            }
            for (ContactData data : list) {
                float dataScore = data.isPhoneNumber() ? phoneBias(data.type) : 0f;
                if (data.type == preferredTarget) {
                    dataScore += ContactConstants.PREFERRED_TYPE_BOOST;
                }
                if (contains(requestedTypes, data.type)) {
                    dataScore += ContactConstants.REQUESTED_TYPE_BOOST;
                    matchedType = true;
                }
                data.score = dataScore;
            }
        }
    }

    private static float phoneBias(int type) {
        switch (type) {
            case Phone.TYPE_MOBILE:
                return ContactConstants.MOBILE_PHONE_BIAS;
            case Phone.TYPE_WORK:
                return ContactConstants.WORK_PHONE_BIAS;
            case Phone.TYPE_HOME:
                return ContactConstants.HOME_PHONE_BIAS;
            default:
                return ContactConstants.PHONE_BIAS;
        }
    }

    private static boolean contains(int[] types, int type) {
        if (types != null) {
            for (int t : types) {
                if (t == type) {
                    return true;
                }
            }
        }
        return false;
    }

    public void computeMRUScore(MRU mru, ContactType type) {
        mruScore = mru == null ? 0f : mru.getNormalizedCount(type, String.valueOf(primaryContactID));
    }

    public void computeMRUScoresForData(MRU mru, ContactType type) {
        List<ContactData> data = getData(type);
        if (mru != null && data != null) {
            for (ContactData d : data) {
                d.score += mru.getNormalizedCount(type, d.address);
            }
        }
    }

    public boolean hasMatchedType() {
        return matchedType;
    }

    /** @return 1 if this contact ranks above the other, -1 if below, 0 if equal */
    public int compareTo(ContactMatch other) {
        if (other == null) {
            return 1;
        }
        int cmp = Float.compare(score, other.score);
        if (cmp == 0) {
            cmp = Float.compare(mruScore, other.mruScore);
        }
        if (cmp == 0) {
            cmp = Boolean.compare(starred, other.starred);
        }
        if (cmp == 0) {
            cmp = Integer.compare(timesContacted, other.timesContacted);
        }
        return Integer.signum(cmp);
    }

    /** As {@link #compareTo(ContactMatch)}, but a name that is exactly the query ranks first. */
    public int compareTo(ContactMatch other, String query) {
        boolean exact = primaryDisplayName != null && primaryDisplayName.equalsIgnoreCase(query);
        boolean otherExact = other.primaryDisplayName != null && other.primaryDisplayName.equalsIgnoreCase(query);
        if (exact != otherExact) {
            return exact ? 1 : -1;
        }
        return compareTo(other);
    }

    public static class ReverseComparator implements Comparator<ContactMatch> {
        @Override
        public int compare(ContactMatch cm1, ContactMatch cm2) {
            return cm2.compareTo(cm1);
        }
    }

    private static List<IContactData> toInterfaceList(List<ContactData> list) {
        return list == null ? new ArrayList<IContactData>() : new ArrayList<IContactData>(list);
    }

    @Override
    public List<IContactData> getPhoneDataList() {
        return toInterfaceList(phoneData);
    }

    @Override
    public List<IContactData> getEmailDataList() {
        return toInterfaceList(emailData);
    }

    @Override
    public List<IContactData> getAddressDataList() {
        return toInterfaceList(addressData);
    }

    @Override
    public List<IContactData> getSocialDataList() {
        return toInterfaceList(socialData);
    }

    @Override
    public List<IContactData> getBirthdayDataList() {
        return toInterfaceList(birthdayData);
    }

    @Override
    public int getTimesContacted() {
        return timesContacted;
    }

    @Override
    public long getPrimaryContactID() {
        return primaryContactID;
    }

    @Override
    public List<IContactData> getFullData() {
        return toInterfaceList(getData(ContactType.UNDEFINED));
    }

    @Override
    public List<IContactData> getDataList(ContactLookupType type) {
        switch (type) {
            case PHONE_NUMBER:
                return getPhoneDataList();
            case EMAIL_ADDRESS:
                return getEmailDataList();
            case ADDRESS:
                return getAddressDataList();
            case SOCIAL_NETWORK:
                return getSocialDataList();
            default:
                return getBirthdayDataList();
        }
    }

    @Override
    public boolean isStarred() {
        return starred;
    }

    @Override
    public String getPrimaryDisplayName() {
        return primaryDisplayName;
    }

    @Override
    public String getFirstName() {
        return firstName;
    }

    @Override
    public String getLastName() {
        return lastName;
    }

    @Override
    public String getPhoneticName() {
        return phoneticName;
    }

    @Override
    public String getPhoneticFirstName() {
        return phoneticFirstName;
    }

    @Override
    public String getPhoneticLastName() {
        return phoneticLastName;
    }

    @Override
    public boolean hasExtraNames() {
        return extraNames != null && !extraNames.isEmpty();
    }

    @Override
    public List<String> getExtraNames() {
        return extraNames;
    }

    @Override
    public String getLookupKey() {
        return lookupKey;
    }

    @Override
    public boolean hasLookupData(EnumSet<ContactLookupType> lookupTypes) {
        for (ContactLookupType type : lookupTypes) {
            if (!getDataList(type).isEmpty()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toDescriptiveString() {
        return primaryDisplayName + " (id " + primaryContactID + ", score " + score + ", " + getData(ContactType.UNDEFINED) + ")";
    }

    @Override
    public void sortDetails() {
        for (List<ContactData> list : allLists()) {
            if (list != null) {
                Collections.sort(list);
            }
        }
    }

    @Override
    public String toString() {
        return primaryDisplayName;
    }
}
