package com.belviren.core.internal.schedule;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CalendarContract;

import org.robolectric.Robolectric;

/**
 * The device's calendar provider for tests: its event instances (read by the time window of the URI), attendees,
 * and the tasks table, in memory.
 */
public class FakeCalendarProvider extends ContentProvider {
    /**
     * Each provider instance holds its own in-memory database, so every install starts with empty
     * tables.
     */
    private SQLiteDatabase db;

    /**
     * Registered under the calendar authority, so resolver calls on CalendarContract URIs reach
     * this provider. Robolectric calls onCreate while building it.
     */
    public static FakeCalendarProvider install() {
        ProviderInfo info = new ProviderInfo();
        info.authority = CalendarContract.AUTHORITY;
        return Robolectric.buildContentProvider(FakeCalendarProvider.class).create(info).get();
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        // The column names are the ones CalendarContract uses for instances, so code that reads
        // columns by those names works unchanged.
        db.execSQL("CREATE TABLE instances (event_id INTEGER PRIMARY KEY, title TEXT, eventLocation TEXT, begin INTEGER,"
                + " end INTEGER, allDay INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE attendees (event_id INTEGER, attendeeName TEXT)");
        db.execSQL("CREATE TABLE tasks (_id INTEGER PRIMARY KEY, title TEXT, due_date INTEGER, reminder_time INTEGER,"
                + " complete INTEGER DEFAULT 0)");
        return true;
    }

    /** Adds an event, with the names of its attendees. */
    public void addEvent(long id, String title, String location, long begin, long end, String... attendees) {
        // The id must be unique per test, because event_id is the instances key. Attendee rows are
        // added for each name given, and none for an empty list.
        ContentValues v = new ContentValues();
        v.put("event_id", id);
        v.put("title", title);
        v.put("eventLocation", location);
        v.put("begin", begin);
        v.put("end", end);
        db.insert("instances", null, v);
        for (String name : attendees) {
            v = new ContentValues();
            v.put("event_id", id);
            v.put("attendeeName", name);
            db.insert("attendees", null, v);
        }
    }

    public Cursor tasks() {
        // Ordered by _id, which is the order of insertion for rows inserted without an explicit
        // id.
        return db.query("tasks", null, null, null, null, null, "_id");
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The first path segment names the table.
        String table = uri.getPathSegments().get(0);
        // Segments 2 and 3 are the window's begin and end. A row matches when it overlaps the
        // window: for a window of 100..200, an event 50..101 matches and 200..300 does not. The
        // caller's selection is not used here.
        if ("instances".equals(table)) {
            // instances/when/begin/end: the instances within that window
            return db.query(table, projection, "begin<? AND end>?",
                    new String[] {uri.getPathSegments().get(3), uri.getPathSegments().get(2)}, null, null, "begin");
        }
        return db.query(table, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The new row id is appended to the URI given, and the table is named by its first
        // segment.
        return ContentUris.withAppendedId(uri, db.insert(uri.getPathSegments().get(0), null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // The selection is not used: the row is found by the id in the last path segment, so at
        // most one row is deleted.
        return db.delete(uri.getPathSegments().get(0), "_id=?", new String[] {uri.getLastPathSegment()});
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Updates change nothing and report 0 rows.
        return 0;
    }
}
