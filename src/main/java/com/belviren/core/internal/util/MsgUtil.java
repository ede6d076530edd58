/*
 * Declares a CoreAdapter contract for sending single-part and multipart text messages and for MMS
 * cursor access: obtaining a query cursor for a message id, reading text from a part cursor and
 * counting attachments.
 */
package com.belviren.core.internal.util;

import android.app.PendingIntent;
import android.database.Cursor;

import com.belviren.core.internal.CoreAdapter;

import java.util.ArrayList;

public interface MsgUtil extends CoreAdapter {

    void sendMultipartTextMessage(String destAddress, String scAddress,
            ArrayList<String> parts,
            ArrayList<PendingIntent> sentIntents,
            ArrayList<PendingIntent> deliveryIntents);

    void sendTextMessage(String destAddress, String scAddress, String text,
            PendingIntent sentIntent, PendingIntent deliveryIntent);

    int countAttachmentMMS(Cursor cur);

    String getMmsTextByCursor(Cursor part);

    Cursor getMmsQueryCursor(long mmsId);

}
