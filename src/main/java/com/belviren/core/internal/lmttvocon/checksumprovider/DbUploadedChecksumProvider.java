package com.belviren.core.internal.lmttvocon.checksumprovider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Pair;

import com.belviren.core.internal.lmttvocon.UploadType;
import com.belviren.sdk.internal.settings.Language;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DbUploadedChecksumProvider implements UploadedChecksumProvider {

	private static final String COLUMN_ID = "id";
	private static final String COLUMN_CHECKSUM = "checksum";

	private final Context context;

	public DbUploadedChecksumProvider(Context context) {
		this.context = context;
	}

	@Override
	public void clearAllCurrentChecksums(Language language) {
		for(UploadType type : UploadType.values()) {
			clearCurrentChecksums(type, language);
		}
	}

	@Override
	public void clearCurrentChecksums(UploadType type, Language language) {
		SQLiteDatabase db = null;
		try {
			db = openDb(context);

			checkIfTableExists(db, type, language);
			db.delete(getTableName(type, language), null, null);
		} finally {
			if(db != null)
				db.close();
		}
	}

	@Override
	public Pair<Integer, Map<Long, Integer>> getCurrentChecksums(
			UploadType type, Language language) {
		Map<Long, Integer> result = new HashMap<Long, Integer>();
		Integer checksum = Integer.valueOf(0);

		SQLiteDatabase db = null;
		try {
			db = openDb(context);

			checkIfTableExists(db, type, language);

			Cursor cursor = null;
			try {
				cursor = db.query(getTableName(type, language), new String[] { COLUMN_ID, COLUMN_CHECKSUM }, null, null, null, null, COLUMN_ID);

				if(cursor != null) {
					int indexId = cursor.getColumnIndex(COLUMN_ID);
					int indexChecksum = cursor.getColumnIndex(COLUMN_CHECKSUM);

					while(cursor.moveToNext()) {
						Long id = cursor.getLong(indexId);
						Integer itemChecksum = cursor.getInt(indexChecksum);

						result.put(id, itemChecksum);

						checksum += itemChecksum;
					}
				}
			} finally {
				if(cursor != null)
					cursor.close();
			}
		} finally {
			if(db != null)
				db.close();
		}

		return new Pair<Integer, Map<Long,Integer>>(checksum, result);
	}

	@Override
	public void updateChecksums(UploadType type, Language language,
			Iterator<? extends Pair<Long, Integer>> removed,
			Iterator<? extends Pair<Long, Integer>> modified,
			Iterator<? extends Pair<Long, Integer>> added) {
		SQLiteDatabase db = null;
		try {
			db = openDb(context);

			try {
				db.beginTransaction();

				if(removed != null) {
					while(removed.hasNext()) {
						Pair<Long, Integer> item = removed.next();
						Long id = item.first;
						db.delete(getTableName(type, language), "id=?", new String[] { String.valueOf(id) });
					}
				}

				if(modified != null) {
					while(modified.hasNext()) {
						Pair<Long, Integer> item = modified.next();
						ContentValues cv = new ContentValues();
						cv.put(COLUMN_ID, item.first);
						cv.put(COLUMN_CHECKSUM, item.second);
						db.update(getTableName(type, language), cv, "id=?", new String[] { String.valueOf(item.first) });
					}
				}

				if(added != null) {
					while(added.hasNext()) {
						Pair<Long, Integer> item = added.next();
						ContentValues cv = new ContentValues();
						cv.put(COLUMN_ID, item.first);
						cv.put(COLUMN_CHECKSUM, item.second);
						db.insert(getTableName(type, language), null, cv);
					}
				}

				db.setTransactionSuccessful();
			} catch(Exception e) {

			} finally {
				db.endTransaction();
			}
		} finally {
			if(db != null)
				db.close();
		}
	}

	private static void checkIfTableExists(SQLiteDatabase db,
			UploadType type, Language language) {
		db.execSQL("CREATE TABLE IF NOT EXISTS " + getTableName(type, language) + " (" + COLUMN_ID + " INTEGER, " + COLUMN_CHECKSUM + " INTEGER)");
	}

	private static String getTableName(UploadType type, Language language) {
		return type.toString() + "_" + language.getLocaleString().replace("-", "_");
	}

	private static SQLiteDatabase openDb(Context context) {
		return context.openOrCreateDatabase("LMTTforVOCONv1", Context.MODE_PRIVATE, null);
	}

}
