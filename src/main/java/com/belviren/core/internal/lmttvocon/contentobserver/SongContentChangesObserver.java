/*
 * Watches the external MediaStore audio media table by passing its content URI and the upload
 * context to the URI-based base observer.
 */
package com.belviren.core.internal.lmttvocon.contentobserver;

import android.provider.MediaStore;

import com.belviren.core.internal.lmttvocon.UploadContext;

public class SongContentChangesObserver extends BaseUriContentChangesObserver {
    public SongContentChangesObserver(final UploadContext context) {
        super(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, context);
    }
}
