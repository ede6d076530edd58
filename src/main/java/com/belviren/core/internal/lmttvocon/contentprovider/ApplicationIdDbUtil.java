/*
 * Keeps a table in a private SQLite database that maps application component names to integer ids.
 * getDb opens or creates the database and makes sure the table exists. The package-level helpers
 * work on a database the caller has opened and will close. The public getComponentName opens its
 * own connection and closes it after each lookup. insertAll returns the ids SQLite assigns,
 * deleteAll removes rows by id, and getComponentNameToIdMap reads the whole table into memory.
 */
package com.belviren.core.internal.lmttvocon.contentprovider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.belviren.core.internal.util.ApplicationAdapter;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class ApplicationIdDbUtil {
    private static final String TABLE_NAME = "applications_ids";
    private static final String COLUMN_ID = "_id";
    private static final String COLUMN_COMPONENT_NAME = "component_name";

    private ApplicationIdDbUtil() {
    }

    //Blocking methods: must not be called from main thread.
    public static String getComponentName(final int id) {
        // Each lookup opens a new connection and closes it in finally, including when the lookup
        // throws for an unknown id.
        final SQLiteDatabase db = getDb(ApplicationAdapter.getInstance().getApplicationContext());
        try {
            return getComponentName(db, id);
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    static Map<String, Integer> insertAll(final SQLiteDatabase db, final Set<String> componentNames) {
        final Map<String, Integer> result = new HashMap<String, Integer>();
        if (componentNames != null && !componentNames.isEmpty()) {
            db.beginTransaction();
            for (final String componentName : componentNames) {
                final ContentValues cv = new ContentValues();
                cv.put(COLUMN_COMPONENT_NAME, componentName);
                // insert returns the new rowid, or -1 on failure, and that value is stored as an
                // int. The column has no unique constraint, so inserting a name that already
                // exists adds a second row with a new id.
                long id = db.insert(TABLE_NAME, null, cv);
                result.put(componentName, (int) id);
            }
            // All inserts commit together only because the transaction is marked successful before
            // it ends.
            db.setTransactionSuccessful();
            db.endTransaction();
        }
        return result;
    }

    static void deleteAll(final SQLiteDatabase db, final Collection<Integer> ids) {
        if (ids != null && !ids.isEmpty()) {
            db.beginTransaction();
            for (Integer id : ids) {
                // Deletes one row per id. An id with no matching row deletes nothing.
                db.delete(TABLE_NAME, COLUMN_ID + "=?", new String[]{String.valueOf(id)});
            }
            db.setTransactionSuccessful();
            db.endTransaction();
        }
    }

    static Map<String, Integer> getComponentNameToIdMap(final SQLiteDatabase db) {
        Cursor cursor = null;
        final Map<String, Integer> result = new HashMap<String, Integer>();
        try {
            cursor = db.query(TABLE_NAME,
                    new String[]{COLUMN_ID, COLUMN_COMPONENT_NAME},
                    null, null, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // If a component name appears in several rows, the id from the last row read
                    // replaces the earlier ones.
                    result.put(cursor.getString(1), cursor.getInt(0));
                }
            }
        } catch (final Exception e) {
            // On any query error the entries read so far are returned, possibly an empty map,
            // instead of throwing.
            return result;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    static String getComponentName(final SQLiteDatabase db, final int id) {
        Cursor cursor = null;
        try {
            cursor = db.query(TABLE_NAME, new String[]{COLUMN_COMPONENT_NAME}, COLUMN_ID + "=?", new String[]{String.valueOf(id)}, null, null, null);
            if (cursor.moveToNext()) {
                return cursor.getString(0);
            } else {
                // An unknown id is an error for callers rather than a null result.
                throw new IllegalArgumentException("Could not find application for id : " + id);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    static SQLiteDatabase getDb(final Context context) {
        SQLiteDatabase db = null;
        if (context != null) {
            // MODE_PRIVATE keeps the database file private to this application.
            db = context.openOrCreateDatabase("LMTTforVOCONv1", Context.MODE_PRIVATE, null);
            // IF NOT EXISTS makes this safe to run on every open. Because _id is an INTEGER
            // PRIMARY KEY, it aliases the rowid, so SQLite assigns ids on insert.
            db.execSQL("CREATE TABLE IF NOT EXISTS " +
                    TABLE_NAME +
                    " (" +
                    COLUMN_ID + " INTEGER PRIMARY KEY, " +
                    COLUMN_COMPONENT_NAME + " TEXT)");
        }

        return db;
    }

}
