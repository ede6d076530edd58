package com.belviren.core.internal.lmttvocon.contentprovider;

import com.belviren.core.internal.lmttvocon.UploadContext;
import com.belviren.sdk.internal.settings.Language;

import java.util.Iterator;

public class ApplicationContentProvider extends BaseContentProvider<ApplicationContentItem> {

	public ApplicationContentProvider(UploadContext uploadContext) {
		super(uploadContext);
	}

	@Override
	public Iterator<ApplicationContentItem> getContentIterator(Language language) {
		return new ApplicationContentIterator(getUploadContext().getContext(), language);
	}

}
