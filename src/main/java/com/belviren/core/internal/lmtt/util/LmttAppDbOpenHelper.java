/*
 * SQLite helper for LmttAppIds.db, whose one table gives each launcher component name a persistent
 * numeric id. onCreate runs every statement in CREATE_TABLES, and onUpgrade does nothing while the
 * schema is at version 1.
 */
package com.belviren.core.internal.lmtt.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

class LmttAppDbOpenHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "LmttAppIds.db";
	private static final int DATABASE_VERSION = 1;
	
	// Application IDs
	static final String ID_TABLE = "applications_ids";
	/**
	 * SQLite assigns this INTEGER PRIMARY KEY automatically when an insert omits it.
	 */
	static final String COLUMN_ID = BaseColumns._ID;
	static final String COLUMN_COMPONENT_NAME = "component_name";
	

	/**
	 * UNIQUE keeps a single id per component name, so a duplicate insert fails.
	 */
	private static final String CREATE_APPID_TABLE = "CREATE TABLE IF NOT EXISTS " + ID_TABLE + " ("
			+ COLUMN_ID + " INTEGER PRIMARY KEY, "
			+ COLUMN_COMPONENT_NAME + " TEXT NOT NULL UNIQUE)";

	
	private static final String [] CREATE_TABLES = { CREATE_APPID_TABLE };
	
	public LmttAppDbOpenHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
		// Foreign key enforcement is switched on each time the database is opened.
		db.setForeignKeyConstraintsEnabled(true);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		for(String create : CREATE_TABLES) {
			db.execSQL(create);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
