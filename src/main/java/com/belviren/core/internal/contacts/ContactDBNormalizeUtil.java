/*
 * Runs text through one fixed, ordered chain of name normalizers, each step receiving the previous
 * step's output. normalizeValue memoizes chain results in a static map guarded by a lock, and
 * cleanCache discards that map. normalizeContactData rebuilds the stored normalized copies for a
 * set of raw contacts. It deletes their earlier normalized rows, reads their structured name,
 * nickname and organization rows, and normalizes columns data1 to data9 with the non-scoring
 * normalizers. It then inserts the changed values as rows whose mimetype carries a suffix. Before
 * each batch is applied, the phonetic normalizers have their tool released, and failures are
 * logged rather than thrown.
 */
package com.belviren.core.internal.contacts;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Nickname;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.util.Log;

import com.belviren.core.internal.contacts.normalizers.AccentedCharactersContactNameNormalizer;
import com.belviren.core.internal.contacts.normalizers.ArticlePrepositionNormalizer;
import com.belviren.core.internal.contacts.normalizers.CommonAbbreviationContactNormalizer;
import com.belviren.core.internal.contacts.normalizers.ContactNameNormalizer;
import com.belviren.core.internal.contacts.normalizers.DowncaseContactNameNormalizer;
import com.belviren.core.internal.contacts.normalizers.JapaneseHonorificsContactNameNormalizer;
import com.belviren.core.internal.contacts.normalizers.LatinNumericContactNormalizer;
import com.belviren.core.internal.contacts.normalizers.PhoneticNormalizer;
import com.belviren.core.internal.contacts.normalizers.SpacesContactNameNormalizer;
import com.belviren.core.internal.contacts.normalizers.SpanishNormalizer;
import com.belviren.core.internal.contacts.normalizers.SpecialCharactersContactNameNormalizer;
import com.belviren.core.internal.contacts.normalizers.SuffixNormalizer;
import com.belviren.core.internal.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactDBNormalizeUtil {
    private static final String TAG = ContactDBNormalizeUtil.class.getSimpleName();
    /**
     * Appended to a standard data mimetype to mark rows holding normalized copies; both the delete
     * and the inserts in normalizeContactData key on it.
     */
    public static final String NORMALIZED_MIME_EXTENSION = "_svoice_normalization";
    /**
     * Null until the first normalizeValue call and again after cleanCache; only read or replaced
     * while holding NORMALIZE_VALUES_CACHE_LOCK.
     */
    private static Map<String,String> normalizeValuesCache = null;
    private static final Object NORMALIZE_VALUES_CACHE_LOCK = new Object();

    /**
     * Registration order is application order in both normalizeValue and normalizeContactData, so
     * reordering these adds changes every result.
     */
    private static final List<ContactNameNormalizer> NORMALIZERS = new ArrayList<ContactNameNormalizer>();

    static {
        NORMALIZERS.add(new SpacesContactNameNormalizer());
        NORMALIZERS.add(new DowncaseContactNameNormalizer());
        NORMALIZERS.add(new ArticlePrepositionNormalizer());
        NORMALIZERS.add(new SpecialCharactersContactNameNormalizer());
        NORMALIZERS.add(new AccentedCharactersContactNameNormalizer());
        NORMALIZERS.add(new JapaneseHonorificsContactNameNormalizer());
        NORMALIZERS.add(new PhoneticNormalizer());
        NORMALIZERS.add(new CommonAbbreviationContactNormalizer());
        NORMALIZERS.add(new SuffixNormalizer());
        NORMALIZERS.add(new LatinNumericContactNormalizer());
        NORMALIZERS.add(new SpanishNormalizer());
    }
    /**
     * On a cache miss, every normalizer whose canNormalize accepts the current text is applied,
     * scoring-only ones included. The result is stored under the original input, and lookup,
     * computation and store all run inside one lock.
     */
    public static String normalizeValue(String input) {
        synchronized (NORMALIZE_VALUES_CACHE_LOCK) {
            if (normalizeValuesCache == null) {
                normalizeValuesCache = new HashMap<String, String>();
            }

            String ret = normalizeValuesCache.get(input);
            if(ret == null) {
                // Kept because input is reassigned inside the loop and the cache key must be the
                // caller's value.
                String origQeury = input;
                for (ContactNameNormalizer n : NORMALIZERS) {
                    // Checked against the partly normalized text, not the original input.
                    if (n.canNormalize(input)) {
                        input = n.normalize(input);
                    }
                }
                normalizeValuesCache.put(origQeury, input);
                ret = input;
            }

            return ret;
        }
    }
    
    /**
     * Dropping the whole map makes the next normalizeValue call start an empty one, so every value
     * is recomputed.
     */
    public static void cleanCache() {
        synchronized (NORMALIZE_VALUES_CACHE_LOCK) {
            normalizeValuesCache = null;
        }
    }

    public static void normalizeContactData(ContentResolver cR,Uri contentUri, List<Long> rawContactIds){
    Cursor c = null;
        // Ids are joined into an inline IN list, for example [12, 40] becomes "12,40", and that
        // list is placed directly into both where clauses.
        String rawContactId = StringUtils.join(rawContactIds, ",");
        // Used both to read each source column and as the key for its normalized value, so a
        // normalized value lands in the same column as its original.
        String[] dataColumnNames = {"data1","data2","data3","data4","data5","data6","data7","data8","data9"};
        String[] projection = {
                ContactsContract.Data.MIMETYPE,
                ContactsContract.Data.CONTACT_ID,
                ContactsContract.Data.RAW_CONTACT_ID,
                ContactsContract.Data.LOOKUP_KEY,
                ContactsContract.Data.DISPLAY_NAME,
                ContactsContract.Data.STARRED,
                ContactsContract.Data.DATA1,
                ContactsContract.Data.DATA2,
                ContactsContract.Data.DATA3,
                ContactsContract.Data.DATA4,
                ContactsContract.Data.DATA5,
                ContactsContract.Data.DATA6,
                ContactsContract.Data.DATA7,
                ContactsContract.Data.DATA8,
                ContactsContract.Data.DATA9,
                ContactsContract.Data.TIMES_CONTACTED,
                ContactsContract.Data.PHONETIC_NAME

        };
        // The delete and inserts go through this URI, which is flagged as a sync-adapter caller,
        // while the query below uses plain contentUri.
        Uri syncContentProviderUri = contentUri.buildUpon()
                .appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true")
                .build();
        String[] normalizedMimetypes = {
                StructuredName.CONTENT_ITEM_TYPE + NORMALIZED_MIME_EXTENSION,
                Nickname.CONTENT_ITEM_TYPE + NORMALIZED_MIME_EXTENSION,
                Organization.CONTENT_ITEM_TYPE + NORMALIZED_MIME_EXTENSION
        };
        try {
            // Remove previously stored normalized data before inserting the new one
            StringBuilder normalizedSet = new StringBuilder();
            boolean first = true;
            // Builds a quoted, comma-separated list such as 'a', 'b', 'c' for the SQL IN clause.
            for (String mimetype : normalizedMimetypes) {
                if (first) {
                    first = false;
                } else {
                    normalizedSet.append(", ");
                }
                normalizedSet.append("'" + mimetype + "'");
            }
            String whereClauseDeleteNormalizations = String.format("%s IN (%s) AND %s in (%s)", ContactsContract.Data.RAW_CONTACT_ID, rawContactId, ContactsContract.Data.MIMETYPE, normalizedSet.toString());
            // Deleting first makes repeated runs for the same contacts replace normalized rows
            // instead of adding duplicates.
            cR.delete(syncContentProviderUri, whereClauseDeleteNormalizations, null);

            // The three source mimetypes are bound as arguments, in the same order as args; the
            // ids are inlined.
            String where = String.format("%s IN (?,?,?) AND %s IN (%s)", ContactsContract.Data.MIMETYPE, ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
            String[] args = {ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE, ContactsContract.CommonDataKinds.Nickname.CONTENT_ITEM_TYPE};

            c = cR.query(contentUri, projection, where, args, null);
            ArrayList<ContentProviderOperation> coottionSyncNorm = new ArrayList<ContentProviderOperation>();
            String auth = syncContentProviderUri.getAuthority();

            // With no source rows, the phonetic tool is still released and an empty batch is
            // applied before returning; the finally block closes the cursor.
            if (!c.moveToFirst()) {
                cleanNormalizers();
                cR.applyBatch(auth, coottionSyncNorm);
                return;
            }

            do {
                // One insert per source row. The contact identity and display fields are copied so
                // the normalized row carries them without a join.
                ContentProviderOperation.Builder dataUpdateBuilder = ContentProviderOperation.newInsert(syncContentProviderUri);


                dataUpdateBuilder.withValue(ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID, c.getInt(c.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID)));
                // A nickname row, for instance, yields a row with the nickname mimetype plus the
                // suffix, which the next run's delete will match.
                dataUpdateBuilder.withValue(ContactsContract.CommonDataKinds.StructuredName.MIMETYPE, c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.MIMETYPE)) + NORMALIZED_MIME_EXTENSION);

                dataUpdateBuilder.withValue(ContactsContract.CommonDataKinds.StructuredName.CONTACT_ID, c.getInt(c.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.CONTACT_ID)));
                dataUpdateBuilder.withValue(ContactsContract.CommonDataKinds.StructuredName.LOOKUP_KEY, c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.LOOKUP_KEY)));

                dataUpdateBuilder.withValue(ContactsContract.Data.DISPLAY_NAME, c.getString(c.getColumnIndex(ContactsContract.Data.DISPLAY_NAME)));
                dataUpdateBuilder.withValue(ContactsContract.CommonDataKinds.StructuredName.STARRED, c.getInt(c.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.STARRED)));
                dataUpdateBuilder.withValue(ContactsContract.CommonDataKinds.StructuredName.TIMES_CONTACTED, c.getInt(c.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.TIMES_CONTACTED)));

                dataUpdateBuilder.withValue(ContactsContract.CommonDataKinds.StructuredName.PHONETIC_NAME, c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.PHONETIC_NAME)));

                boolean foundAnyData = false;
                for (String name : dataColumnNames) {
                    String columnName_Orig = c.getString(c.getColumnIndex(name));
                    // Null or whitespace-only columns are skipped and never written to the new
                    // row.
                    if (!StringUtils.isNullOrWhiteSpace(columnName_Orig)) {
                        String columnName = columnName_Orig;
                        boolean preserveEmptyNormalization = false;
                        for (ContactNameNormalizer n : NORMALIZERS) {
                            // Scoring-only normalizers are left out here but used by
                            // normalizeValue, so stored values can differ from normalizeValue
                            // output for the same text. This path also bypasses the cache.
                            if (n.scoringOnly()) {
                                continue;
                            }
                            if (n.canNormalize(columnName)) {
                                columnName = n.normalize(columnName);
                                // A phonetic step forces the column to be stored even when the
                                // text ends up unchanged.
                                if (n instanceof PhoneticNormalizer) {
                                    preserveEmptyNormalization = true;
                                }
                            }
                        }
                        // For example, if data1 comes out exactly as it went in and no phonetic
                        // step ran, data1 stays unset. If data2 changed, it is set and the row is
                        // inserted.
                        if (!columnName_Orig.equals(columnName) || preserveEmptyNormalization) {
                            // Can save space by not storing the data if both original and normalized values are the same
                            // However, the phonetic details must be maintained
                            foundAnyData = true;
                            dataUpdateBuilder.withValue(name, columnName);
                        }
                    }
                }
                // A source row with nothing to store produces no insert, so unchanged contacts
                // leave no normalized rows after the delete.
                if (foundAnyData) {
                    coottionSyncNorm.add(dataUpdateBuilder.build());
                }
            } while (c.moveToNext());

            // The phonetic tool is released once per call, after all rows are normalized and
            // before the batch is applied.
            cleanNormalizers();
            cR.applyBatch(auth, coottionSyncNorm);
        } catch (Exception e) {
            Log.e(TAG, "normalizeContactData: " + Log.getStackTraceString(e));
        } finally {
            // Runs on every path, including the early return and after a caught exception.
            if (c != null) {
                try {
                    c.close();
                } catch (Exception e) {
                    Log.e(TAG, "normalizeContactData: " + Log.getStackTraceString(e));
                }
            }
        }

    }
    /**
     * Only PhoneticNormalizer instances are touched; every registered one gets cleanTool called.
     */
    private static void cleanNormalizers() {
        for (ContactNameNormalizer n : NORMALIZERS) {
            if (n instanceof PhoneticNormalizer) {
                ((PhoneticNormalizer) n).cleanTool();
            }
        }
    }
}
