/*
 * Declares a CoreAdapter contract for music-app access: a favorite lookup and intent, the app
 * version, a local-database check, and URIs built from a PlayType, a playlist id or a mood string.
 */
package com.belviren.core.internal.util;

import android.content.Intent;
import android.net.Uri;

import com.belviren.core.internal.CoreAdapter;

public interface MusicPlusUtil extends CoreAdapter {
    enum PlayType {
        GENERAL,
        ARTIST,
        ALBUM,
        PLAYLIST,
        ALBUMART,
    };

    boolean usingLocalMusicDB(boolean animated);

    String getMusicFavorite();

    Intent getFavoriteMusicIntent();

    Uri getMusicUri(PlayType playtype);

    Uri getMusicPlaylistUri(long playListId);

    int getMusicAppVersion();

    Uri getMusicMoodUri(String mood);

}
