/*
 * Reads visible contacts' structured-name and nickname rows and folds all rows of one raw contact
 * into a single trainer contact item. The query's sort order keeps each raw contact's rows
 * together, and parseItem walks forward through that group and then leaves the cursor on the
 * group's last row, so the base class's next moveToNext lands on the following contact.
 */
package com.belviren.core.internal.lmtt.cloud.content;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.belviren.core.internal.util.StringUtils;
import com.belviren.sdk.training.TrainerContactItem;

public class ContactContentIterator extends BaseUriContentIterator<TrainerContactItem> {


    ContactContentIterator(Context context) {
        // Rows are sorted by raw contact id so a contact's rows are adjacent; within a contact,
        // MIMETYPE DESC places nickname rows before structured-name rows, and _ID breaks ties.
        super(context,
                ContactsContract.Data.CONTENT_URI,
                new String[] {
                    ContactsContract.Data._ID,
                    ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME,
                    ContactsContract.CommonDataKinds.StructuredName.MIDDLE_NAME,
                    ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME,
                    ContactsContract.Data.RAW_CONTACT_ID,
                    ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.StructuredName.PHONETIC_GIVEN_NAME,
                    ContactsContract.CommonDataKinds.StructuredName.PHONETIC_MIDDLE_NAME,
                    ContactsContract.CommonDataKinds.StructuredName.PHONETIC_FAMILY_NAME,
                    ContactsContract.Contacts.Data.MIMETYPE
                },
                ContactsContract.Data.MIMETYPE + " IN ('" + ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE + "', '" + ContactsContract.CommonDataKinds.Nickname.CONTENT_ITEM_TYPE + "') AND " + ContactsContract.Data.IN_VISIBLE_GROUP + "=1",
                null,
                ContactsContract.Data.RAW_CONTACT_ID + ", " + ContactsContract.Data.MIMETYPE + " DESC, " + ContactsContract.Data._ID);
    }

    @Override
    protected TrainerContactItem parseItem(Cursor cursor) {
        String firstName = null;
        String middleName = null;
        String lastName = null;
        String nickname = null;
        String nameDisplay = null;
        String photoId = null;
        String firstNamePhonetic = null;
        String middleNamePhonetic = null;
        String lastNamePhonetic = null;

        // Aggregate related data.
        long repId = cursor.getLong(4);
        while (true) {
            long contactId = cursor.getLong(4);
            if (contactId != repId) {
                // Steps back onto the last row of this contact; the caller's moveToNext then
                // reaches the new contact's first row. Example: raw ids 7, 7, 9 give one item for
                // 7, and the next call starts at 9.
                cursor.moveToPrevious();
                break;
            }
            String mimeType = cursor.getString(9);
            if (mimeType.equals(ContactsContract.CommonDataKinds.Nickname.CONTENT_ITEM_TYPE)) {
                // On nickname rows, column 5 holds the nickname text.
                if (nickname == null) {
                    nickname = cursor.getString(5);
                }
            } else if (mimeType.equals(ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)) {
                // For every field the first non-null value wins, so a later name row for the same
                // contact fills only fields that are still empty.
                if (firstName == null) {
                    firstName = cursor.getString(1);
                }
                if (middleName == null) {
                    middleName = cursor.getString(2);
                }
                if (lastName == null) {
                    lastName = cursor.getString(3);
                }
                if (nameDisplay == null) {
                    nameDisplay = cursor.getString(5);
                }
                if (firstNamePhonetic == null) {
                    firstNamePhonetic = cursor.getString(6);
                }
                if (middleNamePhonetic == null) {
                    middleNamePhonetic = cursor.getString(7);
                }
                if (lastNamePhonetic == null) {
                    lastNamePhonetic = cursor.getString(8);
                }
            }

            // Have reached the end?
            if (!cursor.moveToNext()) {
                // At the end of the cursor the position is past the last row, so the caller's next
                // moveToNext fails and the cursor is closed.
                break;
            }
        }

        // Ignore empty contacts.
        if (StringUtils.isNullOrWhiteSpace(firstName)
                && StringUtils.isNullOrWhiteSpace(middleName)
                && StringUtils.isNullOrWhiteSpace(lastName)
                && StringUtils.isNullOrWhiteSpace(nameDisplay)
                && StringUtils.isNullOrWhiteSpace(nickname)
                && StringUtils.isNullOrWhiteSpace(firstNamePhonetic)
                && StringUtils.isNullOrWhiteSpace(middleNamePhonetic)
                && StringUtils.isNullOrWhiteSpace(lastNamePhonetic))  {
            // Returning null makes the base iterator skip this contact and go on to the next row.
            return null;
        }

        // The item's id is the raw contact id, not an aggregated contact id.
        return new TrainerContactItem(repId, null, firstName, middleName, lastName, nickname, nameDisplay, photoId,
                            firstNamePhonetic, middleNamePhonetic, lastNamePhonetic);
        
    }

}
