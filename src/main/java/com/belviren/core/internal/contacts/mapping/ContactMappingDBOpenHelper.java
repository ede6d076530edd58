package com.belviren.core.internal.contacts.mapping;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Helper class for storing the mapped contacts and their names in a persistent cache.
 * The cache is derived and recalculated from user data so should be expendable.
 */
@TargetApi(16)
class ContactMappingDBOpenHelper extends SQLiteOpenHelper {
    // Database attributes
    static final String DATABASE_NAME = "contactNameMapping.db";
    final private static int DATABASE_VERSION = 1;

    /**
     * Contact data table creation SQL statement.
     * Note: PrimaryContactId holds the platform contact id.
     */
    private static final String CONTACTTABLE = "CREATE TABLE Contact (    _id   INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT"
            + "    ,PrimaryContactId  TEXT NOT NULL UNIQUE" + "    ,PrimaryDisplayName    TEXT NOT NULL"
            + "    ,FirstName  TEXT NOT NULL" + "    ,LastName   TEXT NOT NULL" + ")";

    /**
     * BaseName data table creation SQL statement.
     * Base names are simply unique strings.
     */
    private static final String BASENAMETABLE = "CREATE TABLE BaseName ( _id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, Name TEXT NOT NULL UNIQUE)";

    /**
     * Recognized names data table creation SQL statement.
     * Recognized names are strings which, when normalized, return the base name.
     * Each recognized name is unique and belongs to one base name (e.g., Jim for a contact with base
     * name James).
     */
    private static final String RECOGNIZEDTABLE = "CREATE TABLE Recognized (    _id   INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT"
            + "    ,Recognized  TEXT NOT NULL UNIQUE"
            + "    ,BaseNameId  INTEGER NOT NULL"
            + "    ,FOREIGN KEY(BaseNameId) REFERENCES BaseName(_id) ON DELETE CASCADE" + ")";

    /**
     * Mapping of contacts to base names SQL statement
     * Mapping from contact to base name maintained because there are many contacts
     * with same firstname or lastname.
     */
    private static final String CONTACT2BASETABLE = "CREATE TABLE Contact2BaseName ( "
            + "_id   INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT"
            + " ,ContactId INTEGER NOT NULL"
            + " ,BaseNameId INTEGER NOT NULL"
            + " ,FOREIGN KEY(ContactId) REFERENCES Contact(_id) ON DELETE CASCADE"
            + " ,FOREIGN KEY(BaseNameId) REFERENCES BaseName(_id) ON DELETE CASCADE)";

    private static final String[] TABLES = { CONTACTTABLE, BASENAMETABLE, RECOGNIZEDTABLE, CONTACT2BASETABLE };

    private static final String[] INDEXES = { "CREATE UNIQUE INDEX Contact2Base_ContactId ON Contact2BaseName(ContactId, BaseNameId)",
            "CREATE INDEX Recognized_names ON Recognized (Recognized ASC)" };

    public ContactMappingDBOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /** Enables foreign key constraints so that deletes cascade. */
    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        db.setForeignKeyConstraintsEnabled(true);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String tableCmd : TABLES) {
            db.execSQL(tableCmd);
        }

        for (String indexCmd : INDEXES) {
            db.execSQL(indexCmd);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // This is our first version; there is no upgrade script yet
    }
}
