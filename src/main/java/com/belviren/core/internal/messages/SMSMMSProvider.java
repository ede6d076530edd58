package com.belviren.core.internal.messages;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.PhoneLookup;
import android.provider.Telephony;

import com.belviren.core.internal.util.ApplicationAdapter;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;

/**
 * Reads the new (unread, received) messages from the telephony provider: SMS from content://sms, MMS from
 * content://mms with the text of their parts and the sender of their address rows. Senders are named after
 * the contact that has their number.
 */
public class SMSMMSProvider {
    private static final Uri SMS_URI = Telephony.Sms.CONTENT_URI;
    public static final Uri MMS_URI = Telephony.Mms.CONTENT_URI;
    private static final String TYPE_SMS = "SMS";
    private static final String TYPE_MMS = "MMS";
    /** MMS address row of the sender (PduHeaders.FROM). */
    private static final int MMS_ADDRESS_FROM = 137;

    private static SMSMMSProvider instance;

    public static synchronized SMSMMSProvider getInstance() {
        if (instance == null) {
            instance = new SMSMMSProvider();
        }
        return instance;
    }

    /**
     * The new messages, oldest first; with a maximum above 0, only that many of the newest.
     */
    public LinkedList<SMSMMSAlert> getAllNewAlerts(int max) {
        ContentResolver resolver = ApplicationAdapter.getInstance().getApplicationContext().getContentResolver();
        LinkedList<SMSMMSAlert> alerts = new LinkedList<SMSMMSAlert>();
        Cursor sms = resolver.query(SMS_URI, new String[] {Telephony.Sms._ID, Telephony.Sms.ADDRESS, Telephony.Sms.BODY,
                Telephony.Sms.DATE}, Telephony.Sms.TYPE + "=" + Telephony.Sms.MESSAGE_TYPE_INBOX + " AND "
                + Telephony.Sms.READ + "=0", null, null);
        if (sms != null) {
            try {
                while (sms.moveToNext()) {
                    String address = sms.getString(1);
                    alerts.add(new SMSMMSAlert(sms.getLong(0), address, getSenderName(resolver, address), TYPE_SMS,
                            sms.getString(2), sms.getLong(3)));
                }
            } finally {
                sms.close();
            }
        }
        Cursor mms = resolver.query(MMS_URI, new String[] {Telephony.Mms._ID, Telephony.Mms.DATE},
                Telephony.Mms.MESSAGE_BOX + "=" + Telephony.Mms.MESSAGE_BOX_INBOX + " AND " + Telephony.Mms.READ + "=0",
                null, null);
        if (mms != null) {
            try {
                while (mms.moveToNext()) {
                    long id = mms.getLong(0);
                    String address = getFirstValue(resolver, MMS_URI.buildUpon().appendPath(String.valueOf(id))
                            .appendPath("addr").build(), Telephony.Mms.Addr.ADDRESS, Telephony.Mms.Addr.TYPE + "="
                            + MMS_ADDRESS_FROM);
                    String text = getFirstValue(resolver, Uri.withAppendedPath(MMS_URI, "part"), Telephony.Mms.Part.TEXT,
                            Telephony.Mms.Part.MSG_ID + "=" + id + " AND " + Telephony.Mms.Part.CONTENT_TYPE
                                    + "='text/plain'");
                    // the MMS date is in seconds
                    alerts.add(new SMSMMSAlert(id, address, getSenderName(resolver, address), TYPE_MMS, text,
                            mms.getLong(1) * 1000));
                }
            } finally {
                mms.close();
            }
        }
        Collections.sort(alerts, new Comparator<SMSMMSAlert>() {
            @Override
            public int compare(SMSMMSAlert a, SMSMMSAlert b) {
                return Long.compare(a.getTimestamp(), b.getTimestamp());
            }
        });
        while (max > 0 && alerts.size() > max) {
            alerts.removeFirst();
        }
        return alerts;
    }

    /** Marks the message as read in the telephony provider. */
    public void markAsRead(Context context, long id, String type) {
        ContentValues values = new ContentValues();
        values.put(Telephony.Sms.READ, 1);
        context.getContentResolver().update(ContentUris.withAppendedId(TYPE_MMS.equals(type) ? MMS_URI : SMS_URI, id),
                values, null, null);
    }

    private static String getFirstValue(ContentResolver resolver, Uri uri, String column, String selection) {
        Cursor cursor = resolver.query(uri, new String[] {column}, selection, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /** The name of the contact with the number, else the number. */
    private static String getSenderName(ContentResolver resolver, String address) {
        if (address == null) {
            return null;
        }
        String name = getFirstValue(resolver, Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(address)),
                PhoneLookup.DISPLAY_NAME, null);
        return name != null ? name : address;
    }
}
