/*
 * Watches the contacts table by passing its content URI and the upload context to the URI-based
 * base observer.
 */
package com.belviren.core.internal.lmttvocon.contentobserver;

import android.provider.ContactsContract;

import com.belviren.core.internal.lmttvocon.UploadContext;

public class ContactContentChangesObserver extends BaseUriContentChangesObserver {
    public ContactContentChangesObserver(final UploadContext context) {
        super(ContactsContract.Contacts.CONTENT_URI, context);
   }
}
