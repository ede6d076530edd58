/*
 * Reports a content change whenever a package is added, removed, changed or replaced, using a
 * broadcast receiver instead of a content URI. The base class then applies its usual delay to each
 * event.
 */
package com.belviren.core.internal.lmttvocon.contentobserver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.belviren.core.internal.lmttvocon.UploadContext;

public class ApplicationContentChangesObserver extends BaseContentChangesObserver {
    private BroadcastReceiver receiver;

    protected ApplicationContentChangesObserver(final UploadContext context) {
        super(context);
    }

    @Override
    protected void unregisterContentObserver(final Context context) {
        // Unregistering a receiver that is not registered throws, so the null check lets repeated
        // calls pass quietly. Clearing the field lets a later registration build a fresh receiver.
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    @Override
    protected void registerContentObserver(final Context context) {
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(final Context context, final Intent intent) {
                    onContentChanged();
                }
            };
            final IntentFilter filter = new IntentFilter();
            // Package broadcasts carry a package: data URI, so without this scheme the filter
            // would match none of them.
            filter.addDataScheme("package");
            filter.addAction(Intent.ACTION_PACKAGE_ADDED);
            filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
            filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
            context.registerReceiver(receiver, filter);
        }
    }
}
