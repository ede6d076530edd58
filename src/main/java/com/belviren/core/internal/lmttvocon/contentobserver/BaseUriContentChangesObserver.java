package com.belviren.core.internal.lmttvocon.contentobserver;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;

import com.belviren.core.internal.lmttvocon.UploadContext;

/**
 * Base class for custom ContentChangesObservers that work by observing a specified Uri.
 * E.g.: contact content observer observes ContactsContract.Contacts.CONTENT_URI, and will be notified by the
 * mentioned system component on any change of any contact.
 *
 */
abstract class BaseUriContentChangesObserver extends BaseContentChangesObserver {
    private final Uri uri;
    private final ContentObserver contentObserver = new ContentObserver(null) {
        @Override
        public boolean deliverSelfNotifications() {
            return false;
        }

        @Override
        public void onChange(final boolean selfChange) {
            if (!selfChange) {
                onContentChanged();
            }
        }
    };

    protected BaseUriContentChangesObserver(final Uri uri, final UploadContext context) {
        super(context);
        this.uri = uri;
    }

    @Override
    protected void unregisterContentObserver(final Context context) {
        context.getContentResolver().unregisterContentObserver(contentObserver);
    }

    @Override
    protected void registerContentObserver(final Context context) {
        context.getContentResolver().registerContentObserver(uri, false, contentObserver);
    }
}
