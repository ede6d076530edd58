package com.belviren.core.internal.messages;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.robolectric.Robolectric;

/**
 * The device's telephony provider for tests: content://sms (table sms), content://mms (pdu), content://mms/part
 * and content://mms/<id>/addr, in memory.
 */
public class FakeTelephonyProvider extends ContentProvider {
    private SQLiteDatabase db;

    /**
     * The semicolon separates two authorities, so one provider serves both sms and mms URIs.
     */
    public static FakeTelephonyProvider install() {
        ProviderInfo info = new ProviderInfo();
        info.authority = "sms;mms";
        return Robolectric.buildContentProvider(FakeTelephonyProvider.class).create(info).get();
    }

    @Override
    public boolean onCreate() {
        // A null path gives an in-memory database that lasts as long as the provider.
        db = SQLiteDatabase.create(null);
        // The defaults read=0 and type=1 make addSms rows unread and of type 1 without setting
        // them.
        db.execSQL("CREATE TABLE sms (_id INTEGER PRIMARY KEY, address TEXT, body TEXT, date INTEGER, read INTEGER DEFAULT 0,"
                + " type INTEGER DEFAULT 1)");
        db.execSQL("CREATE TABLE pdu (_id INTEGER PRIMARY KEY, date INTEGER, msg_box INTEGER DEFAULT 1, read INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE part (_id INTEGER PRIMARY KEY, mid INTEGER, ct TEXT, text TEXT)");
        db.execSQL("CREATE TABLE addr (_id INTEGER PRIMARY KEY, msg_id INTEGER, address TEXT, type INTEGER)");
        return true;
    }

    /** A received SMS, unread; date in ms. Its change is notified, as the provider does. Returns its id. */
    public long addSms(String address, String body, long date) {
        ContentValues v = new ContentValues();
        v.put("address", address);
        v.put("body", body);
        v.put("date", date);
        long id = db.insert("sms", null, v);
        getContext().getContentResolver().notifyChange(Uri.parse("content://sms"), null);
        return id;
    }

    /** A received MMS with one text part, unread; date in ms (stored in s, as the provider does). Returns its id. */
    public long addMms(String address, String text, long date) {
        ContentValues v = new ContentValues();
        // Milliseconds to seconds: 1700000000123 is stored as 1700000000.
        v.put("date", date / 1000);
        long id = db.insert("pdu", null, v);
        v = new ContentValues();
        v.put("mid", id);
        v.put("ct", "text/plain");
        v.put("text", text);
        db.insert("part", null, v);
        v = new ContentValues();
        v.put("msg_id", id);
        v.put("address", address);
        v.put("type", 137);
        db.insert("addr", null, v);
        return id;
    }

    private String table(Uri uri) {
        String last = uri.getLastPathSegment();
        if ("sms".equals(uri.getAuthority())) {
            return "sms";
        }
        return "part".equals(last) || "addr".equals(last) ? last : "pdu";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String table = table(uri);
        if ("addr".equals(table)) {
            selection = "msg_id=" + Long.parseLong(uri.getPathSegments().get(0)) + (selection == null ? "" : " AND (" + selection + ")");
        }
        return db.query(table, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update(table(uri), values, "_id=" + Long.parseLong(uri.getLastPathSegment()), null);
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
        return 0;
    }
}
