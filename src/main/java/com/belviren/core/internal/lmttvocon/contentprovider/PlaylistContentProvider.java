/*
 * Supplies playlist items for an upload: each call builds a new PlaylistContentIterator over the
 * upload context's Context, and the requested language is not used.
 */
package com.belviren.core.internal.lmttvocon.contentprovider;

import com.belviren.core.internal.lmttvocon.UploadContext;
import com.belviren.sdk.internal.settings.Language;

import java.util.Iterator;

public class PlaylistContentProvider extends BaseContentProvider {
    public PlaylistContentProvider(final UploadContext uploadContext) {
        super(uploadContext);
    }

    @Override
    public Iterator<PlaylistContentItem> getContentIterator(final Language language) {
        return new PlaylistContentIterator(getUploadContext().getContext());
    }
}
