/*
 * Exposes per-language apps, aliases, temporary apps and aliases, and a read-only data table over
 * a SQLite database from ApplicationDbOpenHelper. Each CRUD method first turns the URI into a
 * table name with getTableName. When that yields null, the method does nothing and returns null or
 * 0. getTableName matches authority, path and language segment, folds two language variants onto
 * shared tables, and allows the data table only for queries. applyBatch wraps all operations in
 * one transaction, and call hands the prepare and publish requests to the database helper.
 */
package com.belviren.core.internal.applications;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Bundle;

import com.belviren.sdk.internal.settings.Language;

import java.util.ArrayList;

public class ApplicationContentProviderImpl extends ContentProvider {
    public static final String PREPARE_NEW_DATA = "prepareForNewData";
    public static final String PUBLISH_NEW_DATA = "publishNewData";
    
    /**
     * Match codes that getTableName switches on to choose a table family.
     */
    private static final int APPS = 1;
    private static final int ALIASES = 2;
    private static final int APPS_TEMP = 3;
    private static final int ALIASES_TEMP = 4;
    private static final int DATA = 5;
    /**
     * Built once on first use and shared by all instances.
     */
    private static UriMatcher sUriMatcher;
    private ApplicationDbOpenHelper mDbHelper;

    private static UriMatcher getUriMatcher() {
        if (sUriMatcher == null) {
            sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
            
            final Language[] languages = Language.values();
            
            // Each language registers five exact paths. A URI with no language segment, or with
            // extra segments, matches nothing.
            for (final Language language : languages) {
                final String langStr = language.getLocaleString();
                sUriMatcher.addURI(ApplicationContract.AUTHORITY, ApplicationContract.Apps.CONTENT_PATH + "/" + langStr, APPS);
                sUriMatcher.addURI(ApplicationContract.AUTHORITY, ApplicationContract.AppsTemp.CONTENT_PATH + "/" + langStr, APPS_TEMP);
                sUriMatcher.addURI(ApplicationContract.AUTHORITY, ApplicationContract.Aliases.CONTENT_PATH + "/" + langStr, ALIASES);
                sUriMatcher.addURI(ApplicationContract.AUTHORITY, ApplicationContract.AliasesTemp.CONTENT_PATH + "/" + langStr, ALIASES_TEMP);
                sUriMatcher.addURI(ApplicationContract.AUTHORITY, ApplicationContract.Data.CONTENT_PATH + "/" + langStr, DATA);
            }
        }
        
        return sUriMatcher;
    }
    
    @Override
    public boolean onCreate() {
        mDbHelper = new ApplicationDbOpenHelper(getContext());
        return true;
    }

    /**
     * forQuery is true only here, so data URIs resolve to a table only for reads.
     */
    public Cursor query(final Uri uri, final String[] projection, final String selection, final String[] selectionArgs, final String sortOrder) {
        Cursor cursor = null;
        final String tableName = getTableName(uri, true);
        
        if (tableName != null) {
            final SQLiteDatabase sqlDb = mDbHelper.getWritableDatabase();
            final SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();
            sqLiteQueryBuilder.setTables(tableName);
            cursor = sqLiteQueryBuilder.query(sqlDb, projection, selection, selectionArgs, null, null, sortOrder);
        }
        
        return cursor;
    }

    public String getType(final Uri uri) {
        return null;
    }

    public Uri insert(final Uri uri, final ContentValues contentValues) {
        Uri resultUri = null;
        final String tableName = getTableName(uri, false);
        
        if (tableName != null) {
            final SQLiteDatabase sqlDb = mDbHelper.getWritableDatabase();
            // A row that conflicts with an existing one on a constraint replaces it. The row id
            // appended to the returned URI is what back references in a batch read.
            final long rowId = sqlDb.insertWithOnConflict(tableName, null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
            resultUri = ContentUris.withAppendedId(uri, rowId);
        }

        return resultUri;
    }

    @Override
    public ContentProviderResult[] applyBatch(final ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
        final int size = operations.size();
        final ContentProviderResult[] results = new ContentProviderResult[size];

        // One transaction covers the whole batch. If any operation throws,
        // setTransactionSuccessful is skipped and endTransaction rolls back every earlier insert
        // in the batch.
        mDbHelper.getWritableDatabase().beginTransaction();
        
        try {
            for (int i = 0; i < size; i++) {
                // Passing the shared results array lets operation i read results 0 to i-1 for its
                // back references.
                results[i] = operations.get(i).apply(this, results, i);
            }
            
            mDbHelper.getWritableDatabase().setTransactionSuccessful();
        } finally {
            mDbHelper.getWritableDatabase().endTransaction();
        }
        
        return results;
    }
    
    @Override
    public int bulkInsert(final Uri uri, final ContentValues[] values) {
        // Counts each value passed to insertWithOnConflict. It stays 0 when the URI does not
        // match.
        int numInserted = 0;
        final String tableName = getTableName(uri, false);
        
        if (tableName != null) {
            final SQLiteDatabase sqlDb = mDbHelper.getWritableDatabase();
            sqlDb.beginTransaction();
            
            try {
                for (final ContentValues cv : values) {
                    sqlDb.insertWithOnConflict(tableName, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
                    numInserted++;
                }
                
                sqlDb.setTransactionSuccessful();
            } finally {
                sqlDb.endTransaction();
            }
        }
        
        return numInserted;
    }

    public int delete(final Uri uri, final String selection, final String[] selectionArgs) {
        int count = 0;
        final String tableName = getTableName(uri, false);
        
        if (tableName != null) {
            final SQLiteDatabase sqlDb = mDbHelper.getWritableDatabase();
            // Data URIs give no table here, so delete returns 0 for them.
            count = sqlDb.delete(tableName, selection, selectionArgs);
        }
        
        return count;
    }

    public int update(final Uri uri, final ContentValues contentValues, final String selection, final String[] selectionArgs) {
        int count = 0;
        
        final String tableName = getTableName(uri, false);
        
        if (tableName != null) {
            final SQLiteDatabase sqlDb = mDbHelper.getWritableDatabase();
            // Like delete, an update on a data URI changes nothing and returns 0.
            count = sqlDb.update(tableName, contentValues, selection, selectionArgs);
        }
        
        return count;
    }
    
    @Override
    public Bundle call(final String method, final String arg, final Bundle extras) {        
        // Any other method name is ignored, and every path returns null.
        if (PUBLISH_NEW_DATA.equals(method)) {
            mDbHelper.publishNewData();
            // Observers of the data URI are told only after publishing, so they see the published
            // state.
            getContext().getContentResolver().notifyChange(ApplicationContract.Data.CONTENT_URI, null);
        } else if (PREPARE_NEW_DATA.equals(method)) {
        	mDbHelper.prepareForNewData();
        }
        
        return null;
    }
    
    private String getTableName(final Uri uri, final boolean forQuery) {
        String tableName = null;
        final int matchVal = getUriMatcher().match(uri);
        
        if (matchVal != UriMatcher.NO_MATCH) {
            // The language is always the final segment, because every registered pattern ends with
            // a locale string.
            String langStr = uri.getLastPathSegment();
            
            // British English uses the American English tables.
            if (Language.BRITISH_ENGLISH.getLocaleString().equals(langStr)) {
            	langStr = Language.UNITED_STATES_ENGLISH.getLocaleString();
            }
            // Latin American Spanish uses the European Spanish tables.
            else if (Language.LATIN_AMERICAN_SPANISH.getLocaleString().equals(langStr)) {
            	langStr = Language.EUROPEAN_SPANISH.getLocaleString();
            }
            
            // Every code registered in the matcher has a case, so a matched URI reaches exactly
            // one table getter.
            switch (matchVal) {
                case APPS:
                    tableName =  ApplicationDbOpenHelper.getAppsTable(langStr);
                    break;
                    
                case ALIASES:
                    tableName = ApplicationDbOpenHelper.getAliasesTable(langStr);
                    break;
                    
                case APPS_TEMP:
                    tableName = ApplicationDbOpenHelper.getAppsTempTable(langStr);
                    break;
                    
                case ALIASES_TEMP:
                    tableName = ApplicationDbOpenHelper.getAliasesTempTable(langStr);
                    break;
                    
                case DATA:
                    // With forQuery false, tableName stays null, so insert, update, delete and
                    // bulk insert skip data URIs.
                    if (forQuery) {
                        tableName = ApplicationDbOpenHelper.getDataTable(langStr);
                    }
                    
                    break;
            }
        }
        
        return tableName;
    }
}
