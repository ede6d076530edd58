package com.belviren.core.internal.lmtt.cloud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.belviren.core.internal.util.ApplicationAdapter;
import com.belviren.sdk.training.TrainerItem;

import java.util.HashMap;
import java.util.List;

/**
 * The items of each type that the LMTT server has, by uid with the hash code they were sent
 * with, to find what changed since the last upload.
 */
final class LmttDbUtils {
    private static final String TAG = LmttDbUtils.class.getSimpleName();
    private static final String DATABASE_NAME = "lmtt.db";
    private static final int DATABASE_VERSION = 1;
    private static final String COLUMN_UID = "uid";
    private static final String COLUMN_HASH = "hash";

    private static SQLiteOpenHelper sHelper;

    private LmttDbUtils() {
    }

    private static synchronized SQLiteDatabase getDatabase() {
        if (sHelper == null) {
            Context context = ApplicationAdapter.getInstance().getApplicationContext();
            sHelper = new SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    for (LmttUpdateType type : LmttUpdateType.values()) {
                        db.execSQL("CREATE TABLE " + table(type) + " (" + COLUMN_UID + " INTEGER PRIMARY KEY, "
                                + COLUMN_HASH + " INTEGER NOT NULL)");
                    }
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return sHelper.getWritableDatabase();
    }

    private static String table(LmttUpdateType type) {
        return "synched_" + type.name().toLowerCase();
    }

    static void clearLmttTable(LmttUpdateType type) {
        try {
            getDatabase().delete(table(type), null, null);
        } catch (SQLiteException e) {
            Log.e(TAG, "clearLmttTable: " + e);
        }
    }

    /** @return uid to hash code of the items the server has, null when the database fails */
    static HashMap<Long, Integer> getSynchedItems(LmttUpdateType type) {
        Cursor c = null;
        try {
            HashMap<Long, Integer> items = new HashMap<Long, Integer>();
            c = getDatabase().query(table(type), new String[] { COLUMN_UID, COLUMN_HASH }, null, null, null, null, null);
            while (c.moveToNext()) {
                items.put(c.getLong(0), c.getInt(1));
            }
            return items;
        } catch (SQLiteException e) {
            Log.e(TAG, "getSynchedItems: " + e);
            return null;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    static void updateSynchedItems(LmttUpdateType type, List<TrainerItem> items) {
        SQLiteDatabase db = getDatabase();
        db.beginTransaction();
        try {
            for (TrainerItem item : items) {
                if (item.getChangeType() == TrainerItem.ChangeType.DELETE) {
                    db.delete(table(type), COLUMN_UID + "=" + item.getUid(), null);
                } else {
                    ContentValues values = new ContentValues();
                    values.put(COLUMN_UID, item.getUid());
                    values.put(COLUMN_HASH, item.hashCode());
                    db.insertWithOnConflict(table(type), null, values, SQLiteDatabase.CONFLICT_REPLACE);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
