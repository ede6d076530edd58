package com.belviren.core.internal.lmttvocon.contentprovider;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.belviren.core.api.lmtt.IMusicUriProvider;
import com.belviren.core.internal.lmtt.LmttController;

/**
 * Перечисляет все плэйлисты на телефоне из {@link MediaStore.Audio.Playlists} или другого
 * источника, зависит от реализации {@link IMusicUriProvider}.
 *
 */
public class PlaylistContentIterator extends BaseUriContentIterator<PlaylistContentItem> {
    protected PlaylistContentIterator(final Context context) {
        super(context, getPlaylistUri(), new String[] { //
                MediaStore.Audio.Playlists._ID, // The unique ID for a row.
                        MediaStore.Audio.Playlists.NAME // The human readable name for the playlist that will be shown to the user.
                }, null, null, null);
    }

    @Override
    protected PlaylistContentItem parseItem(final Cursor cursor) {
        final int columnId = cursor.getColumnIndex(MediaStore.Audio.Playlists._ID);
        final int columnName = cursor.getColumnIndex(MediaStore.Audio.Playlists.NAME);

        final Long id = Long.valueOf(cursor.getLong(columnId));
        final String name = cursor.getString(columnName);

        return TextUtils.isEmpty(name) ? null : new PlaylistContentItem(id.longValue(), name);
    }

    private static Uri getPlaylistUri() {
        Uri result = null;

        final IMusicUriProvider musicUriProvider = LmttController.getInstance().getMusicUriProvider();
        if (musicUriProvider != null) {
            result = musicUriProvider.getUri(IMusicUriProvider.UriType.PLAYLIST);
        }

        if (result == null) {
            result = MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI;
        }

        return result;
    }
}
