package com.belviren.midas.gui.widgets;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.ContactsContract.PhoneLookup;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The senders of new messages to read out; rows show the message bodies when the decorator asks for them.
 */
public abstract class MultipleMessageReadoutWidget extends MultipleMessageWidget {
    protected LinearLayout ll_message_button_container;
    protected boolean showMessageBody;

    /** A contact that has a phone number. */
    protected static class ContactDetail {
        String contactId;
        String contactName;
    }

    public MultipleMessageReadoutWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The contact picture as the rows show it. */
    public Bitmap getRoundedShape(Bitmap bitmap) {
        return bitmap;
    }

    /** The contacts that have the number. */
    protected List<ContactDetail> fetchContactIdFromPhoneNumber(String number, Context context) {
        List<ContactDetail> contacts = new ArrayList<ContactDetail>();
        Cursor cursor = context.getContentResolver().query(Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI,
                Uri.encode(number)), new String[] {PhoneLookup._ID, PhoneLookup.DISPLAY_NAME}, null, null, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    ContactDetail contact = new ContactDetail();
                    contact.contactId = cursor.getString(0);
                    contact.contactName = cursor.getString(1) == null ? "" : cursor.getString(1);
                    contacts.add(contact);
                }
            } finally {
                cursor.close();
            }
        }
        return contacts;
    }
}
