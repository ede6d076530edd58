/*
 * Lists songs as trainer song items, using only media rows that MediaStore flags as music and
 * skipping rows whose title is blank. The query URI comes from the music URI provider for the
 * MEDIA type when one is available, otherwise from MediaStore's external audio URI. Each item
 * carries title, artist, album and year, with an empty genre.
 */
package com.belviren.core.internal.lmtt.cloud.content;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.MediaStore;

import com.belviren.core.api.lmtt.IMusicUriProvider;
import com.belviren.core.internal.lmtt.LmttController;
import com.belviren.core.internal.util.StringUtils;
import com.belviren.sdk.training.TrainerSongItem;

public class SongContentIterator extends BaseUriContentIterator<TrainerSongItem> {

    /**
     * The selection IS_MUSIC != 0 leaves out audio such as ringtones or notifications that
     * MediaStore does not flag as music.
     */
    SongContentIterator(Context context) {
        super(context,
              getMediaUri(),
              new String[] {
                    BaseColumns._ID,
                    MediaStore.Audio.Media.TITLE,
                    MediaStore.Audio.Media.ARTIST,
                    MediaStore.Audio.Media.ALBUM,
                    MediaStore.Audio.Media.YEAR }, 
                    MediaStore.Audio.Media.IS_MUSIC + "!=0", 
                    null,
                    null);
    }

    @Override
    protected TrainerSongItem parseItem(Cursor cursor) {
        // Columns follow the projection order: 0 is id, 1 title, 2 artist, 3 album, 4 year.
        long id = cursor.getLong(0);
        String title = cursor.getString(1);
        TrainerSongItem trainerSongItem = null;
        if (!StringUtils.isNullOrWhiteSpace(title)) {
            String artist = cursor.getString(2);
            String album = cursor.getString(3);
            int year = cursor.getInt(4);
            // The query does not read genre, so every item is given an empty string.
            String genre = "";
            trainerSongItem = new TrainerSongItem(id,  null, title, artist, album, genre, year);
        }
        // A null result tells the base iterator to skip this row.
        return trainerSongItem;
    }

    /**
     * Static because it runs inside the super constructor call; a null URI from the provider also
     * falls back to MediaStore.
     */
    private static Uri getMediaUri() {
        Uri uri = null;
        IMusicUriProvider provider = LmttController.getInstance().getMusicUriProvider();
        if (provider != null) {
            uri = provider.getUri(IMusicUriProvider.UriType.MEDIA);
        }
        if (uri == null) {
            uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        }
        return uri;
    }

}
