package com.belviren.core.api.manifest.providers;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.belviren.core.facade.provider.BaseAbstractContentProvider;
import com.belviren.core.internal.contacts.contentprovider.DataTable;
import com.belviren.core.internal.contacts.contentprovider.RawContactsTable;
import com.belviren.core.internal.contacts.contentprovider.TableBase;

import java.util.ArrayList;

/**
 * The contact matching data: a copy of the contacts' name, nickname and company rows with
 * their normalised and phonetically encoded forms (view_data), the raw contacts
 * (view_raw_contacts) and the version of the data (get_version).
 */
public class ContactMatchingProvider extends BaseAbstractContentProvider {
    private static final String DATABASE_NAME = "contactmatching.db";
    private static final int DATABASE_VERSION = 1;

    private static final int VERSION = 0;
    private static final int TABLE = 1;
    private static final int ROW = 2;

    private final TableBase[] mTables = { new DataTable(), new RawContactsTable() };
    private UriMatcher mUriMatcher;
    private SQLiteOpenHelper mDbHelper;

    private static class DbHelper extends SQLiteOpenHelper {
        DbHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            DataTable.onCreate(db);
            RawContactsTable.onCreate(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            DataTable.onUpgrade(db, oldVersion, newVersion);
            RawContactsTable.onUpgrade(db, oldVersion, newVersion);
        }
    }

    @Override
    public boolean onCreate() {
        super.onCreate();
        String authority = TableBase.getAuthority();
        mUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        mUriMatcher.addURI(authority, "get_version", VERSION);
        for (int i = 0; i < mTables.length; i++) {
            mUriMatcher.addURI(authority, mTables[i].getBasePath(), TABLE + 2 * i);
            mUriMatcher.addURI(authority, mTables[i].getBasePath() + "/#", ROW + 2 * i);
        }
        mDbHelper = new DbHelper(getContext());
        return true;
    }

    private int match(Uri uri) {
        int code = mUriMatcher.match(uri);
        if (code < 0) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return code;
    }

    private TableBase table(int code) {
        return mTables[(code - 1) / 2];
    }

    private void notifyChange(Uri uri) {
        getContext().getContentResolver().notifyChange(uri, null);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int code = match(uri);
        if (code == VERSION) {
            MatrixCursor cursor = new MatrixCursor(new String[] { "version" });
            cursor.addRow(new Object[] { DATABASE_VERSION });
            return cursor;
        }
        TableBase table = table(code);
        Cursor cursor = (code % 2 == ROW % 2 ? table.queryById(uri, projection, selection, selectionArgs, sortOrder)
                : table.query(uri, projection, selection, selectionArgs, sortOrder))
                .query(mDbHelper.getReadableDatabase(), projection, selection, selectionArgs, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        int code = match(uri);
        if (code == VERSION) {
            return null;
        }
        boolean data = table(code) instanceof DataTable;
        if (code % 2 == ROW % 2) {
            return data ? DataTable.CONTENT_ITEM_TYPE : RawContactsTable.CONTENT_ITEM_TYPE;
        }
        return data ? DataTable.CONTENT_TYPE : RawContactsTable.CONTENT_TYPE;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = table(match(uri)).insert(mDbHelper.getWritableDatabase(), values);
        notifyChange(uri);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        int count = table(match(uri)).bulkInsert(mDbHelper.getWritableDatabase(), values, uri);
        notifyChange(uri);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int code = match(uri);
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        int count = code % 2 == ROW % 2 ? table(code).deleteByID(db, uri, selection, selectionArgs)
                : table(code).delete(db, selection, selectionArgs);
        notifyChange(uri);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int code = match(uri);
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        int count = code % 2 == ROW % 2 ? table(code).updateById(db, uri, values, selection, selectionArgs)
                : table(code).update(db, uri, values, selection, selectionArgs);
        notifyChange(uri);
        return count;
    }

    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            ContentProviderResult[] results = super.applyBatch(operations);
            db.setTransactionSuccessful();
            return results;
        } finally {
            db.endTransaction();
        }
    }
}
