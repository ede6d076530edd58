package com.belviren.core.internal.contacts.mapping;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDoneException;
import android.database.sqlite.SQLiteStatement;

import com.belviren.core.api.contacts.IContactName;
import com.belviren.core.api.contacts.mapping.IContactNameMap;
import com.belviren.core.api.contacts.mapping.IContactNameMapper;
import com.belviren.core.internal.util.ApplicationAdapter;
import com.belviren.sdk.util.IVoconContactNameNormalizer;
import com.belviren.sdk.util.VoconUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Manager class for contact name mapping.
 *
 */
public final class ContactMappingManager {
    private static ContactMappingManager instance = null;

    /** Names of database tables & columns; not used outside the mapping subsystem. */
    static final String CONTACT_TABLE = "Contact";
    static final String BASENAME_TABLE = "BaseName";
    static final String RECNAME_TABLE = "Recognized";
    static final String CONTACT2BASENAME_TABLE = "Contact2BaseName";
    static final String BASE2RECOGNIZED_TABLE = "Base2Recognized";
    static final String CONTACT_ID_COL = "ContactId";
    static final String BASENAME_ID_COL = "BaseNameId";
    static final String RECOGNIZED_ID_COL = "RecognizedId";
    static final String ID_COL = "_id";
    static final String NAME_COL = "Name"; // base name
    static final String RECOGNIZED_COL = "Recognized"; // recognized name

    /*
     * This class distinguishes between a read-only and a read/write connection.
     */
    DBInfo dbInfo = null; // database for read-write transactions
    ReadOnlyDBInfo readOnlyDbInfo = null; // database for read-only transactions

    /**
     *  Holds the read/write database used to batch alterations of the database.
     *  An instance is created in startBatchUpdate() and must stay set until
     *  the matching endBatchUpdate() call, which clears it.
     */
    static private class DBInfo {
        SQLiteDatabase db = null;
        ContactMappingDBOpenHelper dbHelper = null;

        /**
         * Opens the writable database if it is not open yet.
         * @param context the Android application context
         * @return the Writable database of the open helper
         */
        public synchronized SQLiteDatabase getWriteableDatabase(Context context) {
            if (db == null) {
                if (dbHelper == null) {
                    dbHelper = new ContactMappingDBOpenHelper(context);
                }
                db = dbHelper.getWritableDatabase();
            }
            return db;
        }

        /**
         * Get writeable database without synch overhead.
         * If it isn't clear that this is a batch operation, call getWriteableDatabase(Context) and wrap it in start/end batch update calls.
         */
        public SQLiteDatabase getWriteableDatabase() {
            return db;
        }

        private SQLiteStatement baseNameInsertStmt = null;

        /*
         * Compiled statements are cached and reused.
         */

        public SQLiteStatement getBaseNameInsertStmt() {
            if (baseNameInsertStmt == null) {
                baseNameInsertStmt = db.compileStatement("INSERT OR IGNORE INTO " + BASENAME_TABLE + "(" + NAME_COL
                        + ") VALUES (?)");
            } else {
                baseNameInsertStmt.clearBindings();
            }
            return baseNameInsertStmt;
        }

        private SQLiteStatement recognizedNameInsertStmt = null;

        public SQLiteStatement getRecognizedNamesInsertStatement() {
            if (recognizedNameInsertStmt == null) {
                recognizedNameInsertStmt = db.compileStatement("INSERT OR IGNORE INTO " + RECNAME_TABLE + "("
                        + RECOGNIZED_COL + ", " + BASENAME_ID_COL + ") VALUES (?, ?)");
            } else {
                recognizedNameInsertStmt.clearBindings();
            }
            return recognizedNameInsertStmt;
        }

        private SQLiteStatement contactNameInsertStmt = null;

        public SQLiteStatement getContactNameToBaseNameInsertStmt() {
            if (contactNameInsertStmt == null) {
                contactNameInsertStmt = db.compileStatement("INSERT OR IGNORE INTO " + CONTACT2BASENAME_TABLE + "("
                        + CONTACT_ID_COL + ", " + BASENAME_ID_COL + ") VALUES (?, ?)");
            } else {
                contactNameInsertStmt.clearBindings();
            }
            return contactNameInsertStmt;
        }

        private SQLiteStatement baseNameIdQueryStmt = null;

        public SQLiteStatement getBaseNameIdQueryStmt() {
            if (baseNameIdQueryStmt == null) {
                baseNameIdQueryStmt = db.compileStatement("SELECT " + ID_COL + " FROM " + BASENAME_TABLE + " "
                        + " WHERE " + NAME_COL + " = ?");
            } else {
                baseNameIdQueryStmt.clearBindings();
            }
            return baseNameIdQueryStmt;
        }

        private SQLiteStatement queryForContactIdStmt;

        /**
         * Read a contact ID from the database associated with a particular contact.
         * @return compiled statement to query the database for a contact ID.
         */
        public SQLiteStatement getQueryForContactIdStmt() {
            if (queryForContactIdStmt == null) {
                queryForContactIdStmt = db.compileStatement("SELECT " + ID_COL + " FROM " + CONTACT_TABLE + "  WHERE "
                        + "PrimaryContactId" + " = ?");
            } else {
                queryForContactIdStmt.clearBindings();
            }
            return queryForContactIdStmt;
        }

        private SQLiteStatement insertContactStmt = null;

        /**
         * Get SQL statement to insert contact information into the database
         * @return SQLiteStatement to insert contact information into DB
         */
        public SQLiteStatement getInsertContactStmt() {
            if (insertContactStmt == null) {
                insertContactStmt = db.compileStatement("INSERT OR IGNORE INTO " + CONTACT_TABLE + " ("
                        + "PrimaryContactId" + ", "
                        + "PrimaryDisplayName" + ", "
                        + "FirstName" + ", "
                        + "LastName" + ")  VALUES (?, ?, ?, ?)");
            } else {
                insertContactStmt.clearBindings();
            }
            return insertContactStmt;
        }

        private SQLiteStatement deleteContactsStmt = null;

        /**
         * Get sql statement to delete a contact by its primary contact id.
         * @return SQLiteStatement to delete a contact
         */
        public SQLiteStatement getDeleteContactsStmt() {
            if (deleteContactsStmt == null) {
                deleteContactsStmt = db.compileStatement("DELETE FROM " + CONTACT_TABLE + " WHERE "
                        + "PrimaryContactId" + " = ?");
            } else {
                deleteContactsStmt.clearBindings();
            }
            return deleteContactsStmt;
        }

        private SQLiteStatement deleteContactBaseNamesStmt = null;

        /**
         * Get sql statement to delete base names no longer referenced by any contact
         * @return SQLiteStatement to delete unreferenced base names from the database
         */
        public SQLiteStatement getDeleteContactBaseNamesStmt() {
            if (deleteContactBaseNamesStmt == null) {
                deleteContactBaseNamesStmt = db.compileStatement("DELETE FROM " + BASENAME_TABLE + " WHERE " + ID_COL
                        + " NOT IN (SELECT " + BASENAME_ID_COL + " FROM " + CONTACT2BASENAME_TABLE + ")");
            } else {
                deleteContactBaseNamesStmt.clearBindings();
            }
            return deleteContactBaseNamesStmt;
        }

        /**
         * Close the connection to the database.
         */
        public synchronized void close() {
            if (dbHelper != null) {
                dbHelper.close();
                dbHelper = null;
            }
            db = null;
        }

        /**
         * Convenience method to expose the inTransaction state of the database
         * @return true if the database is open and in a transaction
         */
        public boolean inTransaction() {
            return db != null && db.inTransaction();
        }

        private boolean transactionSucceeded = true;

        /**
         * If there is an exception inside a transaction, the endBatchUpdate()
         * method will call setTransactionSuccessful() even though there has been
         * an error. To avoid this, use this method to flag that there has been a failure.
         */
        public void markTransactionFailed() {
            transactionSucceeded = false;
        }
    }

    /**
     * Read-only version of the above.
     */
    static private class ReadOnlyDBInfo {
        SQLiteDatabase db = null;
        ContactMappingDBOpenHelper dbHelper = null;

        /**
         * Opens the readable database if it is not open yet.
         * @param context The Android application context
         * @return the readable database
         */
        public synchronized SQLiteDatabase getReadOnlyDatabase(Context context) {
            if (db == null) {
                if (dbHelper == null) {
                    dbHelper = new ContactMappingDBOpenHelper(context);
                }
                db = dbHelper.getReadableDatabase();
            }
            return db;
        }

        /**
         * Close the database and unset all vars that point to it
         */
        public synchronized void close() {
            if (dbHelper != null) {
                dbHelper.close();
                dbHelper = null;
                db = null;
                queryForBaseNameStmt = null;
            }
        }

        private SQLiteStatement queryForBaseNameStmt;

        /**
         * Read a base name from the database associated with a particular recognized name.
         * @return compiled statement to query the base name of a recognized name
         */
        public synchronized SQLiteStatement getQueryForBaseNameStmt(Context context) {
            if (queryForBaseNameStmt == null) {
                if (db == null) {
                    db = getReadOnlyDatabase(context);
                }
                queryForBaseNameStmt = db.compileStatement("SELECT " + BASENAME_TABLE + "." + NAME_COL + " FROM "
                        + BASENAME_TABLE + ", " + RECNAME_TABLE + " WHERE " + BASENAME_TABLE + "." + ID_COL + "="
                        + RECNAME_TABLE + "." + BASENAME_ID_COL + " AND " + RECNAME_TABLE + "." + RECOGNIZED_COL
                        + "= ?");
            } else {
                queryForBaseNameStmt.clearBindings();
            }
            return queryForBaseNameStmt;
        }
    }

    /**
     * Constructor is private, you should call {@link #getInstance()}.
     */
    private ContactMappingManager() {
    }

    /**
     * Singleton method to get the contact manager
     *
     * @return ContactMappingManager the contact manager
     */
    public static synchronized ContactMappingManager getInstance() {
        if (instance == null) {
            instance = new ContactMappingManager();
        }
        return instance;
    }

    /**
     * Registers with the speech SDK to handle reverse mapping.
     */
    public static synchronized void init() {
        // Register the reverse mapper with the ASR Vocon SDK
        VoconUtil.registerContactNameNormalizer(new ReverseMapper());
    }

    /**
     * Shutdown resources held by the contact mapping facility.
     */
    public static synchronized void shutdown() {

        if (instance != null) {
            if (instance.dbInfo != null) {
                instance.dbInfo.close();
                instance.dbInfo = null;
            }
            if (instance.readOnlyDbInfo != null) {
                instance.readOnlyDbInfo.close();
                instance.readOnlyDbInfo = null;
            }
            instance = null;
        }
    }

    /**
     * Perform multiple batch updates using a single database open and transaction,
     * for performance.
     */
    public void startBatchUpdate(Context context) {
        if (context != null && dbInfo == null) {
            dbInfo = new DBInfo();
            dbInfo.getWriteableDatabase(context).beginTransactionNonExclusive();
            dbInfo.transactionSucceeded = true;
        }
    }

    /**
     * Complete a batched series of database updates
     */
    public void endBatchUpdate() {
        if (dbInfo != null && dbInfo.db != null) {
            if (dbInfo.inTransaction()) {
                if (dbInfo.transactionSucceeded) {
                    dbInfo.db.setTransactionSuccessful();
                }
                dbInfo.db.endTransaction();
            }
            dbInfo.close(); // including setting to null
            dbInfo = null;
        }
    }

    /**
     * Static instance of basic ("default") mapper
     */
    private static final IContactNameMapper DEFAULT_NAME_MAPPER = new DefaultNameMapper();

    /** The currently registered name mapper. */
    private static IContactNameMapper contactNameMapper = DEFAULT_NAME_MAPPER;

    /**
     * Registers a contact name mapper with the contact manager.
     *
     * @param normalizer the contact name mapper
     */
    public static synchronized void registerContactNameMapper(IContactNameMapper normalizer) {
        if (normalizer != null) contactNameMapper = normalizer;
    }

    /**
     * Unregisters and reverts to the default contact name mapper
     */
    public static synchronized void unregisterContactNameMapper() {
        contactNameMapper = DEFAULT_NAME_MAPPER;
    }

    /** Reading the name mapper is synchronized. */
    static synchronized IContactNameMapper getContactNameMapper() {
        return contactNameMapper;
    }

    /**
     * Gets a list of all the IASR-recognized forms for the specified contact.
     *
     * @param context the Android application context
     * @param contact Contact info from ContactManager
     * @return the recognized names
     */
    public List<String> getAllRecognizedNamesForContact(Context context, IContactName contact) {
        if (isEmptyName(contact)) {
            return new ArrayList<String>();
        } else if (context == null) {
            ArrayList<String> arrayList = new ArrayList<String>();
            arrayList.add(contact.getPrimaryDisplayName());
            return arrayList;
        }

        boolean batchUpdate = false;
        List<String> result = null;
        try {
            if (dbInfo == null) {
                startBatchUpdate(context);
                batchUpdate = true;
            }

            IContactNameMapper mapper = getContactNameMapper();
            if (!mapper.canProcess(contact)) {
                mapper = DEFAULT_NAME_MAPPER;
            }
            List<IContactNameMap> nameMaps = mapper.getAllNameForms(contact);
            persistNameMaps(context, contact, nameMaps);
            result = nameMapsToStringList(nameMaps);
        } catch (SQLException sex) {
            dbInfo.markTransactionFailed();
            result = new ArrayList<String>();
        } finally {
            if( batchUpdate ) {
                endBatchUpdate();
            }
        }
        return result;
    }

    /**
     * Checks whether the first, last, display and nick names are all empty.
     * @param contactName the contact info
     * @return true if all the names of the contact are empty
     */
    private boolean isEmptyName(IContactName contactName) {

        return contactName.getFirstName().isEmpty() && contactName.getLastName().isEmpty() &&
                contactName.getPrimaryDisplayName().isEmpty() && contactName.getNickname().isEmpty();
    }

    /**
     * Gets a list of all the IASR-recognized forms for the specified contact.
     *
     * @param contact The Contact to return names for
     * @return The list of recognized forms
     */
    public List<String> getAllRecognizedNamesForContact(IContactName contact) {
        Context context = ApplicationAdapter.getInstance().getApplicationContext();
        return getAllRecognizedNamesForContact(context, contact);
    }

    /**
     * Deletes the specified contact from the mapping database, together with
     * the base names no longer referenced by any contact.
     * If this is not performed, this cache will grow stale over time as contacts get
     * removed or modified
     *
     * @param context The app context
     * @param contact The contact of interest
     */
    public void deleteContactNames(Context context, IContactName contact) {
        boolean batchUpdate = false;
        if( context != null ) {
            try {
                if (dbInfo == null) {
                    startBatchUpdate(context);
                    batchUpdate = true;
                }
                dbInfo.getWriteableDatabase(context);
                SQLiteStatement delContactstmt = dbInfo.getDeleteContactsStmt();
                long contactID = contact.getPrimaryContactID();
                delContactstmt.bindLong(1, contactID);
                long numRowsAffected = delContactstmt.executeUpdateDelete();

                SQLiteStatement delBasenameStmt = dbInfo.getDeleteContactBaseNamesStmt();
                numRowsAffected = delBasenameStmt.executeUpdateDelete();
            } catch (SQLException e) {
                if (dbInfo.inTransaction()) {
                    dbInfo.markTransactionFailed();
                }
            } finally {
                if (batchUpdate) {
                    endBatchUpdate();
                }
            }
        }
    }

    /**
     * Deletes the specified contact from the mapping database, together with
     * the base names no longer referenced by any contact.
     * If this is not performed, this cache will grow stale over time as contacts get
     * removed or modified
     *
     * @param contact The contact of interest (IContactName)
     */
    public void deleteContactNames(IContactName contact) {
        Context context = ApplicationAdapter.getInstance().getApplicationContext();
        deleteContactNames(context, contact);
    }

    /**
     * Get the base name associated with a recognized name.
     * @param recognized The recognized name.
     * @return The base name, or the recognized name if there is none.
     */
    public String getBaseNameFromRecognizedName(Context context, String recognized) {
        if( context != null ) {
            try {
                String baseName = recognized; // a failed reverse mapping is not a disaster
                if (readOnlyDbInfo == null) {
                    readOnlyDbInfo = new ReadOnlyDBInfo();
                }
                SQLiteStatement baseNameQueryStmt = readOnlyDbInfo.getQueryForBaseNameStmt(context);
                baseNameQueryStmt.bindString(1, recognized);
                baseName = baseNameQueryStmt.simpleQueryForString();
                return baseName;
            } catch (SQLiteDoneException e) {
                // thrown if there is no base name
            }
        }

        return recognized;
    }

    /**
     * Get the base name associated with a recognized name.
     * @param recognized The recognized name.
     * @return The base name, or the recognized name if there is none.
     */
    public String getBaseNameFromRecognizedName(String recognized) {
        Context context = ApplicationAdapter.getInstance().getApplicationContext();
        return getBaseNameFromRecognizedName(context, recognized);
    }

    /**
     * Store in cache the mapping among the contact and its base and recognized names.
     * The contact itself is stored if it is not already there.
     * The base names corresponding to the contact are stored if they are not there.
     * The recognized names are stored and mapped to the base name.
     *
     * @param context the Android application context
     * @param contact the contact
     * @param nameMaps its recognized and base name forms
     */
    private void persistNameMaps(Context context, IContactName contact, List<IContactNameMap> nameMaps) {
        try {
            dbInfo.getWriteableDatabase(context);
            long contactId = storeContact(contact);

            for (IContactNameMap nameMap : nameMaps) {
                String baseName = nameMap.getBaseName();
                long baseNameId = storeBaseName(baseName, contactId);
                if (baseNameId >= 0) {
                    storeRecognizedNames(baseNameId, nameMap.getRecognizedForms());
                }
            }
        } catch (SQLException e) {
            dbInfo.markTransactionFailed();
        }
    }

    /**
     * Store contact if not already stored and returns its id
     *
     * @param contact the contact name information
     * @return the id of the contact
     */
    private long storeContact(IContactName contact) {
        dbInfo.getWriteableDatabase();
        long contactId;
        SQLiteStatement insertStmt = dbInfo.getInsertContactStmt();
        insertStmt.bindLong(1, contact.getPrimaryContactID());
        insertStmt.bindString(2, contact.getPrimaryDisplayName());
        insertStmt.bindString(3, contact.getFirstName());
        insertStmt.bindString(4, contact.getLastName());
        contactId = insertStmt.executeInsert();
        if (contactId < 0) {
            // The insert failed since row exists, so retrieve the id of the existing row
            SQLiteStatement query = dbInfo.getQueryForContactIdStmt();
            query.bindLong(1, contact.getPrimaryContactID());
            contactId = query.simpleQueryForLong();
        }
        return contactId;
    }

    /**
     * Stores recognized names and maps them to their base name
     *
     * @param baseNameId id of the base name
     * @param recognizedForms array of recognized forms
     */
    private void storeRecognizedNames(long baseNameId, String[] recognizedForms) {

        SQLiteStatement recNameInsertStmt = dbInfo.getRecognizedNamesInsertStatement();
        for (String recName : recognizedForms) {
            recNameInsertStmt.clearBindings();
            recNameInsertStmt.bindString(1, recName);
            recNameInsertStmt.bindLong(2, baseNameId);
            recNameInsertStmt.executeInsert();
        }
    }

    private long storeBaseName(String baseName, long contactId) {
        long baseNameId;
        // Now insert the base name
        // This will be ignored effectively if the name already has a basename entry
        SQLiteStatement baseNameInsert = dbInfo.getBaseNameInsertStmt();
        baseNameInsert.bindString(1, baseName);
        baseNameId = baseNameInsert.executeInsert();
        if (baseNameId < 0) {
            baseNameId = getBaseNameId(baseName);
        }

        SQLiteStatement contact2baseInsert = dbInfo.getContactNameToBaseNameInsertStmt();
        contact2baseInsert.bindLong(1, contactId);
        contact2baseInsert.bindLong(2, baseNameId);
        contact2baseInsert.executeInsert();
        return baseNameId;
    }

    /**
     * Returns the id of a particular base name.
     *
     * @param baseName the base name
     * @return the id of the base name
     */
    private long getBaseNameId(String baseName) {
        SQLiteStatement query = dbInfo.getBaseNameIdQueryStmt();
        query.bindString(1, baseName);
        return query.simpleQueryForLong();
    }

    /**
     * Converts a list of name maps to a list of String with all the recognized forms
     *
     * @param nameMaps the list of name maps
     * @return a list of recognized forms
     */
    private static List<String> nameMapsToStringList(List<IContactNameMap> nameMaps) {
        ArrayList<String> allRecognizedNames = new ArrayList<String>();
        for (IContactNameMap nameMap : nameMaps) {
            allRecognizedNames.addAll(Arrays.asList(nameMap.getRecognizedForms()));
        }
        return allRecognizedNames;
    }

    /**
     * Delete the database wholesale.
     * @param context the Android application context
     */
    public static void deleteDatabase(Context context) {
        if (context != null) {
            context.deleteDatabase(ContactMappingDBOpenHelper.DATABASE_NAME);
        }
    }

    /**
     * Count rows in a database table.
     * @param context The application context
     * @param tableName The table to count.
     * @return The number of rows in the table.
     */
    static long countRows(Context context, String tableName) {
        if (context == null) {
            return 0;
        }
        long rows;
        ContactMappingDBOpenHelper dbHelper = null;
        try {
            dbHelper = new ContactMappingDBOpenHelper(context);
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            SQLiteStatement stmt = db.compileStatement("SELECT COUNT(" + ID_COL + ") FROM " + tableName);
            rows = stmt.simpleQueryForLong();
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
        return rows;
    }

    /**
     * Reverse mapper class used by the ASR component to convert recognized names
     * to base names, or to the name itself if there is no mapping
     */
    private static class ReverseMapper implements IVoconContactNameNormalizer {
        public ReverseMapper() {
            // Do nothing
        }

        @Override
        public String normalizeContactName(String contactName) {
            return getInstance().getBaseNameFromRecognizedName(contactName);
        }
    }

}
