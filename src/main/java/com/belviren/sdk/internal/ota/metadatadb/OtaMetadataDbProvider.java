/*
 * Stores OTA metadata items as rows of one SQLite table, OtaMetadata, in a private app database,
 * keyed by file name, version and language. Nearly every data method follows the same path:
 * resolve the application context, open the database, make sure the table exists, run one query,
 * replace, update or delete, then close the handle, all under the class-object lock so only one
 * operation uses the database at a time. Filters are built from column-to-value maps by
 * generateSelectionString, and rows become items again through createMetadataItem and
 * MetadataItemFactory. A null language is stored as the "empty" stub, which getLanguage turns back
 * into null on reading.
 */
package com.belviren.sdk.internal.ota.metadatadb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.belviren.core.internal.util.ApplicationAdapter;
import com.belviren.sdk.internal.settings.Language;
import com.belviren.sdk.ota.VLOtaMetadataItem;
import com.belviren.sdk.ota.VLOtaUpdatesManagerFileType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class OtaMetadataDbProvider {
	
	/**
	 * Written to the language column in place of a null language, so rows without a language can
	 * still be matched with '=' in selections. getLanguage maps it back to null.
	 */
	private static final String EMPTY_LANGUAGE_STUB = "empty";
	
	private static final String CHECKSUM_COLUMN = "checksum";
	private static final String LANGUAGE_COLUMN = "language";
	private static final String NAME_COLUMN = "name";
	/**
	 * The composite primary key (name, version, language) is what lets replace in doBatchSave
	 * overwrite the row saved earlier for the same triple instead of adding a second one.
	 */
	public static final String METADATA_TABLE_CREATION_QUERY = "CREATE TABLE IF NOT EXISTS OtaMetadata (" +
			NAME_COLUMN + " TEXT NOT NULL, " +
			"version TEXT NOT NULL, " +
			"link TEXT, " +
			LANGUAGE_COLUMN + " TEXT, " +
			CHECKSUM_COLUMN + " TEXT, " +
			"local_path TEXT, " +
			"status INTEGER NOT NULL, " +
			"atomic_operation_id TEXT, " +
			"timestamp INTEGER, " +
			"file_modification_time INTEGER NULL, " +
			"download_attempts_count INTEGER NULL, " +
			"PRIMARY KEY (" + NAME_COLUMN + ", version, language))";
	private static final String STATUS_COLUMN = "status";
	private static final String TIMESTAMP_COLUMN = "timestamp";
	private static final String OTA_METADATA_DB_NAME = "OtaMetadataDb";
	private static final String OTA_METADATA_TABLE_NAME = "OtaMetadata";
	private static final String VERSION_COLUMN = "version";
	/**
	 * Created lazily by getInstance. The provider keeps no per-instance state; everything shared
	 * is static.
	 */
	private static OtaMetadataDbProvider instance;
	private static final String LINK_COLUMN = "link";
	private static final String LOCAL_PATH_COLUMN = "local_path";
	private static final String ATOMIC_OPERATION_ID_COLUMN = "atomic_operation_id";
	private static final String FILE_MODIFICATION_TIME_COLUMN = "file_modification_time";
	private static final String DOWNLOAD_ATTEMPTS_COUNT_COLUMN = "download_attempts_count";

	/**
	 * Cache of "creation query already ran". createMetadataTableIfNecessary also checks
	 * sqlite_master on every call, so a table dropped behind this flag's back is still recreated.
	 */
	private static boolean tableCreated = false;
	/**
	 * Set to true by each test helper below.
	 */
	private static volatile boolean runningTests = false;	

	private OtaMetadataDbProvider() {
		// Private constructor, because this object is singleton.
	}
	
	/**
	 * Synchronized on the class, so two first callers cannot create two instances.
	 */
	public static synchronized OtaMetadataDbProvider getInstance() {
		if (instance == null) {
			instance = new OtaMetadataDbProvider();
		}
		return instance;
	}
	
	/**
	 * Opens a fresh handle, ensures the table, writes all items in one transaction and closes the
	 * handle. The class lock is held from open to close, so no other operation of this class runs
	 * in between.
	 */
	public void batchSave(VLOtaMetadataItem... metadataItem) {
		SQLiteDatabase database = null;
		synchronized (OtaMetadataDbProvider.class) {
			try {
		        database = openDatabase(getContext());
                createMetadataTableIfNecessary(database);

                doBatchSave(database, metadataItem);
			} finally {
				if (database != null) {
				    database.close();
				}
			}
		}
	}
	
	/**
	 * replace inserts or overwrites by primary key. If any replace throws,
	 * setTransactionSuccessful is skipped and endTransaction rolls back the whole batch; the
	 * exception stops here, so batchSave returns normally. An empty array commits an empty
	 * transaction.
	 */
	private void doBatchSave(SQLiteDatabase database, VLOtaMetadataItem[] metadataItem) {
        try {
            database.beginTransaction();
            for (VLOtaMetadataItem item : metadataItem) {
                database.replace(OTA_METADATA_TABLE_NAME, null, createContentValues(item));
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            database.endTransaction();
        }
	}

	/**
	 * Same as the array form, for any collection of items or subtypes.
	 */
	public <T extends VLOtaMetadataItem> void batchSave(Collection<T> metadataItems) {
		SQLiteDatabase database = null;
		synchronized (OtaMetadataDbProvider.class) {
			try {
		        database = openDatabase(getContext());
                createMetadataTableIfNecessary(database);

                doBatchSave(database, metadataItems);
			} finally {
				if (database != null) {
				    database.close();
				}
			}
		}
	}
	
	private <T extends VLOtaMetadataItem> void doBatchSave(SQLiteDatabase database, Collection<T> metadataItems) {
		try {
			database.beginTransaction();
			for (T item : metadataItems) {
				database.replace(OTA_METADATA_TABLE_NAME, null, createContentValues(item));
			}
			database.setTransactionSuccessful();
		} catch (Exception e) {
		} finally {
			database.endTransaction();
		}
	}

	/**
	 * Looks a row up by its full primary key. The file type becomes its name without extension,
	 * the same value createContentValues stores, and a null language becomes the stub.
	 */
	public VLOtaMetadataItem getItem(VLOtaUpdatesManagerFileType nameFile, String version, Language language) {
	    SQLiteDatabase database = null;
		synchronized (OtaMetadataDbProvider.class) {
			try {
		        database = openDatabase(getContext());
                createMetadataTableIfNecessary(database);
                return doGetItem(database, nameFile.getFileNameWithoutExtension(), version, language);
			} finally {
				if (database != null) {
				    database.close();
				}
			}
		}
	}
	
	/**
	 * At most one row can match because all three key columns are filtered; the item is built
	 * before the finally block closes the cursor.
	 */
	private VLOtaMetadataItem doGetItem(SQLiteDatabase database, String nameFile, String version, Language language) {
		Cursor cursor = null;
		try {
            Map<String, Object> columnNamesToValues = new HashMap<String, Object>();
            columnNamesToValues.put(NAME_COLUMN, nameFile);
            columnNamesToValues.put(VERSION_COLUMN, version);
            columnNamesToValues.put(LANGUAGE_COLUMN, generateLanguageValue(language));
			cursor = database.query(OTA_METADATA_TABLE_NAME, generateColumns(),
					generateSelectionString(columnNamesToValues), null, null, null, NAME_COLUMN);
			// moveToFirst is false on an empty result, which makes this method return null.
			if (cursor != null && cursor.moveToFirst()) {
				return createMetadataItem(cursor);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}
		
		return null;
	}

	/**
	 * Deletes the row of each item by its key, all in one transaction.
	 */
	public void remove(VLOtaMetadataItem... metadataItems) {
		SQLiteDatabase database = null;
		synchronized (OtaMetadataDbProvider.class) {
			try {
		        database = openDatabase(getContext());
                createMetadataTableIfNecessary(database);

                doRemoveItems(metadataItems, database);
			} finally {
				if (database != null) {
				    database.close();
				}
			}
		}
	}

	/**
	 * A failing delete skips setTransactionSuccessful, so every delete of this call is rolled back
	 * together.
	 */
	private void doRemoveItems(VLOtaMetadataItem[] metadataItems, SQLiteDatabase database) {
        try {
            database.beginTransaction();

            for (VLOtaMetadataItem item : metadataItems) {
                doRemoveItem(database, item);
            }

            database.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            database.endTransaction();
        }
	}

	/**
	 * Takes the instance monitor and then the class lock. removeItemsWithFileTypeLanguageAndState
	 * calls this form.
	 */
	public synchronized <T extends VLOtaMetadataItem> void remove(Collection<T> metadataItems) {
	    SQLiteDatabase database = null;
		synchronized (OtaMetadataDbProvider.class) {
			try {
		        database = openDatabase(getContext());
                createMetadataTableIfNecessary(database);

                doRemoveItems(metadataItems, database);
			} finally {
				if (database != null) {
				    database.close();
				}
			}
		}
	}
	
	private <T extends VLOtaMetadataItem> void doRemoveItems(Collection<T> metadataItems,
			SQLiteDatabase database) {
		try {
			database.beginTransaction();

			for (T item : metadataItems) {
				doRemoveItem(database, item);
			}

			database.setTransactionSuccessful();
		} catch (Exception e) {
		} finally {
			database.endTransaction();
		}
	}
	
	/**
	 * Rows saved with a language, that is, with anything other than the stub, ordered by name.
	 */
	public List<VLOtaMetadataItem> getAllItemsWithExistingLanguage() {
        SQLiteDatabase database = null;
        synchronized (OtaMetadataDbProvider.class) {
            try {
                database = openDatabase(getContext());
                createMetadataTableIfNecessary(database);
                return doGetAllItemsWithEmptyOrNotEmptyLanguage(database, false);
            } finally {
                if (database != null) {
                    database.close();
                }
            }
        }
	}

	/**
	 * Rows saved with a null language, which were stored as the stub.
	 */
	public List<VLOtaMetadataItem> getAllItemsWithEmptyLanguage() {
        SQLiteDatabase database = null;
        synchronized (OtaMetadataDbProvider.class) {
            try {
                database = openDatabase(getContext());
                createMetadataTableIfNecessary(database);
                return doGetAllItemsWithEmptyOrNotEmptyLanguage(database, true);
            } finally {
                if (database != null) {
                    database.close();
                }
            }
        }
	}

	/**
	 * The filter comes from getLanguageEmptyOrNotEmptyString; the rows are sorted by name.
	 */
	private List<VLOtaMetadataItem> doGetAllItemsWithEmptyOrNotEmptyLanguage(SQLiteDatabase database, boolean empty) {
        Cursor cursor = null;
        try {
            cursor = database.query(OTA_METADATA_TABLE_NAME, generateColumns(), getLanguageEmptyOrNotEmptyString(empty),
                                            null, null, null, NAME_COLUMN);
            return fillItemsList(cursor);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
	}
	
	/**
	 * A null map makes generateSelectionString return null, so the query has no WHERE clause and
	 * returns every row.
	 */
	public List<VLOtaMetadataItem> getAllItems() {
		return getItemListByColumnNamesAndValues(null);
	}

	/**
	 * This filter and the next two pass one status integer through getItemsByState; stored status
	 * values come from item.getItemStateOrdinal().
	 */
	public List<VLOtaMetadataItem> getWaitDownloadApproveItems() {
		return getItemsByState(2);
	}

	public List<VLOtaMetadataItem> getWaitInstallApproveItems() {
		return getItemsByState(4);
	}
	
	public List<VLOtaMetadataItem> getCurrentlyUsedItems() {
		return getItemsByState(6);
	}

	/**
	 * Null operationId becomes "atomic_operation_id=null" in the selection, which SQL never
	 * evaluates as true, so the list is empty.
	 */
	public List<VLOtaMetadataItem> getItemsByAtomicOperationId(String operationId) {
        return getItemListBySingleColumnNameAndValue(ATOMIC_OPERATION_ID_COLUMN, operationId);
	}

	public List<VLOtaMetadataItem> getItemsByLocalPath(String path) {
		return getItemListBySingleColumnNameAndValue(LOCAL_PATH_COLUMN, path);
	}

	/**
	 * Uses getContext(false), so a missing context returns an empty list instead of throwing.
	 */
	public List<VLOtaMetadataItem> getReadyForInstallItemsByFileTypeAndLanguage(VLOtaUpdatesManagerFileType otaFileType, Language language) {
	    List<VLOtaMetadataItem> items = new ArrayList<VLOtaMetadataItem>();
		SQLiteDatabase database = null;
		Context context = getContext(false);
		if (context == null) {
			return items;
		}
		synchronized (OtaMetadataDbProvider.class) {
			try {
		        database = openDatabase(context);
                createMetadataTableIfNecessary(database);
                return doGetReadyForInstallItemsByFileTypeAndLanguage(otaFileType, language, database);
			} finally {
				if (database != null) {
				    database.close();
				}
			}
		}
	}

	private List<VLOtaMetadataItem> doGetReadyForInstallItemsByFileTypeAndLanguage(
			VLOtaUpdatesManagerFileType otaFileType, Language language, SQLiteDatabase database) {
		List<VLOtaMetadataItem> readyForInstallItems = new ArrayList<VLOtaMetadataItem>();
        Cursor cursor = null;
        try {
            Map<String, Object> columnNamesToValues = new HashMap<String, Object>();
            columnNamesToValues.put(NAME_COLUMN, otaFileType.getFileNameWithoutExtension());
            columnNamesToValues.put(LANGUAGE_COLUMN, generateLanguageValue(language));
            String selectionString = generateSelectionString(columnNamesToValues);
            // The map gives e.g. "name='x' AND language='empty'"; the appended condition keeps
            // rows with status 4 or higher, sorted by status ascending.
            cursor = database.query(OTA_METADATA_TABLE_NAME, generateColumns(), selectionString + " AND status>=4", null, null, null, STATUS_COLUMN);
            while (cursor != null && cursor.moveToNext()) {
                readyForInstallItems.add(createMetadataItem(cursor));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return readyForInstallItems;
    }

    /**
     * All versions and statuses for one name and language pair, sorted by name.
     */
    public List<VLOtaMetadataItem> getItemsByFileTypeAndLanguage(VLOtaUpdatesManagerFileType otaFileType, Language language) {
        Map<String, Object> columnNamesToValues = new HashMap<String, Object>();
        columnNamesToValues.put(NAME_COLUMN, otaFileType.getFileNameWithoutExtension());
        columnNamesToValues.put(LANGUAGE_COLUMN, generateLanguageValue(language));
        return getItemListByColumnNamesAndValues(columnNamesToValues);
    }

	/**
	 * Same pair, but only rows with status 3.
	 */
	public List<VLOtaMetadataItem> getDownloadItemsByFileTypeAndLanguage(VLOtaUpdatesManagerFileType otaFileType, Language language) {
	    Map<String, Object> columnNamesToValues = new HashMap<String, Object>();
        columnNamesToValues.put(NAME_COLUMN, otaFileType.getFileNameWithoutExtension());
        columnNamesToValues.put(LANGUAGE_COLUMN, generateLanguageValue(language));
        columnNamesToValues.put(STATUS_COLUMN, 3);
        return getItemListByColumnNamesAndValues(columnNamesToValues);
	}

	/**
	 * Same pair, but only rows with status 0.
	 */
	public List<VLOtaMetadataItem> getUnusedItemsByFileTypeAndLanguage(VLOtaUpdatesManagerFileType otaFileType, Language language){
	    Map<String, Object> columnNamesToValues = new HashMap<String, Object>();
        columnNamesToValues.put(NAME_COLUMN, otaFileType.getFileNameWithoutExtension());
        columnNamesToValues.put(LANGUAGE_COLUMN, generateLanguageValue(language));
        columnNamesToValues.put(STATUS_COLUMN, 0);
        return getItemListByColumnNamesAndValues(columnNamesToValues);
	}

	/**
	 * One DELETE removes every row with this name, status 6 and language, whatever the version. A
	 * failure rolls the transaction back and is not passed on to the caller.
	 */
	public void removeInUseItemsItemsByFileTypeAndLanguage(
			VLOtaUpdatesManagerFileType otaFileType, Language language) {
	    Map<String, Object> columnNamesToValues = new HashMap<String, Object>();
        columnNamesToValues.put(NAME_COLUMN, otaFileType.getFileNameWithoutExtension());
        columnNamesToValues.put(STATUS_COLUMN, 6);
        columnNamesToValues.put(LANGUAGE_COLUMN, generateLanguageValue(language));
        SQLiteDatabase database = null;
        synchronized (OtaMetadataDbProvider.class) {
            try {
                database = openDatabase(getContext());
                createMetadataTableIfNecessary(database);
                try {
                    database.beginTransaction();
                    database.delete(OTA_METADATA_TABLE_NAME, generateSelectionString(columnNamesToValues), null);
                    database.setTransactionSuccessful();
                } catch (Exception e) {
                } finally {
                    database.endTransaction();
                }
            } finally {
                if (database != null) {
                    database.close();
                }
            }
        }
	}
	
	/**
	 * Rows with status 1 in one language, across all file types.
	 */
	public List<VLOtaMetadataItem> getInitialItemsByLanguage(Language language) {
	    Map<String, Object> columnNamesToValues = new HashMap<String, Object>();
        columnNamesToValues.put(STATUS_COLUMN, 1);
        columnNamesToValues.put(LANGUAGE_COLUMN, generateLanguageValue(language));
        return getItemListByColumnNamesAndValues(columnNamesToValues);
	}
	
	/**
	 * First queries the matching rows, then deletes them by key through remove. The two steps take
	 * the class lock separately, so they are not one transaction. Each row adds its atomic id to
	 * the result, so ids shared by several rows repeat and a null id is kept.
	 */
	public List<String> removeItemsWithFileTypeLanguageAndState(
			VLOtaUpdatesManagerFileType fileType, Language language,
			Integer stateValue) {
	    Map<String, Object> columnNamesToValues = new HashMap<String, Object>();
        columnNamesToValues.put(NAME_COLUMN, fileType.getFileNameWithoutExtension());
        columnNamesToValues.put(LANGUAGE_COLUMN, generateLanguageValue(language));
        columnNamesToValues.put(STATUS_COLUMN, stateValue);
		List<VLOtaMetadataItem> list = getItemListByColumnNamesAndValues(columnNamesToValues);
		List<String> atomicIds = new ArrayList<String>();
		for (final VLOtaMetadataItem item : list) {
			atomicIds.add(item.getAtomicOperationId());
		}
		remove(list);
		return atomicIds;
	}
	
	/**
	 * For each old id, every row holding it gets newAtomicId, all in one transaction. Example:
	 * ["a", "b"] and "c" run two UPDATEs that move rows with 'a' and 'b' to 'c'. Returns true once
	 * the transaction is marked successful; on an exception the transaction rolls back and false
	 * is returned. An empty list commits nothing and returns true.
	 */
	public boolean updateAtomicId(List<String> oldAtomicIds, String newAtomicId) {
        SQLiteDatabase database = null;
        synchronized (OtaMetadataDbProvider.class) {
            try {
                database = openDatabase(getContext());
                createMetadataTableIfNecessary(database);
                database.beginTransaction();
                for (String oldAtomicId: oldAtomicIds) {
                    final ContentValues contentValues = new ContentValues();
                    contentValues.put(ATOMIC_OPERATION_ID_COLUMN, newAtomicId);
                    Map<String, Object> columnNamesToValues = new HashMap<String,Object>();
                    columnNamesToValues.put(ATOMIC_OPERATION_ID_COLUMN, oldAtomicId);
                    database.update(OTA_METADATA_TABLE_NAME, contentValues, generateSelectionString(columnNamesToValues), null);
                }
                database.setTransactionSuccessful();
                return true;
            } catch(Exception exception) {
            } finally {
                if (database != null) {
                    database.endTransaction();
                    database.close();
                }
            }
            return false;
        }
	}
	
	private List<VLOtaMetadataItem> getItemsByState(Integer state) {
		return getItemListBySingleColumnNameAndValue(STATUS_COLUMN, state);
	}
	
	/**
	 * Wraps one column-value pair in a map for the shared map-based read path.
	 */
	private List<VLOtaMetadataItem> getItemListBySingleColumnNameAndValue(String columnName, Object columnValue) {
	    Map<String, Object> columnNamesToValues = new HashMap<String, Object>();
        columnNamesToValues.put(columnName, columnValue);
	    return getItemListByColumnNamesAndValues(columnNamesToValues);
	}

	/**
	 * Shared read path for map filters. A missing context yields an empty list, whereas paths that
	 * call getContext() throw. The lock covers open and query; the close in the outer finally runs
	 * after the lock is released.
	 */
	private List<VLOtaMetadataItem> getItemListByColumnNamesAndValues(Map<String, Object> columnValues) {
        SQLiteDatabase database = null;
        List<VLOtaMetadataItem> resultItemList = new ArrayList<VLOtaMetadataItem>();
        Context context = getContext(false);
        if (context == null) {
            return resultItemList;
        }
        try {
            synchronized (OtaMetadataDbProvider.class) {
                database = openDatabase(context);
                createMetadataTableIfNecessary(database);
                resultItemList = doGetItemsByColumnNameAndValue(database, columnValues);
            }
        } finally {
            if (database != null) {
                database.close();
            }
        }
        return resultItemList;
	}

	/**
	 * Rows are sorted by name. fillItemsList never returns null, so items is null only if the
	 * query throws, and that exception propagates.
	 */
	private List<VLOtaMetadataItem> doGetItemsByColumnNameAndValue(SQLiteDatabase database, Map<String, Object> columnValues) {
		List<VLOtaMetadataItem> items = null;
        Cursor cursor = null;
        try {
            cursor = database.query(OTA_METADATA_TABLE_NAME, generateColumns(), generateSelectionString(columnValues), null,
                                            null, null, NAME_COLUMN);
            items = fillItemsList(cursor);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return items;
	}
	
	/**
	 * The cursor starts before the first row, so moveToNext visits every row. A null cursor yields
	 * an empty list.
	 */
	private List<VLOtaMetadataItem> fillItemsList(Cursor cursor) {
	    List<VLOtaMetadataItem> items = new ArrayList<VLOtaMetadataItem>();
		 if (cursor != null) {
             while (cursor.moveToNext()) {
                 items.add(createMetadataItem(cursor));
             }
         }
		 return items;
	}

	/**
	 * Builds the key triple the same way createContentValues stores it, so the row deleted is the
	 * one batchSave wrote for an equal item.
	 */
	private void doRemoveItem(SQLiteDatabase database,
			VLOtaMetadataItem metadataItem) {
	    Map<String, Object> columnNamesToValues = new HashMap<String, Object>();
        columnNamesToValues.put(NAME_COLUMN, metadataItem.getFileType().getFileNameWithoutExtension());
        columnNamesToValues.put(VERSION_COLUMN, metadataItem.getVersion());
        columnNamesToValues.put(LANGUAGE_COLUMN, generateLanguageValue(metadataItem.getLanguage()));
	    database.delete(OTA_METADATA_TABLE_NAME, generateSelectionString(columnNamesToValues), null);
	}
	
	/**
	 * Joins the pairs with " AND " between them, never after the last. Strings are quoted; other
	 * values are appended as text, and null as "null". Example: {name:"x", status:6} gives
	 * "name='x' AND status=6", with clause order following HashMap iteration. A null or empty map
	 * gives null, meaning no WHERE clause.
	 */
	private String generateSelectionString(Map<String, Object> columnNamesToValues) {
	    String selection = null;
	    if (columnNamesToValues != null && !columnNamesToValues.isEmpty()) {
	        StringBuilder builder = new StringBuilder();
	        int counter = 0;
	        for (Map.Entry<String, Object> entry : columnNamesToValues.entrySet()) {
                counter++;
                builder.append(entry.getKey()).append("=");
	            if (entry.getValue() instanceof String) {
	                // single quotes are doubled so the value stays a SQL string literal
	                builder.append("'").append(((String) entry.getValue()).replace("'", "''")).append("'");
	            }
	            else {
	                builder.append(entry.getValue());
	            }
	            if (counter < columnNamesToValues.size()) {
	              builder.append(" AND ");
	            }
	        }
	        selection = builder.toString();
	    }
	    return selection;
    }
	
	/**
	 * Gives "language == 'empty'" or "language != 'empty'"; SQLite accepts == as equality.
	 */
	private String getLanguageEmptyOrNotEmptyString(boolean empty) {
		return new StringBuilder()
				.append(LANGUAGE_COLUMN)
                .append(empty ? " == '" : " != '")
				.append(EMPTY_LANGUAGE_STUB)
				.append("'")
				.toString();
	}
	
	/** This method is deprecated and used for tests only.
	 */
    @Deprecated // for tests only
	public static SQLiteDatabase openOrCreateDatabaseForTests(Context context) {
		runningTests = true;
		return openDatabase(context);
	}

	/**
	 * MODE_PRIVATE database, created on first use. Each operation opens its own handle and closes
	 * it in a finally block.
	 */
	private static SQLiteDatabase openDatabase(Context context) {
		return context.openOrCreateDatabase(OTA_METADATA_DB_NAME, Context.MODE_PRIVATE, null);
	}

	// this method is deprecated and used for tests only
	@Deprecated // for tests only
	public static synchronized void createMetadataTableForTests(SQLiteDatabase database) {
		runningTests = true;
		OtaMetadataDbProvider.createMetadataTableIfNecessary(database);
	}

	// this method is deprecated and used for tests only
	@Deprecated // for tests only
	public static synchronized void deleteAllMetadataTableRows(SQLiteDatabase database) {
		// The WHERE clause "1" is true for every row, so the table is emptied but kept.
		runningTests = true;
		database.delete(OTA_METADATA_TABLE_NAME, "1", null);
	}

	// this method is deprecated and used for tests only
	@Deprecated // for tests only
	public static synchronized void deleteAndRecreateMetadataTableForTests(SQLiteDatabase database) {
		runningTests = true;
		// After the DROP the cache flag is reset, so the next call re-runs the creation query.
		database.execSQL("DROP TABLE IF EXISTS " + OTA_METADATA_TABLE_NAME);
		tableCreated = false;
		OtaMetadataDbProvider.createMetadataTableIfNecessary(database);
	}

	/**
	 * Runs the creation query when either the cache flag or the sqlite_master check says no table.
	 * Because the query uses IF NOT EXISTS, running it again is harmless. It locks on the class,
	 * which the callers already hold, so the lock is simply re-entered.
	 */
	private static synchronized void createMetadataTableIfNecessary(
			SQLiteDatabase database) {
		boolean tableCreatedReally = doesTableExist(database, OTA_METADATA_TABLE_NAME);
		if (!tableCreated || !tableCreatedReally) {
			database.execSQL(METADATA_TABLE_CREATION_QUERY);
			tableCreated = true;
		}
	}
	
	/**
	 * checks whether given table exist in given database
	 * 
	 * @param database
	 * @param tableName
	 * @return {@code true} if table exist, {@code false} otherwise
	 */
	private static boolean doesTableExist(SQLiteDatabase database,
			String tableName) {
		// DISTINCT folds index rows that share the table's tbl_name; any row means the table
		// exists. The cursor is closed even on the early return.
		Cursor cursor = null;
		try {
			cursor = database.rawQuery(
					"select DISTINCT tbl_name from sqlite_master where tbl_name = '"
							+ tableName + "'", null);
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					return true;
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return false;
	}

	/**
	 * Same mapping as createContentValues uses when writing, so filters on language match stored
	 * rows.
	 */
	private String generateLanguageValue(Language language) {
		return (language != null) ? 
				language.getLocaleString() :
				EMPTY_LANGUAGE_STUB;
	}
	
	/**
	 * Every column is read by name through getColumnIndex, so the order in generateColumns does
	 * not matter, but each column must be in that projection. The file type is resolved from the
	 * stored name.
	 */
	private VLOtaMetadataItem createMetadataItem(Cursor cursor) {
		return MetadataItemFactory.getItemInstance(
				VLOtaUpdatesManagerFileType.getByFileName(getCursorString(cursor, NAME_COLUMN)),
				getCursorString(cursor, VERSION_COLUMN),
				getCursorString(cursor, LINK_COLUMN),
				getLanguage(cursor),
				getCursorString(cursor, CHECKSUM_COLUMN),
				getCursorString(cursor, LOCAL_PATH_COLUMN),
				getCursorString(cursor, ATOMIC_OPERATION_ID_COLUMN),
				cursor.getInt(cursor.getColumnIndex(STATUS_COLUMN)),
				cursor.getLong(cursor.getColumnIndex(TIMESTAMP_COLUMN)),
				cursor.getLong(cursor.getColumnIndex(FILE_MODIFICATION_TIME_COLUMN)),
				cursor.getInt(cursor.getColumnIndex(DOWNLOAD_ATTEMPTS_COUNT_COLUMN)));
	}

	/**
	 * Reverse of generateLanguageValue: the stub gives null, anything else is parsed as a locale
	 * string.
	 */
	private Language getLanguage(Cursor cursor) {
		return (!isLanguageEmpty(cursor)) ?
				Language.fromLocaleString(getCursorString(cursor, LANGUAGE_COLUMN)) :
				null;
	}

	private boolean isLanguageEmpty(Cursor cursor) {
		return getCursorString(cursor, LANGUAGE_COLUMN).equals(
				EMPTY_LANGUAGE_STUB);
	}

	private String getCursorString(Cursor cursor, String columnName) {
		return cursor.getString(cursor.getColumnIndex(columnName));
	}

	/**
	 * Projection of all eleven table columns, matching what createMetadataItem reads.
	 */
	private String[] generateColumns() {
		return new String[] { NAME_COLUMN, VERSION_COLUMN, LINK_COLUMN,
				LANGUAGE_COLUMN, CHECKSUM_COLUMN,
				LOCAL_PATH_COLUMN, STATUS_COLUMN,
				ATOMIC_OPERATION_ID_COLUMN, TIMESTAMP_COLUMN,
				FILE_MODIFICATION_TIME_COLUMN, DOWNLOAD_ATTEMPTS_COUNT_COLUMN};
	}

	/**
	 * The status column stores getItemStateOrdinal(), the integer every status filter in this
	 * class compares against.
	 */
	private ContentValues createContentValues(VLOtaMetadataItem item) {
		final ContentValues result = new ContentValues();
		result.put(NAME_COLUMN, item.getFileType().getFileNameWithoutExtension());
		result.put(VERSION_COLUMN, item.getVersion());
		result.put(LINK_COLUMN, item.getLink());
		result.put(LANGUAGE_COLUMN, (item.getLanguage() != null) ? 
				                           item.getLanguage().getLocaleString() :
				                               EMPTY_LANGUAGE_STUB);
		result.put(CHECKSUM_COLUMN, item.getChecksum());
		result.put(LOCAL_PATH_COLUMN, item.getLocalPath());
		result.put(STATUS_COLUMN, item.getItemStateOrdinal());
		result.put(ATOMIC_OPERATION_ID_COLUMN, item.getAtomicOperationId());
		result.put(TIMESTAMP_COLUMN, item.getTimestamp());
		result.put(FILE_MODIFICATION_TIME_COLUMN, item.getFileModificationTime());
		result.put(DOWNLOAD_ATTEMPTS_COUNT_COLUMN, item.getDownloadAttemptsCount());
		return result;
	}

	private Context getContext() {
		return getContext(true);
	}
	
	/**
	 * With the flag true, a null application context throws IllegalStateException; map-based reads
	 * pass false and return empty lists instead.
	 */
	private Context getContext(boolean throwExceptionIfContextIsNull) {
		Context context = ApplicationAdapter.getInstance().getApplicationContext();
		if (context == null && throwExceptionIfContextIsNull) {
			throw new IllegalStateException("getContext: context is null; has the SDK been shut down?");
		}
		return context;
	}
	
	/**
	 * Get current versions of files that are in use.
	 * @param currentLanguage current language
	 * @param filesToFind set of file types to find
	 * @return mapped nameFiles to metadataItem.
	 * if file does not exist in metadata database it won't be in the map
	 */
	public Map<VLOtaUpdatesManagerFileType, VLOtaMetadataItem> getCurrentVersion(Language currentLanguage,Set<VLOtaUpdatesManagerFileType> filesToFind) {
		// Uses getContext(), so a missing context throws rather than returning an empty map.
		SQLiteDatabase database = null;
		synchronized (OtaMetadataDbProvider.class) {
			try{
				database = openDatabase(getContext());
				createMetadataTableIfNecessary(database);
				return getCurrentVersionFilesInUse(database, currentLanguage, filesToFind);
			} finally {
				if (database != null) {
				    database.close();
				}
			}
		}
	}

	/**
	 * Each row is put under its file type, so if several rows share a type (e.g. a stub-language
	 * row and a current-language row) the last one read wins. The query has no ORDER BY, so which
	 * row that is isn't fixed.
	 */
	private Map<VLOtaUpdatesManagerFileType, VLOtaMetadataItem> getCurrentVersionFilesInUse(SQLiteDatabase database, Language currentLanguage, Set<VLOtaUpdatesManagerFileType> filesToFind) {
		Map<VLOtaUpdatesManagerFileType, VLOtaMetadataItem> itemsByFileType = new HashMap<VLOtaUpdatesManagerFileType, VLOtaMetadataItem>();
		Cursor cursor = null;
		try {
			cursor = database.query(OTA_METADATA_TABLE_NAME, generateColumns(), generateCurrentVersionInUseSelection(currentLanguage, filesToFind), null, null, null, null);
			while (cursor.moveToNext()) {
				VLOtaMetadataItem item = createMetadataItem(cursor);
				itemsByFileType.put(item.getFileType(), item);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return itemsByFileType;
	}

	/**
	 * For names "a" and "b" and locale string L this gives "status=6 AND (name='a' OR name='b')
	 * AND (language='empty' OR language='L')". A null or empty set gives just "status=6", with no
	 * language filter at all. A non-empty set needs a non-null currentLanguage, because
	 * getLocaleString is called on it.
	 */
	private String generateCurrentVersionInUseSelection(Language currentLanguage, Set<VLOtaUpdatesManagerFileType> nameFiles) {
        StringBuilder select = new StringBuilder();
		select.append(STATUS_COLUMN).append("=").append(6);
		String selection;
		if (nameFiles == null || nameFiles.size() < 1) {
			selection = select.toString();
		}
		else {
			select.append(" AND (");
			boolean isNotFirst = false;
			for (VLOtaUpdatesManagerFileType nameValue : nameFiles) {
				if (isNotFirst) {
					select.append(" OR ");
				}
				else {
					isNotFirst = true;
				}
				select.append(NAME_COLUMN).append("='").append(nameValue.getFileNameWithoutExtension()).append("'");
			}
			select.append(") AND (").append(LANGUAGE_COLUMN).append("='").append(EMPTY_LANGUAGE_STUB).append("'");
            select.append(" OR ").append(LANGUAGE_COLUMN).append("='").append(currentLanguage.getLocaleString()).append("')");
			selection = select.toString();
		}
		return selection;
	}

	/**
	 * Rows with status 6 for one name and language pair, sorted by name.
	 */
	public List<VLOtaMetadataItem> getCurrentlyUsedItemsByFileTypeAndLanguage(VLOtaUpdatesManagerFileType otaFileType, Language language) {
	    Map<String, Object> columnNamesToValues = new HashMap<String, Object>();
        columnNamesToValues.put(NAME_COLUMN, otaFileType.getFileNameWithoutExtension());
        columnNamesToValues.put(LANGUAGE_COLUMN, generateLanguageValue(language));
        columnNamesToValues.put(STATUS_COLUMN, 6);
        return getItemListByColumnNamesAndValues(columnNamesToValues);
	}

	/**
	 * The language is dereferenced rather than mapped to the stub, so it must be non-null, and
	 * rows saved without a language are never returned.
	 */
	public List<VLOtaMetadataItem> getItemsByLanguage(Language language) {
		return getItemListBySingleColumnNameAndValue(LANGUAGE_COLUMN, language.getLocaleString());
	}
}
