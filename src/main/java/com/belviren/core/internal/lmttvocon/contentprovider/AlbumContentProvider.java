package com.belviren.core.internal.lmttvocon.contentprovider;

import com.belviren.core.internal.lmttvocon.UploadContext;
import com.belviren.sdk.internal.settings.Language;

import java.util.Iterator;

public class AlbumContentProvider extends BaseContentProvider<AlbumContentItem> {

	public AlbumContentProvider(UploadContext uploadContext) {
		super(uploadContext);
	}

	@Override
	public Iterator<AlbumContentItem> getContentIterator(Language language) {
		return new AlbumContentIterator(getUploadContext().getContext());
	}

}
