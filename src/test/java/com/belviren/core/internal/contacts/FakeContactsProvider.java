package com.belviren.core.internal.contacts;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;

/** The device's contacts provider for tests: every URI reads one in-memory data view. */
public class FakeContactsProvider extends ContentProvider {
    private SQLiteDatabase db;

    /**
     * Registered at the ContactsContract authority, so code under test reaches it through the
     * ordinary content resolver.
     */
    public static FakeContactsProvider install() {
        ProviderInfo info = new ProviderInfo();
        info.authority = ContactsContract.AUTHORITY;
        return Robolectric.buildContentProvider(FakeContactsProvider.class).create(info).get();
    }

    @Override
    public boolean onCreate() {
        // create(null) opens an in-memory database, so every install starts empty.
        db = SQLiteDatabase.create(null);
        // One flat table serves every view. A query that names a column missing here fails.
        db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, raw_contact_id INTEGER, contact_id INTEGER, version INTEGER,"
                + " mimetype TEXT, data1 TEXT, data2 TEXT, data3 TEXT, data4 TEXT, data5 TEXT, data6 TEXT, data7 TEXT,"
                + " data8 TEXT, data9 TEXT, data15 BLOB, times_contacted INTEGER DEFAULT 0, starred INTEGER DEFAULT 0, display_name TEXT,"
                + " phonetic_name TEXT, lookup TEXT, in_visible_group INTEGER DEFAULT 1, has_phone_number INTEGER DEFAULT 1, is_super_primary INTEGER DEFAULT 0)");
        return true;
    }

    /** Adds a row of a contact; the display name is the contact's, data1 to data3 the row's. */
    public void add(long contactId, String displayName, String mimetype, String data1, String data2, String data3) {
        ContentValues v = new ContentValues();
        // The raw contact id is the same as the contact id: each contact has exactly one raw
        // contact.
        v.put("raw_contact_id", contactId);
        v.put("contact_id", contactId);
        // Every row starts at version 1; tests raise it to mark a row as changed.
        v.put("version", 1);
        v.put("mimetype", mimetype);
        v.put("data1", data1);
        v.put("data2", data2);
        v.put("data3", data3);
        v.put("display_name", displayName);
        // The lookup key is built from the id; for example, contact 3 gets "lookup3".
        v.put("lookup", "lookup" + contactId);
        db.insert("data", null, v);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString())) {
            // as on a device, the phones view holds only the phone rows
            selection = "mimetype='" + ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE + "'"
                    + (selection == null ? "" : " AND (" + selection + ")");
        } else if (uri.toString().startsWith(ContactsContract.PhoneLookup.CONTENT_FILTER_URI.toString())) {
            // the contacts with the number
            selection = "mimetype='" + ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE + "' AND data1="
                    + DatabaseUtils.sqlEscapeString(uri.getLastPathSegment());
        }
        // Any other URI, whatever its path, reads the whole table with the caller's own selection.
        return db.query("data", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Deletes by selection alone and ignores the URI; the tests pass null.
        return db.delete("data", selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update("data", values, selection, selectionArgs);
    }
}
