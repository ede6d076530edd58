/*
 * Base iterator that queries a content provider URI once, at construction, and turns cursor rows
 * into items through parseItem. hasNext reads ahead by calling next and holding the result, so
 * null doubles as the end marker and parseItem returns null to skip a row. The cursor is closed as
 * soon as it runs out of rows.
 */
package com.belviren.core.internal.lmtt.cloud.content;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.Iterator;

public abstract class BaseUriContentIterator<T> implements Iterator<T> {

    private final Cursor cursor;
    private T next;



    protected BaseUriContentIterator(Context context, Uri uri, String[] projection, String select, String[] selectionArgs, String sortOrder) {
        cursor = context.getContentResolver().query(uri, projection, select, selectionArgs, sortOrder);
    }

    @Override
    public boolean hasNext() {
        // A read-ahead item is kept until next hands it out, so calling hasNext repeatedly does
        // not consume rows.
        if (next == null) {
            next = next();
        }
        return next != null;
    }

    @Override
    public T next() {
        // Do we have a batched item?
        if (next != null) {
            T n = next;
            next = null;
            return n;
        }

        // Have we closed the cursor?
        if (isCursorClosed()) {
            // Covers a query that returned no cursor as well as one already exhausted; both end
            // the iteration with null.
            return null;
        }

        // Read the cursor until there's a new item.
        while (cursor.moveToNext()) {
            T n = parseItem(cursor);
            if (n != null) {
                return n;
            }
        }
        closeCursor();
        return null;
    }

    protected abstract T parseItem(Cursor cursor);

    @Override
    public void remove() {
        // Not supported.
    }

    private boolean isCursorClosed() {
        return cursor == null || cursor.isClosed();
    }

    private void closeCursor() {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }
}
