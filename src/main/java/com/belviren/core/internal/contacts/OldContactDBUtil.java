package com.belviren.core.internal.contacts;

import android.net.Uri;
import android.provider.ContactsContract;

/**
 * Contact lookup straight on the contacts provider, used while the contact matching data
 * (normalised and encoded names) is not there yet: the rules then find the raw names only.
 */
public class OldContactDBUtil extends ContactDBUtil {
    private static OldContactDBUtil sInstance;

    public static synchronized OldContactDBUtil getInstance() {
        if (sInstance == null) {
            sInstance = new OldContactDBUtil();
        }
        return sInstance;
    }

    @Override
    protected Uri getMatchUri() {
        return ContactsContract.Data.CONTENT_URI;
    }
}
