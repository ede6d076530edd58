/*
 * Supplies song items for an upload: each call builds a new SongContentIterator over the upload
 * context's Context, and the requested language is not used.
 */
package com.belviren.core.internal.lmttvocon.contentprovider;

import com.belviren.core.internal.lmttvocon.UploadContext;
import com.belviren.sdk.internal.settings.Language;

import java.util.Iterator;

public class SongContentProvider extends BaseContentProvider {
    public SongContentProvider(final UploadContext uploadContext) {
        super(uploadContext);
    }

    @Override
    public Iterator<SongContentItem> getContentIterator(final Language language) {
        return new SongContentIterator(getUploadContext().getContext());
    }
}
