/*
 * Supplies contact items for an upload: each call to getContentIterator builds a new
 * ContactContentIterator over the upload context's Context, and the requested language is not
 * used.
 */
package com.belviren.core.internal.lmttvocon.contentprovider;

import com.belviren.core.internal.lmttvocon.UploadContext;
import com.belviren.sdk.internal.settings.Language;

import java.util.Iterator;

public class ContactContentProvider extends BaseContentProvider {
    public ContactContentProvider(final UploadContext uploadContext) {
        super(uploadContext);
    }

    @Override
    public Iterator<ContactContentItem> getContentIterator(final Language language) {
        return new ContactContentIterator(getUploadContext().getContext());
    }
}
