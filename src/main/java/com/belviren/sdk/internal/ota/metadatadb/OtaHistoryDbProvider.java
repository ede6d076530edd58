/*
 * Stores OTA history records in a SQLite table keyed by file name, version and language, and reads
 * single records back. Each public call opens the database from the application context, creates
 * the table on the first use per provider instance, does its work and closes the database again.
 * Writes replace any row with the same key inside one transaction and swallow every exception,
 * while reads build an equality filter from a column-to-value map and turn the first matching row
 * back into a history item. A null language is stored and looked up as a fixed stub string, so the
 * NOT NULL language column and the primary key still work.
 */
package com.belviren.sdk.internal.ota.metadatadb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.belviren.core.internal.util.ApplicationAdapter;
import com.belviren.sdk.internal.settings.Language;
import com.belviren.sdk.ota.VLOtaHistoryItem;
import com.belviren.sdk.ota.VLOtaHistoryItemStatus;
import com.belviren.sdk.ota.VLOtaUpdatesManagerFileType;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public final class OtaHistoryDbProvider {
    private static final String OTA_METADATA_DB_NAME = "OtaMetadataDb";
    private static final String OTA_HISTORY_TABLE_NAME = "OtaHistory";
    private static final String NAME_COLUMN = "name";
    private static final String VERSION_COLUMN = "version";
    private static final String LANGUAGE_COLUMN = "language";
    private static final String STATUS_COLUMN = "status";
    private static final String REASON_COLUMN = "reason";
    private static final String EMPTY_LANGUAGE_STUB = "empty";

    /**
     * The composite primary key makes replace() in addToHistory overwrite an earlier row for the
     * same file, version and language; reason is the only column that may be NULL.
     */
    public static final String HISTORY_TABLE_CREATION_QUERY = "CREATE TABLE IF NOT EXISTS " + OTA_HISTORY_TABLE_NAME + " ("
            + NAME_COLUMN + " TEXT NOT NULL, "
            + VERSION_COLUMN + " TEXT NOT NULL, "
            + LANGUAGE_COLUMN + " TEXT NOT NULL, "
            + STATUS_COLUMN + " TEXT NOT NULL, "
            + REASON_COLUMN + " TEXT, "
            + "PRIMARY KEY (" + NAME_COLUMN + ", " + VERSION_COLUMN + ", " + LANGUAGE_COLUMN + "))";

    /**
     * Single shared instance, created on the first getInstance call.
     */
    private static OtaHistoryDbProvider instance;
    /**
     * Set after the first table-creation statement runs so later opens skip it; the statement uses
     * IF NOT EXISTS, so running it again on an existing table does no harm.
     */
    private boolean tableCreated = false;

    private OtaHistoryDbProvider() {
    }

    public static OtaHistoryDbProvider getInstance() {
        if ( instance == null ) {
            instance = new OtaHistoryDbProvider();
        }
        return instance;
    }

    /**
     * Every item becomes one full row inside a single transaction, so either all items are saved
     * or none are. Any exception, including a failure to open the database, is swallowed, and the
     * database is still closed. An empty collection commits an empty transaction.
     */
    public void addToHistory( Collection<VLOtaHistoryItem> historyItems ) {
        SQLiteDatabase database = null;
        try {
            database = openDatabase( getContext() );
            createHistoryTableIfNecessary( database );

            try {
                database.beginTransaction();
                for ( VLOtaHistoryItem historyItem : historyItems ) {
                    database.replace( OTA_HISTORY_TABLE_NAME, null, createContentValues( historyItem ) );
                }
                // Without this mark, endTransaction rolls back every replace made in the loop.
                database.setTransactionSuccessful();
            } finally {
                if ( database != null ) {
                    database.endTransaction();
                }
            }

        } catch ( Exception e ) {
            // failures while writing history are ignored
        } finally {
            if ( database != null ) {
                database.close();
            }
        }
    }

    /**
     * Unlike addToHistory, exceptions reach the caller here; the result is null when no row
     * matches. fileType must be non-null because its file name is read before the query.
     */
    public VLOtaHistoryItem getItem( VLOtaUpdatesManagerFileType fileType, Language language, String version ) {
        SQLiteDatabase database = null;
        try {
            database = openDatabase( getContext() );
            createHistoryTableIfNecessary( database );
            return doGetItem( database, fileType.getFileNameWithoutExtension(), version, language );
        } finally {
            if ( database != null ) {
                database.close();
            }
        }
    }

    /**
     * Example: name "a", version "2" and a null language give the values "a", "2" and the stub,
     * and the primary key allows at most one matching row.
     */
    private VLOtaHistoryItem doGetItem( SQLiteDatabase database, String name, String version, Language language ) {
        Cursor cursor = null;
        try {
            Map<String, Object> columnNamesToValues = new HashMap<String, Object>();
            columnNamesToValues.put( NAME_COLUMN, name );
            columnNamesToValues.put( VERSION_COLUMN, version );
            columnNamesToValues.put( LANGUAGE_COLUMN, generateLanguageValue( language ) );
            // The same unmodified HashMap is iterated once for the selection and once for the
            // arguments; both passes see the same order, so each ? lines up with its value.
            cursor = database.query( OTA_HISTORY_TABLE_NAME, generateColumns(), generateSelectionString( columnNamesToValues ), generateSelectionArgs( columnNamesToValues ), null, null, NAME_COLUMN );
            if ( cursor != null && cursor.moveToFirst() ) {
                return createHistoryItem( cursor );
            }
            return null;
        } finally {
            if ( cursor != null ) {
                cursor.close();
            }
        }
    }

    /**
     * Inverse of createContentValues: the stub language turns back into null, and a status text
     * that is not an enum constant name makes valueOf throw IllegalArgumentException.
     */
    private VLOtaHistoryItem createHistoryItem( Cursor cursor ) {
        return new VLOtaHistoryItem( VLOtaUpdatesManagerFileType.getByFileName( getCursorString( cursor, NAME_COLUMN ) ),
                getLanguage( cursor ), getCursorString( cursor, VERSION_COLUMN ),
                VLOtaHistoryItemStatus.valueOf( getCursorString( cursor, STATUS_COLUMN ) ),
                getCursorString( cursor, REASON_COLUMN ) );
    }

    /**
     * The status is stored as its enum name so createHistoryItem can rebuild it with valueOf.
     */
    private ContentValues createContentValues( VLOtaHistoryItem item ) {
        ContentValues result = new ContentValues();
        result.put( NAME_COLUMN, item.getFileType().getFileNameWithoutExtension() );
        result.put( VERSION_COLUMN, item.getVersion() );
        result.put( LANGUAGE_COLUMN, item.getLanguage() != null ? item.getLanguage().getLocaleString() : EMPTY_LANGUAGE_STUB );
        result.put( STATUS_COLUMN, item.getStatus().name() );
        result.put( REASON_COLUMN, item.getReason() );
        return result;
    }

    /**
     * Example: a map holding name and version gives "name=? AND version=?", in HashMap order; the
     * counter keeps AND off the last term. A null or empty map gives a null selection, which
     * matches every row.
     */
    private String generateSelectionString( Map<String, Object> columnNamesToValues ) {
        String selection = null;
        if ( columnNamesToValues != null &&  !columnNamesToValues.isEmpty() ) {
            StringBuilder selectionBuilder = new StringBuilder();
            int counter = 0;
            for ( Map.Entry<String, Object> entry : columnNamesToValues.entrySet() ) {
                counter++;
                selectionBuilder.append( entry.getKey() ).append( "=?" );
                if ( counter < columnNamesToValues.size() ) {
                    selectionBuilder.append( " AND " );
                }
            }
            selection = selectionBuilder.toString();
        }
        return selection;
    }

    // values bound to the placeholders of generateSelectionString, in the same order
    private String[] generateSelectionArgs( Map<String, Object> columnNamesToValues ) {
        if ( columnNamesToValues == null || columnNamesToValues.isEmpty() ) {
            return null;
        }
        String[] selectionArgs = new String[columnNamesToValues.size()];
        int index = 0;
        for ( Map.Entry<String, Object> entry : columnNamesToValues.entrySet() ) {
            // String.valueOf turns a null value into the text "null", not an SQL NULL.
            selectionArgs[index++] = String.valueOf( entry.getValue() );
        }
        return selectionArgs;
    }

    private Language getLanguage( Cursor cursor ) {
        return !isLanguageEmpty( cursor ) ? Language.fromLocaleString( getCursorString( cursor, LANGUAGE_COLUMN ) ) : null;
    }

    /**
     * The language column is NOT NULL, so getString returns text here and equals cannot be called
     * on null.
     */
    private boolean isLanguageEmpty( Cursor cursor ) {
        return getCursorString( cursor, LANGUAGE_COLUMN ).equals( EMPTY_LANGUAGE_STUB );
    }

    /**
     * getColumnIndex returns -1 for a column outside the projection; every column read here is
     * listed in generateColumns.
     */
    private String getCursorString( Cursor cursor, String columnName ) {
        return cursor.getString( cursor.getColumnIndex( columnName ) );
    }

    private String[] generateColumns() {
        return new String[] { NAME_COLUMN, VERSION_COLUMN, LANGUAGE_COLUMN, STATUS_COLUMN, REASON_COLUMN };
    }

    private String generateLanguageValue( Language language ) {
        return language != null ? language.getLocaleString() : EMPTY_LANGUAGE_STUB;
    }

    private void createHistoryTableIfNecessary( SQLiteDatabase database ) {
        if ( !tableCreated ) {
            database.execSQL( HISTORY_TABLE_CREATION_QUERY );
            tableCreated = true;
        }
    }

    private SQLiteDatabase openDatabase( Context context ) {
        // Mode 0 is Context.MODE_PRIVATE, and a null cursor factory uses the default cursors.
        return context.openOrCreateDatabase( OTA_METADATA_DB_NAME, 0, null );
    }

    private Context getContext() {
        return ApplicationAdapter.getInstance().getApplicationContext();
    }
}
