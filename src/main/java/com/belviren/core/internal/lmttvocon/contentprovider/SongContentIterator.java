package com.belviren.core.internal.lmttvocon.contentprovider;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.belviren.core.api.lmtt.IMusicUriProvider;
import com.belviren.core.internal.lmtt.LmttController;

/**
 * Перечисляет все композиции на телефоне из {@link MediaStore.Audio.Media} или другого
 * источника, зависит от реализации {@link IMusicUriProvider}.
 *
 */
public class SongContentIterator extends BaseUriContentIterator<SongContentItem> {
    protected SongContentIterator(final Context context) {
        super(context, getMediaUri(), //
                new String[] { //
                MediaStore.Audio.Media._ID, // The unique ID for a row.
                        MediaStore.Audio.Media.TITLE // The title of the audio file, or the empty string if it was not found.
                }, MediaStore.Audio.AudioColumns.IS_MUSIC + "<> 0", null, null);
    }

    @Override
    protected SongContentItem parseItem(final Cursor cursor) {
        final int columnId = cursor.getColumnIndex(MediaStore.Audio.Media._ID);
        final int columnName = cursor.getColumnIndex(MediaStore.Audio.Media.TITLE);

        final Long id = Long.valueOf(cursor.getLong(columnId));
        final String name = cursor.getString(columnName);

        return TextUtils.isEmpty(name) ? null : new SongContentItem(id.longValue(), name);
    }

    private static Uri getMediaUri() {
        Uri result = null;

        final IMusicUriProvider musicUriProvider = LmttController.getInstance().getMusicUriProvider();
        if (musicUriProvider != null) {
            result = musicUriProvider.getUri(IMusicUriProvider.UriType.MEDIA);
        }

        if (result == null) {
            result = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        }

        return result;
    }
}
