/*
 * Supplies an Android content Uri for each kind of music data: media, artists, albums or
 * playlists.
 */
package com.belviren.core.api.lmtt;

import android.net.Uri;

public interface IMusicUriProvider {

    enum UriType {
        MEDIA, ARTIST, ALBUM, PLAYLIST
    }

    Uri getUri(UriType type);
}
