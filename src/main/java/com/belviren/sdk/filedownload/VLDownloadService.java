package com.belviren.sdk.filedownload;

import com.belviren.sdk.VLComponent;

import java.util.HashMap;
import java.util.Map;

public interface VLDownloadService extends VLComponent {

    /**
     * Enqueues a request to download a file.<br>
     * <br>
     * Note: If this method is called twice with the same uri downloadData parameter it is likely that
     * only one download request will be initiated and both returned IDs will be the same.<br>
     *
     * @param downloadData Download data
     * @return Download request ID that is assigned to this download request. Can be <code>null</code> in case of
     * unpredictable situation (sdk doesn't run or service down for example).<br>
     * That ID can be used in future calls to {@link VLDownloadService#getStatus(Long)}, {@link VLDownloadService#getListener(Long)}, {@link VLDownloadService#addListener(Long, VLDownloadListener)}, {@link VLDownloadService#removeListener(Long)} and {@link VLDownloadService#remove(Long)} methods.
     */
    public Long download(VLDownloadData downloadData);

    /**
     * Enqueues a request to download a file.<br>
     * <br>
     * Note: If this method is called twice with the same uri downloadData parameter it is likely that
     * only one download request will be initiated and both returned IDs will be the same.<br>
     * @param downloadData Download data
     * @param listener Handler for successful and failed downloads.<br>
     * Please take into account that callback is done from the following threads:<br>
     * - onDownloadSuccessful: HandlerThread "VLDownloadService"<br>
     * - onDownloadFailed: UI thread  <br>
     * - onCheckSumFailed: UI thread<br>
     * @return Download request ID that is assigned to this download request. Can be <code>null</code> in case of
     * unpredictable situation (sdk doesn't run or service down for example).<br>
     * That ID can be used in future calls to {@link VLDownloadService#getStatus(Long)}, {@link VLDownloadService#getListener(Long)}, {@link VLDownloadService#addListener(Long, VLDownloadListener)}, {@link VLDownloadService#removeListener(Long)} and {@link VLDownloadService#remove(Long)} methods.
     */
    public Long download(VLDownloadData downloadData, VLDownloadListener listener);

    /**
     * Adds a Listener callback to the queue of <code>toNotify</code> listeners; that is, adds to the 
     * queue of "things" waiting for the result of the given <code>downloadRequestId</code> download.
     * @param downloadRequestId ID of a request to download a file.<br>
     * downloadRequestId can be <code>null</code>
     * @param toNotify Listener callback to notify on error or success.
     * @return The old listener if it was exist for this requestID <code>null</code> otherwise.
     */
    public VLDownloadListener addListener(Long downloadRequestId, VLDownloadListener toNotify);

    /**
     * Removes a download request.
     * @param downloadRequestId ID of a request that will be deleted.
     * @return <code>true</code> if entity was deleted successfully. <code>false</code> otherwise.
     */
    public boolean remove(Long downloadRequestId);

    /**
     * Returns the current status of a request to download a file.
     * @param downloadRequestId ID of a request to download a file.
     * @return download status.
     */
    public DownloadStatus getStatus(Long downloadRequestId);

    /**
     * Returns the current listener for the request.
     * @param downloadRequestId ID of a request to download a file.
     * @return handler for successful and failed downloads.
     */
    public VLDownloadListener getListener(Long downloadRequestId);

    /**
     * Removes the listener for the request.
     * @param downloadRequestId ID of a request to download a file.
     * @return <code>true</code> if entity was deleted successfully. <code>false</code> otherwise.
     */
    public boolean removeListener(Long downloadRequestId);

    /**
     * Registers a filter that will be applied to any item that has to be downloaded through this download
     * service instance.<br>
     * You can remove the filter calling {@link VLDownloadService#removeFilter(VLDownloadFilter)} method with <code>filter</code>
     * instance as parameter.
     *
     * @param filter Filter instance to register.
     */
    public void registerFilter(VLDownloadFilter filter);

    /**
     * Removes filter from download filters.
     *
     * @param filter Filter instance to remove.
     * @return <code>true</code> if filter is removed successfully.
     */
    public boolean removeFilter(VLDownloadFilter filter);

    /**
     * Download request status enumeration.
     */
    public enum DownloadStatus {
        PENDING(1), RUNNING(2), PAUSED(4), SUCCESSFUL(8), FAILED(16);

        private static final Map<Integer, DownloadStatus> STATUSES;

        static {
            STATUSES = new HashMap<Integer, DownloadStatus>();
            for (DownloadStatus ds : DownloadStatus.values()) {
                STATUSES.put(ds.getIndex(), ds);
            }
        }

        private int index;

        private DownloadStatus(final int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }

        public static DownloadStatus getStatusByIndex(final int index) {
            return STATUSES.get(index);
        }
    }
}
