package com.belviren.sdk.training;

import com.belviren.core.internal.util.StringUtils;
import com.belviren.sdk.internal.util.XmlUtils;

/**
 * Personalization item for a contact.  This is used to create the
 * contacts personalization grammar.
 */
public class TrainerContactItem extends TrainerItem
{
    private static final String FIRSTNAME_START_TAG = "<fn>";
    private static final String FIRSTNAME_END_TAG = "</fn>";
    private static final String MIDDLENAME_START_TAG = "<mn>";
    private static final String MIDDLENAME_END_TAG = "</mn>";
    private static final String LASTNAME_START_TAG = "<ln>";
    private static final String LASTNAME_END_TAG = "</ln>";
    private static final String FULLNAME_START_TAG = "<fnln>";
    private static final String FULLNAME_END_TAG = "</fnln>";
    private static final String NICKNAME_START_TAG = "<nn>";
    private static final String NICKNAME_END_TAG = "</nn>";
    private static final String COMPANY_START_TAG = "<c>";
    private static final String COMPANY_END_TAG = "</c>";
    private static final String PHONETIC_FIRSTNAME_START_TAG = "<fnp>";
    private static final String PHONETIC_FIRSTNAME_END_TAG = "</fnp>";
    private static final String PHONETIC_MIDDLENAME_START_TAG = "<mnp>";
    private static final String PHONETIC_MIDDLENAME_END_TAG = "</mnp>";
    private static final String PHONETIC_LASTNAME_START_TAG = "<lnp>";
    private static final String PHONETIC_LASTNAME_END_TAG = "</lnp>";


    private String mFirstName;
    private String mMiddleName;
    private String mLastName;
    private String mNickname;
    private String mFullName;
    private String mCompanyName;
    private String mPhoneticFirstName;
    private String mPhoneticMiddleName;
    private String mPhoneticLastName;

    /**
     * Constructor for inserting a new contact into the personalization data.
     * Any of the parameters may be null.
     *
     * @param uid An id that is unique within this users data.
     * @param changeType The type of change (INSERT or UPDATE)
     * @param firstName First name of this contact.
     * @param middleName Middle name of this contact.
     * @param lastName Last name of this contact.
     * @param nickname Nickname of this contact.
     * @param fullName Full name of this contact.
     * @param companyName Company name of this contact.
     * @param phoneticFirstName Phonetic first name of this contact.
     * @param phoneticMiddleName Phonetic middle name of this contact.
     * @param phoneticLastName Phonetic last name of this contact.
     */
    public TrainerContactItem(long uid, ChangeType changeType, String firstName, String middleName,
                              String lastName, String nickname, String fullName, String companyName,
                              String phoneticFirstName, String phoneticMiddleName, String phoneticLastName)
    {
        super(uid, changeType);

        mFirstName = firstName;
        mMiddleName = middleName;
        mLastName = lastName;
        mNickname = nickname;
        mFullName = fullName;
        mLastName = lastName;
        mCompanyName = companyName;
        mPhoneticFirstName = phoneticFirstName;
        mPhoneticMiddleName = phoneticMiddleName;
        mPhoneticLastName = phoneticLastName;
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder(super.toString());
        sb.append(", name=").append(mFirstName).append(" ").append(mLastName);
        sb.append(", nickname=").append(mNickname);
        return sb.toString();
    }

    // Implements TrainerItem.getContentXml()
    /**
     * @hide
     */
    protected void getContentXml(StringBuilder sb)
    {
        // Only non-blank fields are written
        if (!StringUtils.isNullOrWhiteSpace(mFirstName)) {
            sb.append(FIRSTNAME_START_TAG);
            XmlUtils.xmlEncode(mFirstName, sb);
            sb.append(FIRSTNAME_END_TAG);
        }

        if (!StringUtils.isNullOrWhiteSpace(mMiddleName)) {
            sb.append(MIDDLENAME_START_TAG);
            XmlUtils.xmlEncode(mMiddleName, sb);
            sb.append(MIDDLENAME_END_TAG);
        }

        if (!StringUtils.isNullOrWhiteSpace(mLastName)) {
            sb.append(LASTNAME_START_TAG);
            XmlUtils.xmlEncode(mLastName, sb);
            sb.append(LASTNAME_END_TAG);
        }

        if (!StringUtils.isNullOrWhiteSpace(mFullName)) {
            sb.append(FULLNAME_START_TAG);
            XmlUtils.xmlEncode(mFullName, sb);
            sb.append(FULLNAME_END_TAG);
        }

        if (!StringUtils.isNullOrWhiteSpace(mNickname)) {
            sb.append(NICKNAME_START_TAG);
            XmlUtils.xmlEncode(mNickname, sb);
            sb.append(NICKNAME_END_TAG);
        }

        if (!StringUtils.isNullOrWhiteSpace(mCompanyName)) {
            sb.append(COMPANY_START_TAG);
            XmlUtils.xmlEncode(mCompanyName, sb);
            sb.append(COMPANY_END_TAG);
        }

        if (!StringUtils.isNullOrWhiteSpace(mPhoneticFirstName)) {
            sb.append(PHONETIC_FIRSTNAME_START_TAG);
            XmlUtils.xmlEncode(mPhoneticFirstName, sb);
            sb.append(PHONETIC_FIRSTNAME_END_TAG);
        }

        if (!StringUtils.isNullOrWhiteSpace(mPhoneticMiddleName)) {
            sb.append(PHONETIC_MIDDLENAME_START_TAG);
            XmlUtils.xmlEncode(mPhoneticMiddleName, sb);
            sb.append(PHONETIC_MIDDLENAME_END_TAG);
        }

        if (!StringUtils.isNullOrWhiteSpace(mPhoneticLastName)) {
            sb.append(PHONETIC_LASTNAME_START_TAG);
            XmlUtils.xmlEncode(mPhoneticLastName, sb);
            sb.append(PHONETIC_LASTNAME_END_TAG);
        }
    }

    // Implements TrainerItem.getHashCode()
    /**
     * @hide
     */
    protected int getHashCode()
    {
        final int BASE_CONSTANT = 527;
        final int NON_NULL_CONSTANT = 31;

        int hashCode = BASE_CONSTANT + makeHash(mFirstName);
        hashCode = hashCode * NON_NULL_CONSTANT + makeHash(mMiddleName);
        hashCode = hashCode * NON_NULL_CONSTANT + makeHash(mLastName);
        hashCode = hashCode * NON_NULL_CONSTANT + makeHash(mNickname);
        hashCode = hashCode * NON_NULL_CONSTANT + makeHash(mFullName);
        hashCode = hashCode * NON_NULL_CONSTANT + makeHash(mCompanyName);
        hashCode = hashCode * NON_NULL_CONSTANT + makeHash(mPhoneticFirstName);
        hashCode = hashCode * NON_NULL_CONSTANT + makeHash(mPhoneticMiddleName);
        hashCode = hashCode * NON_NULL_CONSTANT + makeHash(mPhoneticLastName);

        return hashCode;
    }

    private static int makeHash(Object object)
    {
        if (object == null) {
            return 0;
        }
        return object.hashCode();
    }
}
