package com.belviren.core.internal.memo;

import android.content.Context;

import java.util.List;

/**
 * The memo application's operations the dialogs use: save, find, update and delete memos.
 */
public interface IMemoUtil {
    String getViewMemoAction();

    String getCreateMemoAction();

    void saveMemoData(Context context, String text);

    Memo getMostRecentlyCreatedMemo(Context context, String text) throws MemoUtilException;

    void updateMemo(Context context, Memo originalMemo, Memo changedMemo) throws MemoUtilException;

    void deleteMemo(Context context, long id) throws MemoUtilException;

    List<Memo> searchMemos(Context context, String searchString);
}
