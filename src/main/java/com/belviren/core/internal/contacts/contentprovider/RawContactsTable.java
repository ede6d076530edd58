/*
 * Defines a local SQLite table mirroring the contacts provider's RawContacts rows, built the same
 * way as DataTable. It has a fixed column list and a CREATE TABLE statement assembled once in a
 * static block, with static onCreate and onUpgrade for the schema and TableBase hooks for URIs and
 * column maps. Unlike DataTable, it creates no indexes and builds its URIs inline from BASE_PATH.
 * The renamed-fields map pairs each column with itself, except that the provider's _id is paired
 * with original_id.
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

public class RawContactsTable extends TableBase {
    /**
     * Column holding the row's _id in the contacts provider.
     */
    public static final String CLMN_ORIGINAL_ID = "original_id";
    /**
     * Source URI in the contacts provider, returned by getContactsContractUri.
     */
    public static final Uri CONTACTS_CONTRACT_CONTENT_URI = ContactsContract.RawContacts.CONTENT_URI;
    public static final String TABLE_NAME = "raw_contacts";
    /**
     * Package-private, unlike DataTable's; gives the path segment view_raw_contacts.
     */
    static final String BASE_PATH = "view_" + TABLE_NAME;

    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/raw_contact";
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/raw_contacts";

    @SuppressLint("InlinedApi")
    public static final LinkedHashMap<String, FieldType> FIELDS_MAP = new LinkedHashMap<String, FieldType>() {

        private static final long serialVersionUID = 1L;

        {
            put(ContactsContract.RawContacts.CONTACT_ID, FieldType.LONG);
            put(ContactsContract.RawContacts.AGGREGATION_MODE, FieldType.INTEGER);
            put(ContactsContract.RawContacts.DELETED, FieldType.INTEGER);
            put(ContactsContract.RawContacts.TIMES_CONTACTED, FieldType.INTEGER);
            put(ContactsContract.RawContacts.LAST_TIME_CONTACTED, FieldType.LONG);
            put(ContactsContract.RawContacts.CUSTOM_RINGTONE, FieldType.STRING);
            put(ContactsContract.RawContacts.SEND_TO_VOICEMAIL, FieldType.INTEGER);
            put(ContactsContract.RawContacts.SEND_TO_VOICEMAIL, FieldType.LONG);
            put(ContactsContract.RawContacts.ACCOUNT_NAME, FieldType.STRING);
            put(ContactsContract.RawContacts.ACCOUNT_TYPE, FieldType.STRING);
            put(ContactsContract.RawContacts.DATA_SET, FieldType.STRING);
            put(ContactsContract.RawContacts.SOURCE_ID, FieldType.LONG);
            put(ContactsContract.RawContacts.VERSION, FieldType.INTEGER);
            put(ContactsContract.RawContacts.DIRTY, FieldType.INTEGER);
            put(CLMN_ORIGINAL_ID, FieldType.LONG);
        }
    };

    /**
     * Same construction as in DataTable: _id INTEGER PRIMARY KEY AUTOINCREMENT first, then each
     * FIELDS_MAP column with a comma only between columns, e.g. "CREATE TABLE raw_contacts(_id
     * ..., contact_id LONG, ..., original_id LONG)".
     */
    private static final String TABLE_CREATE;

    static {
        StringBuilder buffer = new StringBuilder();
        buffer.append(CREATE_TABLE).append(TABLE_NAME).append(OPENING_BRACKET);
        buffer.append(COLUMN_ID).append(SPACE).append(FieldType.INTEGER.toString()).append(PRIMARY_KEY)
                .append(AUTOINCREMENT).append(COMMA);
        int count = 0;
        for (Map.Entry<String, FieldType> entry : FIELDS_MAP.entrySet()) {
            buffer.append(entry.getKey()).append(SPACE).append(entry.getValue().toString());
            count++;
            if (count < FIELDS_MAP.size()) {
                buffer.append(COMMA);
            }
        }
        buffer.append(CLOSING_BRACKET);
        TABLE_CREATE = buffer.toString();

    }

    /**
     * Lazily built cache for getRenamedFieldsMap, shared by all instances because it is static.
     */
    public static LinkedHashMap<String, String> COLUMN_FIELDS_MAP;

    /**
     * Creates only the table; no indexes are defined for it.
     */
    public static void onCreate(SQLiteDatabase database) {
        database.execSQL(TABLE_CREATE);

    }

    public static void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        Log.w(RawContactsTable.class.getName(), "Upgrading database from version " + oldVersion + " to "
                + newVersion + ", which will destroy all old data");
        // All local raw-contact rows are lost before the table is recreated.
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
                Uri.parse("content://" + packageName + "/" + BASE_PATH)
        };
        return uris;
    }

    @Override
    public Uri getBaseURI(String packageName) {
        return Uri.parse("content://" + packageName + "/" + BASE_PATH);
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
        // Built only on the first call; afterwards every FIELDS_MAP column maps to itself,
        // original_id is dropped as a key, and _id maps to original_id.
        if (COLUMN_FIELDS_MAP == null) {
            COLUMN_FIELDS_MAP = new LinkedHashMap<String, String>();
            Set<String> keys = getFieldsMap().keySet();
            for (String key : keys) {
                COLUMN_FIELDS_MAP.put(key, key);
            }
            COLUMN_FIELDS_MAP.remove(CLMN_ORIGINAL_ID); // "remove" the duplicate column for the same key because the
            // same column is mapped to two different columns
            COLUMN_FIELDS_MAP.put(COLUMN_ID, CLMN_ORIGINAL_ID);
        }
        return COLUMN_FIELDS_MAP;
    }

}
