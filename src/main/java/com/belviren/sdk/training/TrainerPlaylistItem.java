package com.belviren.sdk.training;

import com.belviren.core.internal.util.StringUtils;
import com.belviren.sdk.internal.util.XmlUtils;

/**
 * Personalization item for a playlist.  This is used to create the playlists
 * personalization grammar.
 */
public class TrainerPlaylistItem extends TrainerItem
{
    private static final String T_TAG_START = "<t>";
    private static final String T_TAG_END = "</t>";

    private String mTitle;

    /**
     * Constructor for inserting a new playlist into the personalization data.
     *
     * @param uid An id that is unique within this users data.
     * @param changeType The type of change (INSERT or UPDATE)
     * @param title Title of this playlist.
     */
    public TrainerPlaylistItem(long uid, ChangeType changeType, String title)
    {
        super(uid, changeType);

        mTitle = title;
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder(super.toString());
        sb.append(", title=").append(mTitle);
        return sb.toString();
    }

    // Implements TrainerItem.getContentXml()
    /**
     * @hide
     */
    protected void getContentXml(StringBuilder sb)
    {
        if (!StringUtils.isNullOrWhiteSpace(mTitle)) {
            sb.append(T_TAG_START);
            XmlUtils.xmlEncode(mTitle, sb);
            sb.append(T_TAG_END);
        }
    }

    // Implements TrainerItem.getHashCode()
    /**
     * @hide
     */
    protected int getHashCode()
    {
        final int BASE_CONSTANT = 527;

        return BASE_CONSTANT + makeHash(mTitle);
    }

    private static int makeHash(Object object)
    {
        if (object == null) {
            return 0;
        }
        return object.hashCode();
    }
}
