package com.belviren.core.internal.lmttvocon.contentprovider;

import android.content.Context;

import com.belviren.core.internal.lmtt.util.LmttAppDescriptor;
import com.belviren.core.internal.lmtt.util.LmttApplicationUtil;
import com.belviren.sdk.internal.settings.Language;

import java.util.Iterator;

public class ApplicationContentIterator implements Iterator<ApplicationContentItem> {

	private final Iterator<LmttAppDescriptor> applicationsIterator;

	public ApplicationContentIterator(Context context, Language language) {
		applicationsIterator = LmttApplicationUtil.getLmttAppIterator(context, language);
	}

	@Override
	public boolean hasNext() {
		return applicationsIterator.hasNext();
	}

	@Override
	public ApplicationContentItem next() {
		LmttAppDescriptor ad = applicationsIterator.next();
		return new ApplicationContentItem(ad.getId(), ad.getLabel(), ad.getAliases());
	}

	@Override
	public void remove() {
	}

}
