/*
 * Gives the shared memo API access to a memo app through its content provider and a bound memo
 * service. Reads, search and delete query the provider directly, newest first. Creating a memo
 * queues a title/content Bundle in mHolder and binds the service. When the connection arrives, the
 * queue is drained through MemoServiceIF and the service is unbound. setContext must run before
 * bindService, listRecentMemos or openMemo, because those calls go through the stored context,
 * which starts as null.
 */
package com.belviren.midas.samsungutils.utils.memo;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.samsung.android.app.memo.MemoServiceIF;
import com.belviren.core.internal.memo.IMemoUtil;
import com.belviren.core.internal.memo.Memo;
import com.belviren.core.internal.memo.MemoUtil;
import com.belviren.core.internal.memo.MemoUtilException;
import com.belviren.core.internal.util.ClientSuppliedValues;
import com.belviren.sdk.internal.util.PackageUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * One process-wide instance holds the context, service handle, listener and pending queue, so
 * every caller shares them.
 */
public final class KMemoUtil extends MemoUtil implements IMemoUtil {

    /**
     * Memo Content Provider URI
     */
    public static final Uri MEMO_BASE_URI = Uri.parse("content://com.samsung.android.memo/memo");
    private static final String MEMO_ID = "_id";
    private static final String MEMO_TITLE = "title";
    private static final String MEMO_LASTMODIFIEDAT = "lastModifiedAt";
    private static final String MEMO_STRIPPEDCONTENT = "strippedContent";
    private static final String MEMO_VRFILEUUID = "vrfileuuid";
    private static final String MEMO_DATA = "_data";

    /**
     * Memo Service Action
     */
    public static final String MEMO_SERVICE_ACTION = "com.samsung.android.intent.action.MEMO_SERVICE";
    /**
     * Sorting by lastModifiedAt descending puts the newest memo on the first row, which
     * getMostRecentlyCreatedMemo relies on.
     */
    private static final String SORT_ORDER = MEMO_LASTMODIFIEDAT + " DESC";
    private static final String KEY_TITLE = "title";

    /**
     * MemoIndices looks up _id, title, strippedContent and lastModifiedAt by name, so dropping any
     * of them from this projection makes getColumnIndexOrThrow throw IllegalArgumentException.
     */
    private static final String[] MEMO_PROJECTION = { MEMO_ID, MEMO_LASTMODIFIEDAT, MEMO_TITLE, MEMO_STRIPPEDCONTENT, MEMO_VRFILEUUID, MEMO_DATA };

    private static final String KEY_CONTENT = "content";

    private static KMemoUtil instance = null;

    private MemoServiceIF mMemoSvcIF = null;
    private Context mContext = null;
    private MemoCreationListner mListener = null;
    /**
     * Pending memos, guarded by locking on the list itself; an entry leaves only after its save
     * succeeded, so failed ones wait for the next bind.
     */
    private List<Bundle> mHolder = new ArrayList<Bundle>();

    private KMemoUtil() {
    }

    public static IMemoUtil getInstance() {
        if (instance == null) {
            instance = new KMemoUtil();
        }
        return instance;
    }

    /**
     * Passes flag 0 to the package lookup and reports whether the memo app package is present.
     */
    public static boolean isInstalled() {
        boolean ret = false;
        boolean kmemo_installed = PackageUtil.isAppInstalled("com.samsung.android.app.memo", 0);
        if (kmemo_installed) {
            ret = true;
        }
        return ret;
    }

    @Override
    public String getViewMemoAction() {
        return Intent.ACTION_VIEW;
    }

    @Override
    public String getCreateMemoAction() {
        return Intent.ACTION_VIEW;
    }

    @Override
    public void saveMemoData(Context context, String text) {
        // The context is stored first because newMemo ends in bindService, which binds through
        // getContext().
        setContext(context);
        newMemo(null, text);
    }

    @Override
    public Memo getMostRecentlyCreatedMemo(Context context, String text) throws MemoUtilException {
        Memo memo = null;
        // Returns null when the query yields no cursor or no rows; otherwise it maps only the
        // first, most recently modified row and closes the cursor.
        Cursor cursorMemo = context.getContentResolver().query(MEMO_BASE_URI, MEMO_PROJECTION, null, null, SORT_ORDER);
        if (cursorMemo != null) {
            if (cursorMemo.moveToFirst()) {
                memo = getMemo(cursorMemo);
            }
            cursorMemo.close();
        }

        return memo;
    }

    @Override
    public void updateMemo(Context context, Memo originalMemo, Memo changedMemo) throws MemoUtilException {
    }

    @Override
    public void deleteMemo(Context context, long id) throws MemoUtilException {
        try {
            ContentResolver contentResolver = context.getContentResolver();
            // The id is appended to the provider URI, e.g. 42 gives ".../42"; any row count other
            // than exactly one, including zero, is treated as failure.
            if (getUriFromId(id) != null && contentResolver.delete(getUriFromId(id), null, null) != 1) {
                throw new MemoUtilException("Error in deleting a memo.");
            }
        } catch (MemoUtilException sux) {
            // Logs the failure and rethrows it so the caller still sees it.
            Log.e("MemoUtilException:", sux.getMessage());
            sux.printStackTrace();
            throw sux;
        }
    }

    @Override
    protected String[] getProjection() {
        return MEMO_PROJECTION;
    }

    @Override
    protected Memo getMemo(Cursor c) {
        MemoIndices indices = new MemoIndices(c);
        return getMemo(c, indices);
    }

    @Override
    public List<Memo> searchMemos(Context context, String searchString) {
        // Passes these column names and the newest-first order to the inherited searchMemos.
        String[] fields = new String[] { KEY_TITLE, MEMO_DATA, KEY_CONTENT };
        return searchMemos(context, searchString, fields, SORT_ORDER);
    }

    private Memo getMemo(Cursor c, MemoIndices indices) {
        Memo memo = new Memo();
        memo.setTitle(c.getString(indices.KEY_TITLE_COL));
        // Content and text are both filled from strippedContent, since KEY_CONTENT_COL and
        // KEY_TEXT_COL resolve to the same column.
        memo.setContent(c.getString(indices.KEY_CONTENT_COL));
        memo.setText(c.getString(indices.KEY_TEXT_COL));
        memo.setId(c.getInt(indices.KEY_ID_COL));
        memo.setDate(c.getString(indices.KEY_DATE_COL));
        return memo;
    }

    private Uri getUriFromId(long id) {
        // The delete URI base comes from ClientSuppliedValues, not MEMO_BASE_URI.
        Uri contentUri = ClientSuppliedValues.getMemoApplicationInfo().getUpdateContentProviderUri();
        return ContentUris.withAppendedId(contentUri, id);
    }

    protected static class MemoIndices {
        final int KEY_ID_COL;
        final int KEY_TITLE_COL;
        final int KEY_CONTENT_COL;
        public final int KEY_TEXT_COL;
        public final int KEY_DATE_COL;

        /**
         * Column positions are resolved by name on each getMemo(Cursor) call, so the code does not
         * depend on the projection's order.
         */
        public MemoIndices(Cursor cur) {
            KEY_ID_COL = cur.getColumnIndexOrThrow(MEMO_ID);
            KEY_TITLE_COL = cur.getColumnIndexOrThrow(MEMO_TITLE);
            KEY_CONTENT_COL = cur.getColumnIndexOrThrow(MEMO_STRIPPEDCONTENT);
            KEY_TEXT_COL = cur.getColumnIndexOrThrow(MEMO_STRIPPEDCONTENT);
            KEY_DATE_COL = cur.getColumnIndexOrThrow(MEMO_LASTMODIFIEDAT);
        }

    }

    /**
     * Public entry for creating a memo; a null title or content is allowed and is simply skipped
     * when the memo is written.
     */
    public void newMemo(String title, String content) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TITLE, title);
        bundle.putString(KEY_CONTENT, content);

        synchronized (mHolder) {
            mHolder.add(bundle);
        }

        bindService();
    }

    private void newMemo1(String title, String content) throws RemoteException {
        // The calls run in order: start a memo, set the title, append the content, save. The
        // listener then gets the URI the service reports for the saved memo. It needs a connected
        // mMemoSvcIF.
        mMemoSvcIF.createNew();

        if (title != null) {
            mMemoSvcIF.setTitle(title);
        }

        if (content != null) {
            mMemoSvcIF.appendText(content);
        }

        mMemoSvcIF.saveCurrent();
        if (mListener != null) {
            mListener.onCreated(mMemoSvcIF.getUriWithId(), title, content);
        }
    }

    private void createPendingMemos() {

        String content;
        synchronized (mHolder) {
            // On RemoteException the listener's onError is told and the bundle stays queued. The
            // service is unbound after every pass even when failures remain, so the next newMemo
            // binds again.
            for (Iterator<Bundle> iterator = mHolder.iterator(); iterator.hasNext();) {
                Bundle holder = iterator.next();
                String title = holder.getString(KEY_TITLE);
                content = holder.getString(KEY_CONTENT);
                try {
                    newMemo1(title, content);
                    iterator.remove();
                } catch (RemoteException e) {
                    if (mListener != null) {
                        mListener.onError(title, content);
                    }
                }
            }

            unbindService();
        }

    }

    private ServiceConnection mSvcConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // Wraps the binder in the service proxy and immediately drains whatever was queued
            // before the connection arrived.
            mMemoSvcIF = MemoServiceIF.Stub.asInterface(service);
            createPendingMemos();
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            // Clearing the handle makes isServiceBinded false, so the next bindService rebinds
            // instead of calling a dead proxy.
            mMemoSvcIF = null;
        }

    };

    public boolean isServiceBinded() {
        return mMemoSvcIF != null;
    }

    public void bindService() {
        if (!isServiceBinded()) {
            // Service intents must name their package from API 21 onward. BIND_AUTO_CREATE starts
            // the service if needed, and creation then continues in onServiceConnected.
            Intent intent = new Intent(MEMO_SERVICE_ACTION).setPackage("com.samsung.android.app.memo"); // explicit since API 21
            getContext().bindService(intent, mSvcConnection, Context.BIND_AUTO_CREATE);
        } else {
            // Already connected, so the queue is drained right away without binding again.
            createPendingMemos();
        }
    }

    public void unbindService() {
        // The handle is cleared before unbinding so that isServiceBinded reports false from this
        // point on.
        mMemoSvcIF = null;
        getContext().unbindService(mSvcConnection);
    }

    private Context getContext() {
        return mContext;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public MemoCreationListner getListener() {
        return mListener;
    }

    public void setListener(MemoCreationListner listener) {
        mListener = listener;
    }

    /**
     * Called once for each queued memo: onCreated after a successful save, onError when the
     * service call throws.
     */
    public static interface MemoCreationListner {
        void onCreated(Uri uri, String title, String content);

        void onError(String title, String content);
    }

    public Cursor listRecentMemos() {
        // The caller owns the returned cursor and must close it; it may be null if the provider
        // query fails.
        Cursor cursor = getContext().getContentResolver().query(MEMO_BASE_URI, MEMO_PROJECTION, null, null, "lastModifiedAt DESC");
        return cursor;
    }

    public void openMemo(long _id) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(ContentUris.withAppendedId(MEMO_BASE_URI, _id));
        getContext().startActivity(intent);
    }
}
