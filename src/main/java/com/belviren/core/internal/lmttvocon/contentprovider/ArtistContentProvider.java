package com.belviren.core.internal.lmttvocon.contentprovider;

import com.belviren.core.internal.lmttvocon.UploadContext;
import com.belviren.sdk.internal.settings.Language;

import java.util.Iterator;

public class ArtistContentProvider extends BaseContentProvider<ArtistContentItem> {

	public ArtistContentProvider(UploadContext uploadContext) {
		super(uploadContext);
	}

	@Override
	public Iterator<ArtistContentItem> getContentIterator(Language language) {
		return new ArtistContentIterator(getUploadContext().getContext());
	}

}
