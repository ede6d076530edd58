package com.belviren.sdk.training;

import com.belviren.core.internal.util.StringUtils;
import com.belviren.sdk.internal.util.XmlUtils;

import java.util.Arrays;
import java.util.Set;

/**
 * Personalization item for an application.  This is used to create the
 * applications personalization grammar.
 */
public class TrainerApplicationItem extends TrainerItem
{
    private static final String CANONICAL_START_TAG = "<c>";
    private static final String CANONICAL_END_TAG = "</c>";
    private static final String SPOKEN_START_TAG = "<t>";
    private static final String SPOKEN_END_TAG = "</t>";

    private String mCanonicalName;
    private String[] mSpokenForms;

    /**
     * Constructor for inserting a new application into the personalization
     * data.
     *
     * @param uid An id that is unique within this user's data.
     * @param changeType The type of change (INSERT or UPDATE)
     * @param canonicalName The canonical display name.
     * @param spokenForms Set of spoken names of this application; they are
     * stored sorted.
     */
    public TrainerApplicationItem(long uid, ChangeType changeType, String canonicalName,
                                  Set<String> spokenForms)
    {
        super(uid, changeType);

        mCanonicalName = canonicalName;
        if (spokenForms != null && !spokenForms.isEmpty()) {
            mSpokenForms = new String[spokenForms.size()];
            mSpokenForms = spokenForms.toArray(mSpokenForms);
            Arrays.sort(mSpokenForms);
        }
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder(super.toString());
        sb.append(", canonicalName=").append(mCanonicalName);

        sb.append(", spokenForms=").append(Arrays.toString(mSpokenForms));
        return sb.toString();
    }

    // Implements TrainerItem.getContentXml()
    /**
     * @hide
     */
    protected void getContentXml(StringBuilder sb)
    {
        if (!StringUtils.isNullOrWhiteSpace(mCanonicalName)) {
            sb.append(CANONICAL_START_TAG);
            XmlUtils.xmlEncode(mCanonicalName, sb);
            sb.append(CANONICAL_END_TAG);
        }

        if (mSpokenForms != null) {
            for (String spoken : mSpokenForms) {
                sb.append(SPOKEN_START_TAG);
                XmlUtils.xmlEncode(spoken, sb);
                sb.append(SPOKEN_END_TAG);
            }
        }
    }

    // Implements TrainerItem.getHashCode()
    /**
     * @hide
     */
    protected int getHashCode()
    {
        final int NON_NULL_CONSTANT = 31;
        final int BASE_CONSTANT = 527;

        int hashCode = makeHash(mCanonicalName) + BASE_CONSTANT;
        if (mSpokenForms != null) {
            for (String spokenForm : mSpokenForms) {
                hashCode = hashCode * NON_NULL_CONSTANT + makeHash(spokenForm);
            }
        }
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
