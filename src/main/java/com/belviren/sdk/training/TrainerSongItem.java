package com.belviren.sdk.training;

import com.belviren.core.internal.util.StringUtils;
import com.belviren.sdk.internal.util.XmlUtils;

/**
 * Personalization item for a song.  This is used to create the songs
 * personalization grammar.
 */
public class TrainerSongItem extends TrainerItem
{
    private static final String TITLE_START_TAG = "<s>";
    private static final String TITLE_END_TAG = "</s>";
    private static final String ARTIST_START_TAG = "<ar>";
    private static final String ARTIST_END_TAG = "</ar>";
    private static final String ALBUM_START_TAG = "<al>";
    private static final String ALBUM_END_TAG = "</al>";
    private static final String GENRE_START_TAG = "<g>";
    private static final String GENRE_END_TAG = "</g>";
    private static final String YEAR_START_TAG = "<r>";
    private static final String YEAR_END_TAG = "</r>";

    private String mTitle;
    private String mArtist;
    private String mAlbum;
    private String mGenre;
    private String mYear;

    /**
     * Constructor for inserting a new song into the personalization data.
     * Any of the string parameters may be null.
     *
     * @param uid An id that is unique within this users data.
     * @param changeType The type of change (INSERT or UPDATE)
     * @param title Title of this song.
     * @param artist Artist of this song.
     * @param album Album from which this song came.
     * @param genre Genre of this song.
     * @param year Recording, release, or file creation year (values of 0 or
     * less are ignored).
     */
    public TrainerSongItem(long uid, ChangeType changeType, String title, String artist,
                           String album, String genre, int year)
    {
        super(uid, changeType);

        mTitle = title;
        mArtist = artist;
        mAlbum = album;
        mGenre = genre;
        if (year > 0) {
            mYear = String.valueOf(year);
        }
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
            sb.append(TITLE_START_TAG);
            XmlUtils.xmlEncode(mTitle, sb);
            sb.append(TITLE_END_TAG);
        }

        if (!StringUtils.isNullOrWhiteSpace(mArtist)) {
            sb.append(ARTIST_START_TAG);
            XmlUtils.xmlEncode(mArtist, sb);
            sb.append(ARTIST_END_TAG);
        }

        if (!StringUtils.isNullOrWhiteSpace(mAlbum)) {
            sb.append(ALBUM_START_TAG);
            XmlUtils.xmlEncode(mAlbum, sb);
            sb.append(ALBUM_END_TAG);
        }

        if (!StringUtils.isNullOrWhiteSpace(mGenre)) {
            sb.append(GENRE_START_TAG);
            XmlUtils.xmlEncode(mGenre, sb);
            sb.append(GENRE_END_TAG);
        }

        if (!StringUtils.isNullOrWhiteSpace(mYear)) {
            sb.append(YEAR_START_TAG);
            XmlUtils.xmlEncode(mYear, sb);
            sb.append(YEAR_END_TAG);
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

        int hashCode = BASE_CONSTANT + makeHash(mTitle);
        hashCode = hashCode * NON_NULL_CONSTANT + makeHash(mArtist);
        hashCode = hashCode * NON_NULL_CONSTANT + makeHash(mAlbum);
        hashCode = hashCode * NON_NULL_CONSTANT + makeHash(mGenre);
        hashCode = hashCode * NON_NULL_CONSTANT + makeHash(mYear);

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
