/*
 * Tracks downloads run by the Android DownloadManager and reports each finished one to a
 * per-download listener and to any registered filters that accept its data. download either reuses
 * an existing DownloadManager entry with the same URI or enqueues a new request, and records the
 * id with its data and listener in downloadsMap. A completion broadcast, or a task posted for a
 * reused entry, leads to processDownloadId. processDownloadId reads the entry's status and, for a
 * finished file, can verify its checksum before firing a failure, checksum-failure or success
 * callback. Each of those outcomes removes both the map entry and the DownloadManager entry, and
 * onDestroy clears all state and stops the worker thread.
 */
package com.belviren.sdk.internal;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Pair;

import com.belviren.sdk.SDKIsShutdownException;
import com.belviren.sdk.filedownload.VLDownloadData;
import com.belviren.sdk.filedownload.VLDownloadFilter;
import com.belviren.sdk.filedownload.VLDownloadListener;
import com.belviren.sdk.filedownload.VLDownloadService;
import com.belviren.core.internal.util.ApplicationAdapter;
import com.belviren.sdk.internal.util.FileUtils;
import com.belviren.sdk.util.CollectionUtils;
import com.belviren.sdk.util.Predicate;

import java.io.FileNotFoundException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Implementation of {@link VLDownloadService}.
 */
public class VLDownloadServiceImpl extends VLComponentImpl implements VLDownloadService {
    private BroadcastReceiver broadcastReceiver;
    private DownloadManager downloadManager;
    /**
     * Keyed by DownloadManager id. An entry lives from download until its first reported outcome,
     * remove, a vanished DownloadManager row or onDestroy. Its pair is replaced, not changed, when
     * the listener is set or cleared.
     */
    private volatile ConcurrentMap<Long, Pair<VLDownloadData, VLDownloadListener>> downloadsMap = new ConcurrentHashMap<>();
    /**
     * Shared by every download; on each outcome only the filters whose apply returns true for that
     * download's data are called.
     */
    private volatile List<VLDownloadFilter> filters = new CopyOnWriteArrayList<>();
    private Handler downloadHandler;


    /**
     * Creates the download service and registers the download-complete receiver.
     *
     * @param componentManager The instance of component-manager owning this component
     * @param mainHandler The instance of {@link Handler} responsible for main thread
     */
    public VLDownloadServiceImpl(final VLComponentManager componentManager, final Handler mainHandler) {
        super(componentManager, mainHandler);
        IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // Completion broadcasts are delivered on this thread's looper instead of the main thread,
        // which keeps the DownloadManager query and the checksum hashing in processDownloadId off
        // the main thread.
        HandlerThread ht = new HandlerThread("Ota worker thread", 1);
        ht.start();
        downloadHandler = new Handler(ht.getLooper());
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, final Intent intent) {
                String action = intent.getAction();
                Long enqueuedId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L);
                // Ids not in downloadsMap, such as downloads already reported, removed or never
                // requested through this service, are ignored.
                if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action) && downloadsMap.keySet().contains(enqueuedId)) {
                    processDownloadId(enqueuedId, null);
                }
            }
        };
        // downloadHandler is passed as the scheduler so onReceive runs on the worker thread. The
        // exported flag lets the system download provider, which runs in another process, deliver
        // the broadcast.
        ApplicationAdapter.getInstance().getApplicationContext().registerReceiver(broadcastReceiver, intentFilter, null, downloadHandler, Context.RECEIVER_EXPORTED);
    }

    /**
     * Looked up lazily from the application context and cached in the field, which download later
     * reads directly.
     */
    private DownloadManager getDownloadManager() {
        if (downloadManager == null) {
            downloadManager = (DownloadManager) ApplicationAdapter.getInstance().getApplicationContext().getSystemService(Context.DOWNLOAD_SERVICE);
        }
        return downloadManager;
    }

    @Override
    Handler getHandler() {
        // Checked under the destroy lock; once the component is no longer valid, callers get
        // SDKIsShutdownException instead of the worker handler.
        synchronized (getDestroyLock()) {
            if (!isValid()) {
                throw new SDKIsShutdownException("getHandler for " + this + " : isValid="+ isValid() + ";");
            }
            return downloadHandler;
        }
    }

    private Long searchInRequestedDownloads(final VLDownloadData vlDownloadData) {
        Cursor cur = null;
        try {
            DownloadManager.Query q = new DownloadManager.Query();
            // The status flags are OR-ed into one mask covering pending, running, paused,
            // successful and failed entries, so a URI matches whatever state its earlier download
            // reached.
            q.setFilterByStatus(DownloadManager.STATUS_PENDING | DownloadManager.STATUS_RUNNING |
                                DownloadManager.STATUS_PAUSED |  DownloadManager.STATUS_SUCCESSFUL |
                                DownloadManager.STATUS_FAILED);
            cur = getDownloadManager().query(q);
            // On an empty cursor moveToFirst fails and isAfterLast is already true, so the loop is
            // skipped and null is returned.
            cur.moveToFirst();

            while (!cur.isAfterLast()) {
                String uri = cur.getString(cur.getColumnIndex(DownloadManager.COLUMN_URI));
                // Matching is exact string equality on the URI, and the first matching row wins;
                // the finally block still closes the cursor after this return.
                if (vlDownloadData.getUri().equals(uri)) {
                    return cur.getLong(cur.getColumnIndex(DownloadManager.COLUMN_ID));
                }
                cur.moveToNext();
            }
            return null;
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
    }

    /**
     * Returns the cursor positioned on the id's row, which the caller must close, or null when
     * DownloadManager no longer knows the id. In that case the stale downloadsMap entry is dropped
     * too, so later broadcasts for it are ignored.
     */
    private Cursor getDownloadInfoById(final Long _id) {
        DownloadManager.Query q = new DownloadManager.Query();
        q.setFilterById(_id);
        Cursor cur = getDownloadManager().query(q);
        if (!cur.moveToFirst()) {
            synchronized (downloadsMap) {
                if (downloadsMap.get(_id) != null) {
                    downloadsMap.remove(_id);
                }
            }
            cur.close();
            cur = null;
        }
        return cur;
    }

    private List<VLDownloadFilter> getFilters(final VLDownloadData vlDownloadData) {
        List<VLDownloadFilter> result = new ArrayList<>();
        // Matching filters are collected into a fresh list, so the callbacks run over that list
        // rather than over the shared one.
        CollectionUtils.select(filters, new Predicate<VLDownloadFilter>() {
            @Override
            public boolean apply(final VLDownloadFilter object) {
                return object.apply(vlDownloadData);
            }
        }, result);
        return result;
    }

    /**
     * Notifies in a fixed order: the listener passed in, then the one stored with the id, then
     * each matching filter. Because the map entry is removed here, a second call for the same id
     * reaches only the passed listener. Removing the DownloadManager entry means a later download
     * of the same URI enqueues a new request instead of reusing this one.
     */
    private void fireOnFailedDownload(final Long id, final VLDownloadListener listener, final VLDownloadListener.DownloadFailReason downloadFailReason) {
        if (listener != null) {
            listener.onDownloadFailed(downloadFailReason);
        }
        Pair<VLDownloadData, VLDownloadListener> item = downloadsMap.remove(id);
        if (item != null) {
            if (item.second != null) {
                item.second.onDownloadFailed(downloadFailReason);
            }
            if (item.first != null) {
                for (VLDownloadFilter vlDownloadFilter : getFilters(item.first)) {
                    vlDownloadFilter.onDownloadFailed(downloadFailReason);
                }
            }
        }
        getDownloadManager().remove(id);
    }

    /**
     * Same order and cleanup as fireOnFailedDownload, with the local file path handed to each
     * callback; afterwards getStatus for this id returns null.
     */
    private void fireOnSuccessfulDownload(final Long id, final String filePath, final VLDownloadListener listener) {
        if (listener != null) {
            listener.onDownloadSuccessful(filePath);
        }
        Pair<VLDownloadData, VLDownloadListener> item = downloadsMap.remove(id);
        if (item != null) {
            if (item.second != null) {
                item.second.onDownloadSuccessful(filePath);
            }

            if (item.first != null) {
                for (VLDownloadFilter vlDownloadFilter : getFilters(item.first)) {
                    vlDownloadFilter.onDownloadSuccessful(filePath);
                }
            }
        }
        getDownloadManager().remove(id);
    }

    /**
     * Does nothing when the hash matches. On a mismatch it notifies like the fire methods and
     * removes both entries, and the caller detects that outcome by the id having left
     * downloadsMap. A FileNotFoundException from hashing is passed to the caller untouched.
     */
    private void checkFileSum(final Long id, final VLDownloadData vlDownloadData, final String filePath, final VLDownloadListener listener) throws FileNotFoundException {
        String fileHash = null;
        try {
            fileHash = FileUtils.fileToHash(filePath, vlDownloadData.getHashAlgorithm());
        } catch (NoSuchAlgorithmException e) {
            // ignored: the hash stays null, so the checksum comparison below fails
        }

        // The comparison ignores case, so a stored checksum "AB12" accepts a computed hash "ab12".
        if (!vlDownloadData.getCheckSum().equalsIgnoreCase(fileHash)) {
            if (listener != null) {
                listener.onCheckSumFailed(vlDownloadData, filePath);
            }
            Pair<VLDownloadData, VLDownloadListener> item = downloadsMap.remove(id);
            if (item != null) {
                if (item.second != null) {
                    item.second.onCheckSumFailed(vlDownloadData, filePath);
                }

                if (item.first != null) {
                    for (VLDownloadFilter vlDownloadFilter : getFilters(item.first)) {
                        vlDownloadFilter.onCheckSumFailed(vlDownloadData, filePath);
                    }
                }
            }
            getDownloadManager().remove(id);
        }
    }

    /**
     * The whole run holds the destroy lock and starts with checkShutdownState, so nothing is read
     * or notified once the SDK is shut down.
     */
    private void processDownloadId(final Long id, final VLDownloadListener listener) {
        Cursor cur = null;
        //if sdk still alive!
        synchronized (getDestroyLock()) {
            try {
                checkShutdownState();
                cur = getDownloadInfoById(id);
                if (cur == null) {
                    return;
                }

                // Statuses other than failed or successful, such as running or paused for a reused
                // entry, fall through both branches and leave the entry in place for the
                // completion broadcast.
                int status = cur.getInt(cur.getColumnIndex(DownloadManager.COLUMN_STATUS));
                boolean fileExistError = false;
                if (status == DownloadManager.STATUS_FAILED) {
                    int failReasonIndex = cur.getInt(cur.getColumnIndex(DownloadManager.COLUMN_REASON));
                    // if the file already downloaded, fireOnFailedDownload would be invoked, but in
                    // this case additional checks should be performed
                    if (failReasonIndex == DownloadManager.ERROR_FILE_ALREADY_EXISTS) {
                        fileExistError = true;
                    }
                    if (!fileExistError) {
                        // The DownloadManager reason code is mapped by index to the listener's
                        // fail reason.
                        VLDownloadListener.DownloadFailReason downloadFailReason = VLDownloadListener.DownloadFailReason.getByIndex(failReasonIndex);
                        fireOnFailedDownload(id, listener, downloadFailReason);
                    }
                }

                if (status == DownloadManager.STATUS_SUCCESSFUL || fileExistError) {
                    Pair<VLDownloadData, VLDownloadListener> item = downloadsMap.get(id);
                    String filePath = Uri.parse(cur.getString(cur.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))).getPath();
                    boolean verified = true;
                    // The checksum is verified only when the stored data carries a non-empty one;
                    // otherwise verified stays true and success is fired directly.
                    if (item != null && item.first != null && !TextUtils.isEmpty(item.first.getCheckSum())) {
                        try {
                            checkFileSum(id, item.first, filePath, listener);
                            // checkFileSum removes the entry only on a mismatch, so an entry still
                            // present means the hash matched.
                            verified = downloadsMap.containsKey(id);
                        } catch (FileNotFoundException e) {
                            verified = false;
                            // A missing file is reported as a plain failure rather than a checksum
                            // failure, and verified is cleared so success is not fired as well.
                            fireOnFailedDownload(id, listener, VLDownloadListener.DownloadFailReason.DOWNLOADED_FILE_NOT_FOUND);
                        }
                    }
                    if (verified) {
                        fireOnSuccessfulDownload(id, filePath, listener);
                    }
                }
            } catch (SDKIsShutdownException sisd) {
                // nothing was done because SDK is shutdowned
            } finally {
                if (cur != null) {
                    cur.close();
                }
            }
        }
    }

    @Override
    public Long download(final VLDownloadData vlDownloadData) {
        return download(vlDownloadData, null);
    }

    @Override
    public Long download(final VLDownloadData vlDownloadData, final VLDownloadListener listener) {
        // Any existing DownloadManager entry with the same URI, whatever its status, is reused
        // instead of enqueuing a second download.
        Long downloadId = searchInRequestedDownloads(vlDownloadData);
        if (downloadId != null) {
            // Copied into a final local because downloadId is reassigned in the other branch and
            // so cannot be captured by the Runnable.
            final long id = downloadId;
            // This call's listener replaces any stored one. The posted task reports an already
            // finished entry right away, while a still-running one is reported later by the
            // broadcast.
            downloadsMap.put(downloadId, new Pair<>(vlDownloadData, listener));
            postSafelyAbortIfDestroyed("processDownloadId() "+ downloadId, new Runnable() {
                @Override
                public void run() {
                    processDownloadId(id, null);
                }
            });
        } else {
            Context context = ApplicationAdapter.getInstance().getApplicationContext();
            Uri uri = Uri.parse(vlDownloadData.getUri());
            DownloadManager.Request request = new DownloadManager.Request(uri);
            // set network type(wifi/mobile network) which supports to download
            int networkType = vlDownloadData.isWifiOnly() ? DownloadManager.Request.NETWORK_WIFI :
                    DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE;
            request.setAllowedNetworkTypes(networkType);
            // disable roaming
            request.setAllowedOverRoaming(false);

            // The file is saved in the Downloads folder of the app's external files directory,
            // under the name from getLocalFileName.
            request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, vlDownloadData.getLocalFileName());
            if (vlDownloadData.isVisible()) {
                // For a local file name a.bin the title is "download a.bin file".
                String title = "download " + vlDownloadData.getLocalFileName() + " file";
                request.setTitle(title);
                String description = context.getApplicationInfo().processName  + title;
                request.setDescription(description);
            } else {
                // Hidden downloads stay out of the Downloads app and show no notification.
                // setNotificationVisibility exists from API level 11, and older releases use
                // setShowRunningNotification.
                request.setVisibleInDownloadsUi(false);
                if (Build.VERSION.SDK_INT >= 11) {
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
                } else {
                    request.setShowRunningNotification(false);
                }
            }

            // The field is already set here, because searchInRequestedDownloads, called first,
            // went through getDownloadManager.
            downloadId = downloadManager.enqueue(request);
            downloadsMap.put(downloadId, new Pair<>(vlDownloadData, listener));
        }


        return downloadId;
    }

    @Override
    public DownloadStatus getStatus(final Long _id) {
        Cursor cursor = null;
        try {
            // A null result covers ids DownloadManager no longer has, including ones already
            // reported and removed, and also drops any stale map entry.
            cursor = getDownloadInfoById(_id);
            if (cursor == null) {
                return null;
            }

            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            // The raw DownloadManager status code is translated through
            // DownloadStatus.getStatusByIndex.
            return DownloadStatus.getStatusByIndex(status);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public boolean remove(final Long id) {
        // The entry is dropped without any callback; the result is true only when DownloadManager
        // reports exactly one removed row.
        downloadsMap.remove(id);
        return getDownloadManager().remove(id) == 1;
    }

    @Override
    public void registerFilter(final VLDownloadFilter vlDownloadFilter) {
        filters.add(vlDownloadFilter);
    }

    @Override
    public boolean removeFilter(final VLDownloadFilter vlDownloadFilter) {
        return filters.remove(vlDownloadFilter);
    }

    @Override
    public VLDownloadListener getListener(final Long id) {
        // Returns null both for an unknown id and for a download whose listener was cleared.
        Pair<VLDownloadData, VLDownloadListener> item = downloadsMap.get(id);
        return item != null ? item.second : null;
    }

    @Override
    public synchronized boolean removeListener(final Long id) {
        boolean result = false;
        Pair<VLDownloadData, VLDownloadListener> item = downloadsMap.get(id);
        if (item != null) {
            downloadsMap.put(id, new Pair<VLDownloadData, VLDownloadListener>(item.first, null));
            result = true;
        }
        return result;
    }

    @Override
    public synchronized VLDownloadListener addListener(final Long id, final VLDownloadListener listener) {
        // Never replaces an existing listener. If one is set it is returned unchanged; otherwise
        // the given listener is stored and returned, and an unknown id gives null. For example,
        // adding L2 while L1 is set returns L1, and L1 keeps receiving callbacks.
        VLDownloadListener result = null;
        Pair<VLDownloadData, VLDownloadListener> item = downloadsMap.get(id);
        if (item != null) {
            if (item.second != null) {
                result = item.second;
            } else {
                downloadsMap.put(id, new Pair<>(item.first, listener));
                result = listener;
            }
        }

        return result;
    }

    @Override
    void onDestroy() {
        // Pending downloads are forgotten without callbacks, but their DownloadManager entries are
        // left as they are, so a later download of the same URI can reuse them.
        downloadsMap.clear();
        filters.clear();
        try {
            ApplicationAdapter.getInstance().getApplicationContext().unregisterReceiver(broadcastReceiver);
        } catch (IllegalArgumentException e) {
            // registered on a context that is gone (an sdk replaced by a new application's one)
        }
        broadcastReceiver = null;
        // Queued tasks are dropped before the looper quits, which ends the worker thread; the
        // handler is then nulled.
        downloadHandler.removeCallbacksAndMessages(null);
        downloadHandler.getLooper().quit();
        downloadHandler = null;
    }

    @Override
    public boolean doesDependOnSettings() {
        return false;
    }
}
