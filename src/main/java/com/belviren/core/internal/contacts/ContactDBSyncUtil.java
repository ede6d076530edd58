/*
 * Keeps a local contact data table in step with the platform contacts provider, limited to
 * nickname, organization and structured-name rows. syncContacts reads a snapshot per raw contact
 * (version, starred, times contacted, lookup key) from both the provider and the local table. It
 * marks raw contacts that are missing locally or whose snapshot differs for re-copy, and marks
 * differing ones and those gone from the provider for deletion. Local rows are deleted first, the
 * normalize cache is then cleared, and re-copying runs through
 * updateContactDataWithLatestVersions, which pages ids in batches of 100 and fills each batch
 * through pullContactDataWithWhere.
 */
package com.belviren.core.internal.contacts;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.belviren.core.internal.contacts.contentprovider.DataTable;
import com.belviren.core.internal.contacts.contentprovider.FieldType;
import com.belviren.core.internal.contacts.contentprovider.TableBase;
import com.belviren.core.internal.contacts.phoneticencoding.PhoneticEncodingUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class ContactDBSyncUtil {

	/**
	 * Raw selection string shared by both snapshot queries, so both sides cover the same three
	 * mime types.
	 */
	public static final String SYNC_MIME_TYPES =
          "mimetype in ('" + ContactsContract.CommonDataKinds.Nickname.CONTENT_ITEM_TYPE + "', '" + ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE + "', '" + ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE + "')";

	/**
	 * Per-raw-contact snapshot; two snapshots match only when all four fields are equal.
	 */
	private static class ContactCompareData {
		private Integer m_version;
		private Integer m_starred;
		private Integer m_timesContacted;
		private String m_lookup;

		public ContactCompareData(Integer version, Integer starred, Integer timesContacted, String lookup) {
			m_version = version;
			m_starred = starred;
			m_timesContacted = timesContacted;
			m_lookup = lookup;
		}

		public Integer getVersion() {
			return m_version;
		}

		public Integer getStarred() {
			return m_starred;
		}

		public Integer getTimesContacted() {
			return m_timesContacted;
		}

		public String getLookup() {
			return m_lookup;
		}
	}

	public static void syncContacts(Context context) {
		ContentResolver contentResolver = context.getContentResolver();
		Uri contactDataUri = DataTable.getContentUri();

		// Keyed by raw_contact_id; several data rows can share one id, so put overwrites and the
		// last row read for an id wins.
		Map<Long, ContactCompareData> originalVersions = new HashMap<Long, ContactCompareData>();
		Map<Long, ContactCompareData> currentVersions = new HashMap<Long, ContactCompareData>();

		DataTable table = new DataTable();
		Set<Long> idsToDelete = new HashSet<Long>();
		List<Long> idsToUpdate = new ArrayList<Long>();

		Cursor cur = null;
		// Any exception is swallowed, so a failed read leaves the map with only the rows read
		// before it.
		try {
			cur = contentResolver.query(
					ContactsContract.Data.CONTENT_URI,
					new String[] { "raw_contact_id", "version", "starred", "times_contacted", "lookup" }, SYNC_MIME_TYPES, null, "raw_contact_id");
			if (cur != null) {
				if (cur.moveToFirst()) {
					do {
						originalVersions.put(cur.getLong(0), new ContactCompareData(cur.getInt(1), cur.getInt(2), cur.getInt(3), cur.getString(4)));
					} while (cur.moveToNext());
				}
			}
		} catch (Exception e) {
		} finally {
			if (cur != null) {
				cur.close();
			}
		}

		try {
			// Same snapshot as above, but read from the local table instead of the provider.
			cur = contentResolver.query(
					contactDataUri,
					new String[] { "DISTINCT raw_contact_id", "version", "starred", "times_contacted", "lookup" }, SYNC_MIME_TYPES, null, "raw_contact_id");
			if (cur != null) {
				if (cur.moveToFirst()) {
					do {
						currentVersions.put(cur.getLong(0), new ContactCompareData(cur.getInt(1), cur.getInt(2), cur.getInt(3), cur.getString(4)));
					} while (cur.moveToNext());
				}
			}
		} catch (Exception e) {
		} finally {
			if (cur != null) {
				cur.close();
			}
		}

		// A raw contact absent locally is only re-copied, since there is nothing to delete; a
		// differing one is both deleted and re-copied. For example, provider version 3 against
		// local version 2 for id 5 puts 5 in both collections, while a match on all four fields
		// leaves id 5 untouched.
		for (Entry<Long, ContactCompareData> entries : originalVersions.entrySet()) {
			ContactCompareData currentCompareData = currentVersions.get(entries.getKey());
			boolean sync = false;

			if (currentCompareData == null) {
				sync = true;
			} else if (entries.getValue() == null ||
					!currentCompareData.getVersion().equals(entries.getValue().getVersion()) ||
					!currentCompareData.getStarred().equals(entries.getValue().getStarred()) ||
					!currentCompareData.getTimesContacted().equals(entries.getValue().getTimesContacted()) ||
					!currentCompareData.getLookup().equals(entries.getValue().getLookup())) {

				sync = true;
				idsToDelete.add(entries.getKey());
			}

			if (sync) {
				idsToUpdate.add(entries.getKey());
			}
		}

		// Local raw contacts no longer in the provider are deleted and not re-copied.
		for (Entry<Long, ContactCompareData> entries : currentVersions.entrySet()) {
			if (originalVersions.get(entries.getKey()) == null) {
				idsToDelete.add(entries.getKey());
			}
		}

		// Builds a comma-separated id list; ids 4 and 9 give "raw_contact_id in ( 4, 9 )".
		StringBuilder deleteClause = new StringBuilder();
		for (Iterator<Long> idIter = idsToDelete.iterator(); idIter.hasNext();) {
			Long deleteId = idIter.next();
			if (deleteClause.length() > 0) {
				deleteClause.append(", ");
			}
			deleteClause.append(deleteId.toString());
		}

		String whereClause = "raw_contact_id in ( " + deleteClause.toString() + " )";
		try {
			contentResolver.delete(contactDataUri, whereClause, null);
		} catch (Exception e) {
		}

		// Runs after the delete and before any rows are reinserted.
		ContactDBNormalizeUtil.cleanCache();

		try {
			updateContactDataWithLatestVersions(context, contactDataUri, table, idsToUpdate);
		} catch (Exception e) {
		}

	}

	/**
	 * Queries the table's provider Uri, projecting the keys of the renamed-fields map, and builds
	 * one ContentValues per row keyed by provider column name. The value type is taken from
	 * fieldsMap through the renamed entry's value, and column indexes are looked up once and
	 * cached in columnIndexMap.
	 */
	protected static ContentValues[] pullContactDataWithWhere(Context context, TableBase table, String where, String[] whereArgs) {

		ArrayList<ContentValues> contentValues = new ArrayList<ContentValues>();

		Cursor cursor = null;
		LinkedHashMap<String, FieldType> fieldsMap = table.getFieldsMap();
		Map<String, Integer> columnIndexMap = new HashMap<String, Integer>();

		try {
			cursor = context.getContentResolver().query(table.getContactsContractUri(), table.getRenamedFieldsMap().keySet().toArray(new String[0]), where, whereArgs, null);
			long id_count = 0;

			for (boolean hasItem = cursor.moveToFirst(); hasItem; hasItem = cursor.moveToNext()) {
				ContentValues values = new ContentValues();
				for (Map.Entry<String, String> field : table.getRenamedFieldsMap().entrySet()) {
					Integer columnIndex = columnIndexMap.get(field.getKey());
					// Entries keyed "_id" are not copied into values.
					if (field.getKey() != "_id") {

						if (columnIndex == null) {
							columnIndex = cursor.getColumnIndex(field.getKey());
							columnIndexMap.put(field.getKey(), columnIndex);
						}

						try {

							// A type outside the listed cases, or a failed read, leaves that
							// column out of values for this row.
							switch (fieldsMap.get(field.getValue())) {
							case TEXT:
							case STRING:
								values.put(field.getKey(), cursor.getString(columnIndex));
								break;
							case INTEGER:
								values.put(field.getKey(), cursor.getInt(columnIndex));
								break;
							case LONG:
								values.put(field.getKey(), cursor.getLong(columnIndex));
								break;
							default:
								break;
							}
						} catch (Exception e) {
						}
						id_count++;
					}
				}
				contentValues.add(values);
			}
		} catch (IllegalArgumentException e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return contentValues.toArray(new ContentValues[0]);
	}

	// Copies the given raw contacts into the local table in batches of up to 100 ids.
	private static void updateContactDataWithLatestVersions(Context context, Uri uri, TableBase table, List<Long> idList) {
		// For 250 ids the batches are [0,100), [100,200) and [200,250); an empty list skips the
		// loop entirely.
		int pagesize = 100;
		int idlistSize = idList.size();
		int i = 0;
		int spanSize = pagesize;
		if (idlistSize <= pagesize) {
			spanSize = idlistSize;
		}

		StringBuilder whereBuilder = null;
		while (i != idlistSize) {
			// The placeholder clause is rebuilt only on the first pass or when a batch is not a
			// full page, so full batches reuse the same 100 placeholders.
			if (spanSize - i != pagesize || whereBuilder == null) {
				whereBuilder = new StringBuilder();
				whereBuilder.append("raw_contact_id").append(" in (");
				for (int idx = i; idx < spanSize; idx++) {
					whereBuilder.append("?");
					if (idx + 1 != spanSize) {
						whereBuilder.append(",");
					}
				}
				whereBuilder.append(")");
			}
			ContentResolver res = context.getContentResolver();
			// The batch is a view into idList covering indexes i up to spanSize.
			List<Long> idBatch = idList.subList(i, spanSize);
			String[] whereArgs = new String[idBatch.size()];
			int arg = 0;
			for (Long id : idBatch) {
				whereArgs[arg++] = String.valueOf(id);
			}
			ContentValues[] contentValues = pullContactDataWithWhere(context, table, whereBuilder.toString(), whereArgs);
			res.bulkInsert(uri, contentValues);

			// Normalizing and phonetic encoding follow the bulk insert and get the same batch ids.
			ContactDBNormalizeUtil.normalizeContactData(res, uri, idBatch);

			PhoneticEncodingUtils.encodeContactData(res, uri, idBatch);
			i = spanSize;
			// The next batch ends one page further on, or at the list end once fewer than a full
			// page remain beyond spanSize.
			if (idlistSize > spanSize + pagesize) {
				spanSize += pagesize;
			} else {
				spanSize = idlistSize;
			}
		}
	}

}
