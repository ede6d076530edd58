package com.belviren.core.internal.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.belviren.core.internal.CoreAdapter;
import com.belviren.core.internal.CoreAdapterRegistrar;

/**
 * Finds the device's songs, artists, albums and playlists by name, in the library of the client's music app
 * (its MusicPlusUtil adapter) or else in the media provider.
 */
public final class MusicUtil {

    /** What to play: a song's title, or an artist's, album's or playlist's name. */
    public static class MusicInfo {
        private final String title;

        public MusicInfo(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }
    }

    private MusicUtil() {
    }

    /** The item of the type named as the query (case ignored), else the first whose name contains it, or null. */
    public static MusicInfo findMusic(Context context, MusicPlusUtil.PlayType type, String query) {
        String column = type == MusicPlusUtil.PlayType.ARTIST ? MediaStore.Audio.Artists.ARTIST
                : type == MusicPlusUtil.PlayType.ALBUM ? MediaStore.Audio.Albums.ALBUM
                : type == MusicPlusUtil.PlayType.PLAYLIST ? MediaStore.Audio.Playlists.NAME : MediaStore.Audio.Media.TITLE;
        Cursor cursor = context.getContentResolver().query(getMusicUri(type), new String[] {column},
                column + " LIKE ?", new String[] {"%" + query + "%"}, null);
        String found = null;
        try {
            while (cursor != null && cursor.moveToNext() && !query.equalsIgnoreCase(found)) {
                found = found == null || query.equalsIgnoreCase(cursor.getString(0)) ? cursor.getString(0) : found;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return found == null ? null : new MusicInfo(found);
    }

    private static Uri getMusicUri(MusicPlusUtil.PlayType type) {
        Class<? extends CoreAdapter> adapter = CoreAdapterRegistrar.get(CoreAdapterRegistrar.AdapterList.MusicPlusUtil);
        try {
            if (adapter != null) {
                return ((MusicPlusUtil) adapter.newInstance()).getMusicUri(type);
            }
        } catch (Exception e) {
            // the media provider below
        }
        return type == MusicPlusUtil.PlayType.ARTIST ? MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI
                : type == MusicPlusUtil.PlayType.ALBUM ? MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI
                : type == MusicPlusUtil.PlayType.PLAYLIST ? MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI
                : MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
    }
}
