package com.belviren.core.internal.lmttvocon.contentprovider;

import com.belviren.core.internal.lmttvocon.UploadContext;

abstract class BaseContentProvider<T extends ContentItem> implements ContentProvider<T> {

	private final UploadContext uploadContext;

	public BaseContentProvider(UploadContext uploadContext) {
		this.uploadContext = uploadContext;
	}

	protected final UploadContext getUploadContext() {
		return uploadContext;
	}

}
