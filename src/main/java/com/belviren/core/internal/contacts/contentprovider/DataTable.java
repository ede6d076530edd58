/*
 * Defines a local SQLite table that mirrors rows of the contacts provider's Data table. It has a
 * fixed column list, and its CREATE TABLE and index statements are built once in a static block,
 * along with the content URIs under which it is exposed. The static onCreate and onUpgrade manage
 * the schema, while the instance methods fill in TableBase's hooks so the shared insert, update,
 * delete and query code targets this table. The renamed-fields map pairs each column with itself,
 * except that the provider's _id is paired with original_id.
 */
package com.belviren.core.internal.contacts.contentprovider;

import android.annotation.SuppressLint;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Table for accessing contact data rows.
 */
public class DataTable extends TableBase {
    /**
     * Column holding the row's _id in the contacts provider.
     */
    public static final String CLMN_ORIGINAL_ID = "original_id";
    /**
     * Source URI in the contacts provider, returned by getContactsContractUri.
     */
    public static final Uri CONTACTS_CONTRACT_CONTENT_URI = ContactsContract.Data.CONTENT_URI;
    public static final String TABLE_NAME = "data";
    /**
     * Path segment "view_data", used in the content URIs this table builds.
     */
    public static final String BASE_PATH = "view_" + TABLE_NAME;

    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/data";
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/datas"; // yes, i know it is spelled 'datas'.

    @SuppressLint("InlinedApi")
    public static final LinkedHashMap<String, FieldType> FIELDS_MAP = new LinkedHashMap<String, FieldType>() {
        private static final long serialVersionUID = 1L;
        {
            put(ContactsContract.Data.RAW_CONTACT_ID, FieldType.INTEGER);
            put(ContactsContract.Data.CONTACT_ID, FieldType.INTEGER);

            // Plain column name rather than a ContactsContract constant; it is also indexed below.
            put("version", FieldType.INTEGER);
            put(ContactsContract.Data.MIMETYPE, FieldType.TEXT);
            put(ContactsContract.Data.DATA1, FieldType.TEXT);
            put(ContactsContract.Data.DATA2, FieldType.TEXT);
            put(ContactsContract.Data.DATA3, FieldType.TEXT);
            put(ContactsContract.Data.DATA4, FieldType.TEXT);
            put(ContactsContract.Data.DATA5, FieldType.TEXT);
            put(ContactsContract.Data.DATA6, FieldType.TEXT);
            put(ContactsContract.Data.DATA7, FieldType.TEXT);
            put(ContactsContract.Data.DATA8, FieldType.TEXT);
            put(ContactsContract.Data.DATA9, FieldType.TEXT);

            put(ContactsContract.Data.TIMES_CONTACTED, FieldType.INTEGER);
            put(ContactsContract.Data.STARRED, FieldType.INTEGER);

            put(ContactsContract.Contacts.DISPLAY_NAME, FieldType.TEXT);
            put(ContactsContract.Contacts.PHONETIC_NAME, FieldType.TEXT);
            put(ContactsContract.Contacts.LOOKUP_KEY, FieldType.TEXT);

            put(ContactsContract.Contacts.IN_VISIBLE_GROUP, FieldType.INTEGER);

            put(CLMN_ORIGINAL_ID, FieldType.LONG);
        }
    };

    /**
     * Built from FIELDS_MAP, e.g. "CREATE TABLE data(_id INTEGER PRIMARY KEY  AUTOINCREMENT ,
     * raw_contact_id INTEGER, ... original_id LONG)"; the local _id is its own autoincrement key,
     * separate from original_id.
     */
    private static final String TABLE_CREATE;
    private static final String[] INDEXES;
    static {
        StringBuilder buffer = new StringBuilder();
        buffer.append(CREATE_TABLE).append(TABLE_NAME).append(OPENING_BRACKET);
        buffer.append(COLUMN_ID).append(SPACE).append(FieldType.INTEGER.toString()).append(PRIMARY_KEY)
                .append(AUTOINCREMENT).append(COMMA);
        int count = 0;
        for (Map.Entry<String, FieldType> entry : FIELDS_MAP.entrySet()) {
            buffer.append(entry.getKey()).append(SPACE).append(entry.getValue().toString());
            count++;
            // Adds a separator only between columns: with N fields the count reaches N after the
            // last one, so no comma comes before the closing bracket.
            if (count < FIELDS_MAP.size()) {
                buffer.append(COMMA);
            }
        }
        buffer.append(CLOSING_BRACKET);
        TABLE_CREATE = buffer.toString();

        // Indexes on (mimetype, data1), on raw_contact_id and on version, named e.g.
        // data_mimetype_data1_index.
        INDEXES = new String[] {
                "CREATE INDEX " + TABLE_NAME + "_" + ContactsContract.Data.MIMETYPE + "_" + ContactsContract.Data.DATA1
                        + "_index ON " + TABLE_NAME + " (" + ContactsContract.Data.MIMETYPE + ","
                        + ContactsContract.Data.DATA1
                        + ")",
                "CREATE INDEX " + TABLE_NAME + "_" + ContactsContract.Data.RAW_CONTACT_ID
                        + " ON " + TABLE_NAME + " (" + ContactsContract.Data.RAW_CONTACT_ID + ")",
                        "CREATE INDEX " + TABLE_NAME + "_" + "version"
                        + " ON " + TABLE_NAME + " (" + "version" + ")",
        };

    }

    /**
     * Cache for getRenamedFieldsMap, null until its first call and shared by all instances because
     * it is static.
     */
    public static LinkedHashMap<String, String> COLUMN_FIELDS_MAP;

    /**
     * @return The base URI for contacts functions
     */
    public static Uri getContentUri() {
        return getContentUri(getAuthority());
    }

    /**
     * @return The base URI for contacts functions
     */
    public static Uri getContentUri(String packageName) {
        String uriStr = "content://" + packageName + "/" + BASE_PATH;
        return Uri.parse(uriStr);
    }

    /**
     * Returns version of data in database
     * 
     * @return The URI for getting version of data in database
     */
    public static Uri getVersionContentUri() {
        // Uses the same authority but the path get_version instead of the table's base path.
        String uriStr = "content://" + getAuthority() + "/" + "get_version";
        return Uri.parse(uriStr);
    }

    public static void onCreate(SQLiteDatabase database) {
        // The table comes first because each index statement needs it to exist.
        database.execSQL(TABLE_CREATE);
        for (String index : INDEXES) {
            database.execSQL(index);
        }

    }

    public static void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        Log.w(DataTable.class.getName(), "Upgrading database from version " + oldVersion + " to "
                + newVersion + ", which will destroy all old data");
        // Dropping the table also drops its indexes, so onCreate can recreate both without name
        // clashes; all local rows are lost.
        database.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(database);
    }

    @Override
    public String getTable() {
        return TABLE_NAME;
    }

    @Override
    public String getTableID() {
        return COLUMN_ID;
    }

    @Override
    public String getBasePath() {
        return BASE_PATH;
    }

    @Override
    public Uri[] getUpdateURIs(String packageName) {
        Uri[] uris = {
                getContentUri(packageName)
        };
        return uris;
    }

    @Override
    public Uri getBaseURI(String packageName) {
        return getContentUri(packageName);
    }

    @Override
    public Uri getContactsContractUri() {
        return CONTACTS_CONTRACT_CONTENT_URI;
    }

    @Override
    public LinkedHashMap<String, FieldType> getFieldsMap() {
        return FIELDS_MAP;
    }

    @Override
    public synchronized LinkedHashMap<String, String> getRenamedFieldsMap() {
        // Built on the first call only; later calls return the same map instance.
        if (COLUMN_FIELDS_MAP == null) {
            COLUMN_FIELDS_MAP = new LinkedHashMap<String, String>();
            Set<String> keys = getFieldsMap().keySet();
            for (String key : keys) {
                COLUMN_FIELDS_MAP.put(key, key);
            }
            // Afterwards every FIELDS_MAP column maps to itself, except that original_id is no
            // longer a key and the last entry maps _id to original_id.
            COLUMN_FIELDS_MAP.remove(CLMN_ORIGINAL_ID); // "remove" the duplicate column for the same key because the
                                                        // same column is mapped to two different columns
            COLUMN_FIELDS_MAP.put(COLUMN_ID, CLMN_ORIGINAL_ID);
        }
        return COLUMN_FIELDS_MAP;
    }

}
