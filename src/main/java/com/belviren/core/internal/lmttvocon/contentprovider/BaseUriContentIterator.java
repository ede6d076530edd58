package com.belviren.core.internal.lmttvocon.contentprovider;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.Iterator;

abstract class BaseUriContentIterator<T extends ContentItem> implements Iterator<T> {

	private T next;

	private final Cursor cursor;

	protected abstract T parseItem(Cursor cursor);

	protected BaseUriContentIterator(Context context, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, sortOrder);
	}

	@Override
	public boolean hasNext() {
		if(next == null)
			next = next();
		return next != null;
	}

	@Override
	public T next() {
		T result = null;
		if(next != null) {
			result = next;
			next = null;
		} else if(!isCursorClosed()) {
			while(cursor.moveToNext()) {
				result = parseItem(cursor);
				if(result != null)
					break;
			}
			if(result == null)
				closeCursor();
		}
		return result;
	}

	@Override
	public void remove() { }

	private boolean isCursorClosed() {
		return cursor == null || cursor.isClosed();
	}

	private void closeCursor() {
		if(cursor != null && !cursor.isClosed())
			cursor.close();
	}

}
