package com.belviren.core.internal.memo;

import android.content.Context;
import android.database.Cursor;

import com.belviren.core.internal.util.ClientSuppliedValues;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of a memo application's access: searches its content provider by the given fields.
 */
public abstract class MemoUtil implements IMemoUtil {

    protected abstract String[] getProjection();

    protected abstract Memo getMemo(Cursor c);

    /**
     * The memos whose given fields contain the search string (all memos for an empty string), in sortOrder; null
     * when there is none.
     */
    protected List<Memo> searchMemos(Context context, String searchString, String[] fields, String sortOrder) {
        List<Memo> memos = new ArrayList<Memo>();
        StringBuilder selection = new StringBuilder();
        String[] args = null;
        if (searchString != null && searchString.length() > 0) {
            args = new String[fields.length];
            for (int i = 0; i < fields.length; i++) {
                selection.append(i == 0 ? "" : " OR ").append(fields[i]).append(" LIKE ?");
                args[i] = "%" + searchString + "%";
            }
        }
        Cursor c = context.getContentResolver().query(ClientSuppliedValues.getMemoApplicationInfo().getUpdateContentProviderUri(),
                getProjection(), args == null ? null : selection.toString(), args, sortOrder);
        if (c != null) {
            try {
                while (c.moveToNext()) {
                    memos.add(getMemo(c));
                }
            } finally {
                c.close();
            }
        }
        return memos.isEmpty() ? null : memos;
    }
}
