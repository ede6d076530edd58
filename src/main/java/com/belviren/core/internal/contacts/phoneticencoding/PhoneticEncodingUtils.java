package com.belviren.core.internal.contacts.phoneticencoding;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.util.Log;

import com.belviren.core.internal.util.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The Phonetic Encoding Utils class has helper methods to encode the contact data & to extend the
 * where clause for searches to take into account the encoded data.
 *
 */
public final class PhoneticEncodingUtils {

    private static final String TAG = PhoneticEncodingUtils.class.getSimpleName();

    /**
     * All phonetic encoders used for encoding.
     */
    private final static List<PhoneticEncoder> PHONETIC_ENCODERS;

    static {
        PHONETIC_ENCODERS = new ArrayList<PhoneticEncoder>();
        PHONETIC_ENCODERS.add(new PrimaryDoubleMetaphonePhoneticEncoder());
        PHONETIC_ENCODERS.add(new KoreanPhoneticEncoder());
    }

    /**
     * Default constructor is private since this class has all static helper methods.
     */
    private PhoneticEncodingUtils() {
    }

    /**
     * Takes in a query split into a list of words and a list of encoder class types &
     * returns an SQL where clause that has queries using the encoders for the given mime type.
     *
     * @param query          The query to be modified and used for search.
     * @param encoderClasses The encoder class whose data is to be searched additionally.
     * @param fields         The fields to be searched.
     * @return A modified sql where clause text to use in search.
     */
    public static String queryToWhereClauseWithEncoding(List<String> query, List<Class<? extends PhoneticEncoder>> encoderClasses, String... fields) {
        StringBuilder whereClause = new StringBuilder();
        int counter = 0;

        for (PhoneticEncoder encoder : PHONETIC_ENCODERS) {
            if (encoderClasses.contains(encoder.getClass())) {
                if (counter != 0) {
                    whereClause.append(" OR ");
                }
                List<String> extendedMimeTypes = new ArrayList<String>();
                Iterator iterator = encoder.getMimetypeList().iterator();
                while (iterator.hasNext()) {
                    String mimetype = (String) iterator.next();
                    extendedMimeTypes.add(mimetype);
                }
                whereClause.append("( mimetype IN (");
                boolean first = true;
                for (Iterator<String> iterator1 = extendedMimeTypes.iterator(); iterator1.hasNext(); whereClause.append('\'').append(iterator1.next()).append('\'')) {
                    if (!first) {
                        whereClause.append(", ");
                    }
                    first = false;
                }
                whereClause.append(")");
                whereClause.append(" AND ");
                whereClause.append(encoder.getNameQueryPart(query, fields)).append(")");
                counter++;
            }
        }
        return whereClause.toString();
    }

    /**
     * This method will encode the given raw contact IDs list for every phonetic encoder.
     * It uses cursors to get contact data.
     * Altering / Adding contact data is a potentially expensive operation, so using
     * {@link ContentProviderOperation} for bulk contact data updates.
     *
     * @param contentResolver The content resolver for the context.
     * @param origUri         The uri that references the contact data table.
     * @param rawContactIds   The raw contact ids for the contact data to be encoded.
     */
    public static void encodeContactData(ContentResolver contentResolver, Uri origUri, List<Long> rawContactIds) {
        Cursor c = null;

        final String idListAsString = StringUtils.join(rawContactIds, ",");

        final String[] projection = {"mimetype", "contact_id",
                "raw_contact_id", "lookup", "display_name", "starred", "data1", "data2", "data3", "data4", "data5", "data6", "data7", "data8", "data9", "times_contacted", "phonetic_name"};

        List<String> mimetypeList = new ArrayList<String>();
        for (PhoneticEncoder encoder : PHONETIC_ENCODERS) {
            // Deleting all encoder mime types
            mimetypeList.addAll(encoder.getMimetypeList());
        }

        try {
            StringBuilder mimetypeListString = new StringBuilder();
            boolean first = true;
            Iterator iterator = mimetypeList.iterator();
            while (iterator.hasNext()) {
                String type = (String) iterator.next();

                if (first) {
                    first = false;
                } else {
                    mimetypeListString.append(", ");
                }
                mimetypeListString.append("'").append(type).append("'");
            }

            final Uri uri = origUri.buildUpon().appendQueryParameter("caller_is_syncadapter", "true").build();
            final String where = String.format("%s IN (%s) AND %s in (%s)", "raw_contact_id", idListAsString, "mimetype", mimetypeListString.toString());
            contentResolver.delete(uri, where, null);

            c = contentResolver.query(origUri, projection, String.format("%s IN (?,?,?) AND %s IN (%s)", "mimetype", "raw_contact_id", idListAsString), new String[]{"vnd.android.cursor.item/name", "vnd.android.cursor.item/organization", "vnd.android.cursor.item/nickname"}, null);
            ArrayList<ContentProviderOperation> operations = getOperations(origUri, c);
            applyOperations(contentResolver, uri.getAuthority(), operations);
        }
        catch (Exception ex) {
            Log.e(TAG, "encodeContactData: " + Log.getStackTraceString(ex));
        }
        finally {
            try {
                if (c != null) {
                    c.close();
                }
            }
            catch (Exception ex) {
                Log.e(TAG, "encodeContactData: " + Log.getStackTraceString(ex));
            }
        }
    }

    public static void clearEncodersCachedValues() {
        for (PhoneticEncoder encoder : PHONETIC_ENCODERS) {
            encoder.clearCachedValues();
        }
    }

    /**
     * Gets a list of operations to be applied using a Content Resolver.
     *
     * @param uri The Uri used for the operations list.
     * @param c   The Cursor used to create the list of operations.
     * @return The list of operations.
     */
    private static ArrayList<ContentProviderOperation> getOperations(Uri uri, Cursor c) {
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();

        if (c.moveToFirst()) {
            do {
                ArrayList<String> prevPhoneticEncoding = new ArrayList<String>();

                ContentProviderOperation operation;
                // Encode and add all supported data with each encoder
                for (PhoneticEncoder encoder : PHONETIC_ENCODERS) {
                    ArrayList<String> phoneticEncoding = new ArrayList<String>();
                    operation = getNextOperation(uri, c, encoder, prevPhoneticEncoding, phoneticEncoding);
                    prevPhoneticEncoding = phoneticEncoding;
                    if (operation != null) {
                        operations.add(operation);
                    }
                }
            } while (c.moveToNext());
        }
        return operations;
    }

    /**
     * Processes the cursor position based data for the given phonetic encoder.
     *
     * @param uri                     The uri to be used for the operation.
     * @param c                       The cursor whose position has to be used for fetching data.
     * @param encoder                 The phonetic encoder that has to be used to encode the fetched data.
     * @param prevPhoneticEncoding    The phonetic encodings generated by the previous encoder for the same row of contact data.
     * @param phoneticEncoding        The new phonetic encodings, that are newly generated for the contact data from this current set of data.
     * @return A {@link ContentProviderOperation} that has to be applied through a content resolver, or null if nothing was encoded.
     */
    private static ContentProviderOperation getNextOperation(Uri uri, Cursor c, PhoneticEncoder encoder,
                                                             List<String> prevPhoneticEncoding, List<String> phoneticEncoding) {
        final String[] dataColumnNames = encoder.getDataColumns();

        ContentProviderOperation.Builder operationBuilder = ContentProviderOperation.newInsert(uri.buildUpon()
                .appendQueryParameter("caller_is_syncadapter", "true")
                .build());

        ContentProviderOperation operation = null;
        boolean foundEncodedData = false;
        int i = 0;
        for (String columnName : dataColumnNames) {
            String name = c.getString(c.getColumnIndex(columnName));

            // Encoding the data if it can be encoded by the encoder & adding the phonetic encoded data columns to the contact data operation
            if (!StringUtils.isNullOrWhiteSpace(name) && encoder.canEncode(name)) {
                String encodedName = encoder.encode(name);

                // If the phonetic encoding is just white space, then ignoring it (the index is not advanced)
                if (encodedName.trim().equals("")) {
                    continue;
                }

                boolean notEqualToPrevEncoding;
                if (prevPhoneticEncoding != null && prevPhoneticEncoding.size() == dataColumnNames.length) {
                    notEqualToPrevEncoding = !prevPhoneticEncoding.get(i).equals(encodedName);
                }
                else {
                    notEqualToPrevEncoding = true;
                }

                // A field with the same encoding value as the previous encoder produced is not added again
                if (encodedName.equals("") || !notEqualToPrevEncoding) {
                    phoneticEncoding.add(i, "");
                }
                else {
                    operationBuilder.withValue(columnName, encodedName);
                    phoneticEncoding.add(i, encodedName);
                    foundEncodedData = true;
                }
            }
            else {
                phoneticEncoding.add(i, "");
            }
            i++;
        }

        if (foundEncodedData) {
            // Add all the attributes that need to be saved with each data item to the operation
            operationBuilder.withValue("raw_contact_id", c.getInt(c.getColumnIndex("raw_contact_id")));
            String mimeType = c.getString(c.getColumnIndex("mimetype")) + encoder.getMimeType();
            operationBuilder.withValue("mimetype", mimeType);
            operationBuilder.withValue("contact_id", c.getInt(c.getColumnIndex("contact_id")));
            operationBuilder.withValue("lookup", c.getString(c.getColumnIndex("lookup")));
            operationBuilder.withValue("display_name", c.getString(c.getColumnIndex("display_name")));
            operationBuilder.withValue("starred", c.getInt(c.getColumnIndex("starred")));
            operationBuilder.withValue("times_contacted", c.getInt(c.getColumnIndex("times_contacted")));
            operationBuilder.withValue("phonetic_name", c.getString(c.getColumnIndex("phonetic_name")));
            operation = operationBuilder.build();
        }
        return operation;
    }

    /**
     * Taking in a list of operations to be applied, applies them in batches of at most 300 operations.
     *
     * @param contentResolver The content resolver to use.
     * @param authority       The authority being used.
     * @param operations      The list of operations to apply.
     * @throws android.os.RemoteException           If applying a batch fails.
     * @throws android.content.OperationApplicationException If an operation of a batch could not be applied.
     */
    private static void applyOperations(ContentResolver contentResolver, String authority, ArrayList<ContentProviderOperation> operations) throws RemoteException, OperationApplicationException {
        int maxSizeOfOperations = 300;
        int numberOfSlides = (operations.size() / maxSizeOfOperations);
        for (int i = 0; i <= numberOfSlides; i++) {
            int end = ((i + 1) * maxSizeOfOperations) < operations.size() ? ((i + 1) * maxSizeOfOperations) : operations.size();
            ArrayList<ContentProviderOperation> subList = new ArrayList<ContentProviderOperation>(operations.subList(i * maxSizeOfOperations, end));
            contentResolver.applyBatch(authority, subList);
        }
    }

}
