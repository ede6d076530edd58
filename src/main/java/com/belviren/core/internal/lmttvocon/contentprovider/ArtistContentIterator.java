package com.belviren.core.internal.lmttvocon.contentprovider;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.belviren.core.api.lmtt.IMusicUriProvider;
import com.belviren.core.internal.lmtt.LmttController;

public class ArtistContentIterator extends BaseUriContentIterator<ArtistContentItem> {

	protected ArtistContentIterator(Context context) {
		super(context, getArtistUri(), new String[] { MediaStore.Audio.Artists._ID, MediaStore.Audio.Artists.ARTIST }, null, null, null);
	}

	@Override
	protected ArtistContentItem parseItem(Cursor cursor) {
		int idIndex = cursor.getColumnIndex(MediaStore.Audio.Artists._ID);
		int nameIndex = cursor.getColumnIndex(MediaStore.Audio.Artists.ARTIST);

		Long id = cursor.getLong(idIndex);
		String name = cursor.getString(nameIndex);

		return TextUtils.isEmpty(name) ? null : new ArtistContentItem(id, name);
	}

	private static Uri getArtistUri() {
		Uri uri = null;

		IMusicUriProvider provider = LmttController.getInstance().getMusicUriProvider();
		if(provider != null)
			uri = provider.getUri(IMusicUriProvider.UriType.ARTIST);
		if(uri == null)
			uri = MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI;
		return uri;
	}

}
