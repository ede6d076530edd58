/*
 * Watches the external MediaStore audio albums table by passing its content URI and the upload
 * context to the URI-based base observer.
 */
package com.belviren.core.internal.lmttvocon.contentobserver;

import android.provider.MediaStore;

import com.belviren.core.internal.lmttvocon.UploadContext;

public class AlbumContentChangesObserver extends BaseUriContentChangesObserver {
    protected AlbumContentChangesObserver(final UploadContext context) {
        super(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, context);
    }
}
