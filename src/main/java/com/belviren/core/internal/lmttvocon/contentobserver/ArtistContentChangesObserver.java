/*
 * Watches the external MediaStore audio artists table by passing its content URI and the upload
 * context to the URI-based base observer.
 */
package com.belviren.core.internal.lmttvocon.contentobserver;

import android.provider.MediaStore;

import com.belviren.core.internal.lmttvocon.UploadContext;

public class ArtistContentChangesObserver extends BaseUriContentChangesObserver {
    protected ArtistContentChangesObserver(final UploadContext context) {
        super(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI, context);
    }
}
