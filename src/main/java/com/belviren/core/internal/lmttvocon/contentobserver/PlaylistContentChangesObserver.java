/*
 * Watches the external MediaStore audio playlists table by passing its content URI and the upload
 * context to the URI-based base observer.
 */
package com.belviren.core.internal.lmttvocon.contentobserver;

import android.provider.MediaStore;

import com.belviren.core.internal.lmttvocon.UploadContext;

public class PlaylistContentChangesObserver extends BaseUriContentChangesObserver {
    protected PlaylistContentChangesObserver(final UploadContext context) {
        super(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, context);
    }
}
