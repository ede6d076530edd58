package com.belviren.core.internal.lmttvocon.contentprovider;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.belviren.core.api.lmtt.IMusicUriProvider;
import com.belviren.core.internal.lmtt.LmttController;

public class AlbumContentIterator extends BaseUriContentIterator<AlbumContentItem> {

	protected AlbumContentIterator(Context context) {
		super(context, getAlbumUri(), new String[] { MediaStore.Audio.Albums._ID, MediaStore.Audio.Albums.ALBUM }, null, null, null);
	}

	@Override
	protected AlbumContentItem parseItem(Cursor cursor) {
		int idIndex = cursor.getColumnIndex(MediaStore.Audio.Albums._ID);
		int nameIndex = cursor.getColumnIndex(MediaStore.Audio.Albums.ALBUM);

		Long id = cursor.getLong(idIndex);
		String name = cursor.getString(nameIndex);

		return TextUtils.isEmpty(name) ? null : new AlbumContentItem(id, name);
	}

	private static Uri getAlbumUri() {
		Uri uri = null;

		IMusicUriProvider provider = LmttController.getInstance().getMusicUriProvider();
		if(provider != null)
			uri = provider.getUri(IMusicUriProvider.UriType.ALBUM);
		if(uri == null)
			uri = MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI;
		return uri;
	}

}
