/*
 * Stores named binary settings as BLOB rows in a private SQLite table, and stores bitmaps there as
 * JPEG bytes. The image methods go through Settings.getData and Settings.setData. setDataImpl and
 * getDataImpl each open the database through getDataValuesDatabase and close it before returning,
 * so no connection is kept between calls. clearDataValuesDatabase drops the table, and the next
 * read or write recreates it empty.
 */
package com.belviren.core.internal.settings;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

abstract class SettingsImpl {
	private static final String TAG = SettingsImpl.class.getSimpleName();

	/**
	 * Returns null when no bytes are stored for the key, and BitmapFactory also yields null when
	 * the stored bytes cannot be decoded.
	 */
	static Bitmap getImageImpl(String key ) {

		Bitmap image = null;
		byte[] dataPoint = Settings.getData(key);
		if (dataPoint != null) {
			image = BitmapFactory.decodeByteArray(dataPoint, 0, dataPoint.length);
		}

		return image;
	}
	
	/**
	 * Encodes at JPEG quality 100, so a stored image loses any alpha channel. A null image is
	 * passed on to Settings.setData as null.
	 */
	static void setImageImpl (String key, Bitmap image) {
		
		if (image != null) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			try {
				image.compress(Bitmap.CompressFormat.JPEG, 100, baos);		
				baos.flush();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try { baos.close(); } catch (IOException e) { }
			}
			Settings.setData(key, baos.toByteArray());
		} else {
			Settings.setData(key, null);
		}
		
	}
	
	/**
	 * A null or empty value deletes every row matching the key and returns. Otherwise an existing
	 * match is updated and a missing one is inserted.
	 */
	static void setDataImpl(String settingName, byte[] settingValue) {
		
		if (settingValue == null || settingValue.length <= 0) {
			SQLiteDatabase db = null;
			try {
				db = getDataValuesDatabase();
				
				String deleteQuery = "DELETE FROM dataValues WHERE setting_key LIKE ?";
				db.execSQL(deleteQuery, new Object[] {String.valueOf(settingName)});
			} catch (SQLException ex) {
				ex.printStackTrace();
			} finally {
				if (db != null) {
					try { db.close(); } catch (Exception ex) { }
				}
			}
			return;
		}
		
		SQLiteDatabase db = null;
		Cursor c = null;
		
		try {
			ContentValues cv = new ContentValues();
			cv.put("setting_data", settingValue);
			cv.put("setting_key", settingName);
			db = getDataValuesDatabase();
			String[] columns = {"setting_data"};
			String[] selectionArgs = {String.valueOf(settingName)};
			
			// The query is used only to count matches; its blob is not read.
			c = db.query("dataValues", columns, "setting_key LIKE ?", selectionArgs, null, null, null);
			
			if (c.getCount() == 0) {
				db.insert("dataValues", null, cv);
			} else {
				db.update("dataValues", cv, "setting_key LIKE ?", selectionArgs);
			}
		} catch (SQLException ex) {
			ex.printStackTrace();
		} finally {
			if (c != null) {
				try { c.close(); } catch (Exception ex) { }
			}
			
			if (db != null) {
				try { db.close(); } catch (Exception ex) { }
			}
		}
				
	}
	
	static byte[] getDataImpl(String settingName) {
		SQLiteDatabase db = null;
		Cursor c = null;
		byte[] settingValue = null;
		try {
			db = getDataValuesDatabase();
			
			String[] columns = {"setting_data"};
			
			c = db.query("dataValues", columns, "setting_key LIKE ?", new String[] {String.valueOf(settingName)}, null, null, null);
			c.moveToFirst();
			// When nothing matches it returns null, and the finally block still closes the cursor
			// and the database. When several rows match, the first row's blob is returned.
			if (c.getCount() <= 0) {
				return null;
			}
			
			settingValue = c.getBlob(0);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (c != null) {
				try {
					c.close();
				} catch (Exception ex) {
					
				}
			}
			
			if (db != null) {
				db.close();
			}
		}
		return settingValue;
	}
	/**
	 * Opens the database, creating it if needed, and ensures the table exists. The caller must
	 * close the returned handle.
	 */
	private static SQLiteDatabase getDataValuesDatabase() {
		
		SQLiteDatabase db = Settings.getContext().openOrCreateDatabase("BelvirenDataSettings", Context.MODE_PRIVATE, null);
		String createDB = "CREATE TABLE IF NOT EXISTS dataValues (setting_key VARCHAR(255), setting_data BLOB)";
		db.execSQL(createDB);
		return db;
	}
	
	/**
	 * Uses the given Context rather than Settings.getContext, and drops only the table, leaving
	 * the database file in place.
	 */
	static void clearDataValuesDatabase(Context context) {
		
		SQLiteDatabase c = null;
		try {
			c = context.openOrCreateDatabase("BelvirenDataSettings", Context.MODE_PRIVATE, null);
			String dropDb = "DROP TABLE IF EXISTS dataValues";
			c.execSQL(dropDb);
		} catch (Exception ex) {
			Log.e(TAG, Log.getStackTraceString(ex));
		} finally {
			if (c != null) {
				try {
					c.close();
				} catch (Exception ex) {
					
				}
			}
		}
		
	}
}
