package com.belviren.core.internal.lmttvocon.contentprovider;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

/**
 * Забирает из {@link ContactsContract.Data} имена и никнеймы контактов, видимых пользователю.
 * Строки запрашиваются сортированными по contact_id, строки с одинаковым contact_id
 * объединяются в один элемент.
 *
 * @see #next()
 */
public class ContactContentIterator extends BaseUriContentIterator<ContactContentItem> {

    /**
     * Хранит следующий объект, который мы должны вернуть в ответ на запрос.
     */
    private ContactContentItem nextContentItem = null;

    /**
     * Установлен, пока базовый hasNext() запрашивает очередную строку через next().
     */
    private boolean fetchingRawItem = false;

    protected ContactContentIterator(Context context) {
        // The ascending CONTACT_ID sort keeps rows of one contact adjacent, which the merging in
        // next() relies on.
        super(context, ContactsContract.Data.CONTENT_URI,
                new String[] { //
                                ContactsContract.Data.CONTACT_ID, // Идентификатор контакта, по нему объединяются строки.
                                ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, // Имя
                                ContactsContract.CommonDataKinds.StructuredName.MIDDLE_NAME, // Имя, среднее имя
                                ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME, // Фамилия
                                ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, // Отображаемое имя
                                ContactsContract.CommonDataKinds.Nickname.NAME, // Никнейм
                                ContactsContract.Data.MIMETYPE // Тип MIME of the item represented by this row.
                },
                ContactsContract.Data.MIMETYPE + " IN ('" + ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE + "', '"
                        + ContactsContract.CommonDataKinds.Nickname.CONTENT_ITEM_TYPE + "') AND " + ContactsContract.Contacts.IN_VISIBLE_GROUP
                        + "=1", null, ContactsContract.Data.CONTACT_ID + " ASC");
    }

    @Override
    public boolean hasNext() {
        // A contact already held from read-ahead counts as a pending element without touching the
        // cursor.
        if (nextContentItem != null) {
            return true;
        }
        fetchingRawItem = true;
        try {
            return super.hasNext();
        } finally {
            // Reset in finally so a throwing base hasNext() does not leave later next() calls
            // returning raw rows.
            fetchingRawItem = false;
        }
    }

    @Override
    public ContactContentItem next() {
        // Raw rows here keep the base hasNext() from triggering merging.
        if (fetchingRawItem) {
            return super.next();
        }
        final ContactContentItem currentItem = super.next();
        final ContactContentItem result;

        if (nextContentItem != null) {
            if (currentItem != null) {
                // A new id means the held contact is complete. For ids 1, 1, 2 this returns merged
                // contact 1 and holds 2.
                if (nextContentItem.getId() != currentItem.getId()) {
                    result = nextContentItem;
                    nextContentItem = currentItem;
                } else {
                    nextContentItem = ContactContentItem.mergeRawContacts(nextContentItem, currentItem);
                    // Recursion adds one stack frame per extra row of the same contact.
                    result = next();
                }
            } else {
                // The cursor is exhausted, so the held contact is flushed.
                result = nextContentItem;
                nextContentItem = null;
            }
        } else if (currentItem != null) {
            nextContentItem = currentItem;
            result = next();
        } else {
            result = null;
        }

        return result;
    }

    @Override
    protected ContactContentItem parseItem(final Cursor cursor) {
        return ContactContentItem.parse(cursor);
    }
}
