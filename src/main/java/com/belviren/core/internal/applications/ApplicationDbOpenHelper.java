/*
 * Manages an SQLite database that holds, for each Language value, one table of applications and
 * one of their aliases, with names taken from the locale string; for example, en-US gives
 * apps_en_US and aliases_en_US. New data is staged before it goes live. prepareForNewData drops
 * and recreates empty *_temp tables, the caller fills them, and publishNewData replaces each live
 * table with its temp copy and adds indexes. Each of the two steps runs in its own transaction, so
 * a failure rolls that whole step back. getDataTable supplies the join used to read apps together
 * with their aliases.
 */
package com.belviren.core.internal.applications;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.belviren.sdk.internal.settings.Language;

class ApplicationDbOpenHelper extends SQLiteOpenHelper {
	//Database Name
	private static final String DATABASE_NAME = "Applications.db";
	/**
	 * onUpgrade below is empty, so raising this number would leave existing tables as they are.
	 */
	private static final int DATABASE_VERSION = 1;

    //Table Names
    public static final String APPS_TABLE = "apps_%LANGUAGE%";
    public static final String ALIASES_TABLE = "aliases_%LANGUAGE%";
    public static final String APPS_TEMP_TABLE = "apps_temp_%LANGUAGE%";
    public static final String ALIASES_TEMP_TABLE = "aliases_temp_%LANGUAGE%";

    /**
     * %LANGUAGE% is replaced with the formatted locale to form a table name, and %TABLENAME% with
     * that name inside the SQL statements. Neither placeholder contains regex metacharacters, so
     * replaceAll matches them literally.
     */
    private static final String LANGUAGE_PLACEHOLDER = "%LANGUAGE%";
    private static final String TABLENAME_PLACEHOLDER = "%TABLENAME%";

    /* Table: APPLICATIONS
     * | _ID INTEGER PRIMARY KEY | DISPLAY_NAME TEXT | PACKAGE_NAME TEXT | CANONICAL_FORM TEXT |
     */
    private static final String CREATE_APPS_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLENAME_PLACEHOLDER + " ("+
            "_ID" + " INTEGER PRIMARY KEY, " +
            "display_name" + " TEXT NOT NULL, " +
            "package_name" + " TEXT, " +
            "canonical_form" + " TEXT)";

    /* Table: ALIASES
     * | _ID INTEGER PRIMARY_KEY | APP_ID INTEGER | ALIAS TEXT |
     */
    private static final String CREATE_ALIASES_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLENAME_PLACEHOLDER + " ("+
            "_ID" + " INTEGER PRIMARY KEY, " +
            "app_id" + " INTEGER, " +
            "alias" + " TEXT NOT NULL)";

    /**
     * Index names are built from the table name, for example apps_en_US_canonical_form_index, so
     * they are unique per language table. These statements lack IF NOT EXISTS and would fail if an
     * index with that name already existed.
     */
    private static final String CREATE_DISPLAY_NAME_INDEX = "CREATE INDEX " + TABLENAME_PLACEHOLDER + "_display_name_index" + " ON " + TABLENAME_PLACEHOLDER + " (" + "display_name" + ")";

    private static final String CREATE_CANONICAL_FORM_INDEX = "CREATE INDEX " + TABLENAME_PLACEHOLDER + "_canonical_form_index" + " ON " + TABLENAME_PLACEHOLDER + " (" + "canonical_form" + ")";

    private static final String CREATE_ALIAS_INDEX = "CREATE INDEX " + TABLENAME_PLACEHOLDER + "_aliases_index" + " ON " + TABLENAME_PLACEHOLDER + " (" + "alias" + ")";

    public ApplicationDbOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Turns on foreign key enforcement on each connection this helper opens.
     */
    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);

        // enable foreign keys
        db.setForeignKeyConstraintsEnabled(true);
    }

    /**
     * Creates the live tables for every language, empty and without indexes. Indexes are added
     * only in publishNewData.
     */
    @Override
	public void onCreate(SQLiteDatabase sqLiteDatabase) {
        for (Language language : Language.values()) {
            String languageLocale = language.getLocaleString();
            String tableName = getAppsTable(languageLocale);
            String aliasesName = getAliasesTable(languageLocale);

            sqLiteDatabase.execSQL(CREATE_APPS_TABLE.replaceAll(TABLENAME_PLACEHOLDER, tableName));
            sqLiteDatabase.execSQL(CREATE_ALIASES_TABLE.replaceAll(TABLENAME_PLACEHOLDER, aliasesName));
        }
    }

	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
	}

    /**
     *
     * Prepares all tables to receive new data, by dropping and recreating *_temp tables.
     */
    void prepareForNewData() {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();

        // All drops and creates run in one transaction. If any statement throws,
        // setTransactionSuccessful is skipped and endTransaction rolls back everything done so
        // far.
        sqLiteDatabase.beginTransaction();
        try {
            for (Language language : Language.values()) {
                String languageLocale = language.getLocaleString();
                String appsTempTable = getAppsTempTable(languageLocale);
                String aliasesTempTable = getAliasesTempTable(languageLocale);

                // Dropping first discards whatever an earlier, unpublished load left in the temp
                // tables, so each load starts from empty tables.
                sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + appsTempTable);
                sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + aliasesTempTable);

                sqLiteDatabase.execSQL(CREATE_APPS_TABLE.replaceAll(TABLENAME_PLACEHOLDER, appsTempTable));
                sqLiteDatabase.execSQL(CREATE_ALIASES_TABLE.replaceAll(TABLENAME_PLACEHOLDER, aliasesTempTable));
            }
            sqLiteDatabase.setTransactionSuccessful();
        } finally {
            sqLiteDatabase.endTransaction();
        }
    }

    /**
     *
     * Publishes the new data received by the OTA file, dropping old table and renaming new one.
     */
    void publishNewData() {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();

        // Same all-or-nothing pattern as prepareForNewData: either every language is switched over
        // or none is.
        sqLiteDatabase.beginTransaction();

        try {
            for (Language language : Language.values()) {
                String languageLocale = language.getLocaleString();
                String appsTable = getAppsTable(languageLocale);
                String aliasesTable = getAliasesTable(languageLocale);
                String appsTempTable = getAppsTempTable(languageLocale);
                String aliasesTempTable = getAliasesTempTable(languageLocale);

                // Dropping the live table also drops its indexes, which frees the index names. The
                // indexes are then recreated after the rename so they are attached to the table
                // under its live name.
                sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + appsTable);
                sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + aliasesTable);

                // Throws if prepareForNewData was not run first. In that case the transaction
                // rolls back and the old live tables stay in place.
                sqLiteDatabase.execSQL("ALTER TABLE " + appsTempTable + " RENAME TO " + appsTable);
                sqLiteDatabase.execSQL("ALTER TABLE " + aliasesTempTable + " RENAME TO " + aliasesTable);

                // add indexes
                sqLiteDatabase.execSQL(CREATE_CANONICAL_FORM_INDEX.replaceAll(TABLENAME_PLACEHOLDER, appsTable));
                sqLiteDatabase.execSQL(CREATE_ALIAS_INDEX.replaceAll(TABLENAME_PLACEHOLDER, aliasesTable));
            }
            sqLiteDatabase.setTransactionSuccessful();
        } finally {
            sqLiteDatabase.endTransaction();
        }
    }

    /**
     * Example: en-US becomes apps_en_US. The three getters below follow the same pattern with
     * their own templates.
     */
    public static String getAppsTable(String languageLocale) {
        return APPS_TABLE.replaceAll(LANGUAGE_PLACEHOLDER, formatLocale(languageLocale));
    }

    public static String getAliasesTable(String languageLocale) {
        return ALIASES_TABLE.replaceAll(LANGUAGE_PLACEHOLDER, formatLocale(languageLocale));
    }

    public static String getAppsTempTable(String languageLocale) {
        return APPS_TEMP_TABLE.replaceAll(LANGUAGE_PLACEHOLDER, formatLocale(languageLocale));
    }

    public static String getAliasesTempTable(String languageLocale) {
        return ALIASES_TEMP_TABLE.replaceAll(LANGUAGE_PLACEHOLDER, formatLocale(languageLocale));
    }

    /**
     * Builds a FROM clause, for example apps_en_US LEFT OUTER JOIN aliases_en_US
     * ON(apps_en_US._ID=aliases_en_US.app_id). The outer join keeps apps that have no aliases,
     * with null alias columns.
     */
    static String getDataTable(String languageLocale) {
        String appsTable = getAppsTable(languageLocale);
        String aliasesTable = getAliasesTable(languageLocale);
        StringBuffer sb = new StringBuffer();
        sb.append(appsTable);
        sb.append(" LEFT OUTER JOIN ");
        sb.append(aliasesTable);
        sb.append(" ON(");
        sb.append(appsTable).append(".").append("_ID");
        sb.append("=");
        sb.append(aliasesTable).append(".").append("app_id");
        sb.append(")");
        return sb.toString();
    }

    /**
     * Replace - with _ in string.
     * @param languageLocale Language, en-US
     * @return Language, en_US
     */
    private static String formatLocale(String languageLocale) {
        // A hyphen is not allowed in an unquoted SQLite identifier, which is why it is replaced. A
        // null locale throws NullPointerException here.
        return languageLocale.replace("-", "_");
    }
}
