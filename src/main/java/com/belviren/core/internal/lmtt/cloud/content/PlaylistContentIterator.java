/*
 * Lists playlists as trainer playlist items, one per playlist whose name is not blank. The query
 * uses a URI from the music URI provider when there is one, and MediaStore's external playlists
 * URI otherwise. It sets no selection or sort order.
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
import com.belviren.sdk.training.TrainerPlaylistItem;

public class PlaylistContentIterator extends BaseUriContentIterator<TrainerPlaylistItem> {


    PlaylistContentIterator(Context context) {
        super(context,
                getPlaylistUri(),
                new String [] {
                    BaseColumns._ID,
                    MediaStore.Audio.Playlists.NAME },
                    null,
                    null,
                    null);
    }

    @Override
    protected TrainerPlaylistItem parseItem(Cursor cursor) {
        // Columns follow the projection order: 0 is the row id and 1 is the playlist name.
        long id = cursor.getLong(0);
        String title = cursor.getString(1);

        if (StringUtils.isNullOrWhiteSpace(title)) {
            return null;
        }

        return new TrainerPlaylistItem(id, null, title);
    }

    /**
     * Static because its result is passed to the super constructor, before any instance exists; a
     * provider that returns a null URI also falls back to MediaStore.
     */
    private static Uri getPlaylistUri() {
        Uri uri = null;
        IMusicUriProvider provider = LmttController.getInstance().getMusicUriProvider();
        if (provider != null) {
            uri = provider.getUri(IMusicUriProvider.UriType.PLAYLIST);
        }
        if (uri == null) {
            uri = MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI;
        }
        return uri;
    }

}
