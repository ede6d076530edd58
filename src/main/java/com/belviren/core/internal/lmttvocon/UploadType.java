/*
 * Turns requested content categories into the grammar slots to upload, with each constant carrying
 * its slot name. fromContentTypes walks the given content types and expands MUSIC into four slots,
 * while CONTACT and APPLICATION map one to one.
 */
package com.belviren.core.internal.lmttvocon;

import com.belviren.core.api.lmtt.LmttContentType;

import java.util.LinkedHashSet;
import java.util.Set;

public enum UploadType {
    CONTACT("contacts_slot"),
    SONG("songs_slot"),
    ARTIST("artists_slot"),
    ALBUM("albums_slot"),
    PLAYLIST("playlists_slot"),
    APPLICATION("apps_slot");

    private final String slotName;

    private UploadType(String slotName) {
        this.slotName = slotName;
    }

    public String getSlotName() {
        return slotName;
    }

    /**
     * A null input gives an empty set. The LinkedHashSet keeps first-insertion order and drops
     * duplicates, so {CONTACT, MUSIC} yields CONTACT, SONG, ARTIST, ALBUM, PLAYLIST. Content types
     * with no matching case are skipped.
     */
    public static Set<UploadType> fromContentTypes(Set<LmttContentType> contentTypes) {
        final Set<UploadType> uploadTypes = new LinkedHashSet<UploadType>();

        if (null != contentTypes) {
            for (LmttContentType contentType : contentTypes) {
                switch (contentType) {
                    case CONTACT:
                        uploadTypes.add(UploadType.CONTACT);
                        break;
                    case MUSIC:
                    	uploadTypes.add(UploadType.SONG);
                        uploadTypes.add(UploadType.ARTIST);
                        uploadTypes.add(UploadType.ALBUM);
                        uploadTypes.add(UploadType.PLAYLIST);
                        break;
                    case APPLICATION:
                        uploadTypes.add(UploadType.APPLICATION);
                        break;
                    default:
                        break;
                }
            }
        }

        return uploadTypes;
    }
}
