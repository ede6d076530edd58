/*
 * Shared row operations for the local contacts tables. Subclasses name their table, id column,
 * paths, URIs and column maps, and the methods here run deletes, updates, inserts and
 * query-builder setup against that table on the SQLiteDatabase the caller supplies. The by-id
 * variants take the id from the URI's last path segment and, when a selection is given, AND it
 * with the id clause. The content authority comes from ClientSuppliedValues.
 */
package com.belviren.core.internal.contacts.contentprovider;

import android.content.ContentValues;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.belviren.core.internal.util.ClientSuppliedValues;

import java.util.LinkedHashMap;

public abstract class TableBase implements IBase {

    public abstract String getTable();

    public abstract String getTableID();

    public abstract String getBasePath();

    public abstract Uri[] getUpdateURIs(String packageName);

    public abstract Uri getBaseURI(String packageName);

    public abstract LinkedHashMap<String, FieldType> getFieldsMap();

    public abstract LinkedHashMap<String, String> getRenamedFieldsMap();

    public int delete(SQLiteDatabase sqlDB, String selection, String[] selectionArgs) {
        int rowsDeleted;
        rowsDeleted = sqlDB.delete(getTable(), selection, selectionArgs);
        return rowsDeleted;
    }

    public int deleteByID(SQLiteDatabase sqlDB, Uri uri, String selection, String[] selectionArgs) {
        int rowsDeleted;
        // With a selection, the clause becomes e.g. "_id=? and mimetype=?", and prependArg puts
        // the id first so it binds to the first placeholder.
        String id = uri.getLastPathSegment();
        if (TextUtils.isEmpty(selection)) {
            rowsDeleted = sqlDB.delete(getTable(), getTableID() + IBase.EQUALS + "?", new String[] { id });
        } else {
            rowsDeleted = sqlDB.delete(getTable(), getTableID() + IBase.EQUALS + "?" + " and " + selection,
                    prependArg(id, selectionArgs));
        }
        return rowsDeleted;
    }

    public SQLiteQueryBuilder query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        // Returns a builder with only the table set.
        queryBuilder.setTables(getTable());
        return queryBuilder;
    }

    public SQLiteQueryBuilder queryById(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables(getTable());
        // appendWhereEscapeString quotes the segment as an SQL string literal, so a URI ending in
        // 42 gives the clause _id='42'.
        queryBuilder.appendWhere(getTableID() + EQUALS);
        queryBuilder.appendWhereEscapeString(String.valueOf(uri.getLastPathSegment()));
        return queryBuilder;
    }

    public int update(SQLiteDatabase sqlDB, Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int rowsUpdated;
        rowsUpdated = sqlDB.update(getTable(), values, selection, selectionArgs);
        return rowsUpdated;
    }

    public long insert(SQLiteDatabase sqlDB, ContentValues values) {
        // CONFLICT_REPLACE replaces an existing row that breaks a uniqueness constraint; the
        // result is the new row id, or -1 on error.
        return sqlDB.insertWithOnConflict(getTable(), null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public int bulkInsert(SQLiteDatabase sqlDB, ContentValues[] values, Uri uri) {
        // All rows go into one transaction: a row id of 0 or less throws, and endTransaction
        // without setTransactionSuccessful rolls back every row inserted so far. An empty array
        // commits nothing and returns 0.
        sqlDB.beginTransaction();
        try {
            for (ContentValues cv : values) {
                long newRow = sqlDB.insertWithOnConflict(getTable(), null, cv, SQLiteDatabase.CONFLICT_REPLACE);
                if (newRow <= 0) {
                    throw new SQLException("Failed to insert row into " + uri);
                }
            }
            sqlDB.setTransactionSuccessful();
            return values.length;
        } finally {
            sqlDB.endTransaction();
        }
    }

    public int updateById(SQLiteDatabase sqlDB, Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int rowsUpdated;
        String id = uri.getLastPathSegment();
        if (TextUtils.isEmpty(selection)) {
            rowsUpdated = sqlDB.update(getTable(), values, getTableID() + IBase.EQUALS + "?", new String[] { id });
        } else {
            rowsUpdated = sqlDB.update(getTable(), values, getTableID() + IBase.EQUALS + "?" + " and " + selection,
                    prependArg(id, selectionArgs));
        }
        return rowsUpdated;
    }

    private static String[] prependArg(String first, String[] args) {
        // A null args array counts as empty, giving a one-element result; e.g. ("7", ["a","b"])
        // gives ["7","a","b"].
        int len = (args == null) ? 0 : args.length;
        String[] result = new String[len + 1];
        result[0] = first;
        if (len > 0) {
            System.arraycopy(args, 0, result, 1, len);
        }
        return result;
    }

    /**
     * Get URI to notify interested observers of changes
     */
    public Uri getNotificationUri(String packageName) {
        // Same URI as getBaseURI for the given package.
        return getBaseURI(packageName);
    }

    public static String getAuthority() {
        return ClientSuppliedValues.getContactProviderName();
    }
}
