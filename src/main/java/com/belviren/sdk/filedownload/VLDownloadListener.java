package com.belviren.sdk.filedownload;

import java.util.HashMap;
import java.util.Map;

/**
 * Download data listener. If you will change listener it does not mean that a download process will restarted.
 * It means that listener pointer is just updated.
 * 
 */
public interface VLDownloadListener {

    /**
     * Is called when download is completed successfully.
     * 
     * @param filePath Save path of the downloaded file.
     */
    void onDownloadSuccessful(String filePath);

    /**
     * Is called when download has been failed for some reason.
     * 
     * @param cause Fail reason.
     */
    void onDownloadFailed(VLDownloadListener.DownloadFailReason cause);

    /**
     * Is called when checksum verification has failed.
     * 
     * @param data Downloaded data. Contains save path.
     * @param actualCheckSum Actual checksum calculated for saved file.
     */
    void onCheckSumFailed(VLDownloadData data, String actualCheckSum);

    /**
     * Download fail reasons. Some codes are platform specific.
     * 
     */
    public enum DownloadFailReason {
        ERROR_UNKNOWN(1000), ERROR_FILE_ERROR(1001), ERROR_UNHANDLED_HTTP_CODE(1002), ERROR_HTTP_DATA_ERROR(1004), ERROR_TOO_MANY_REDIRECTS(1005), 
        ERROR_INSUFFICIENT_SPACE(1006), ERROR_DEVICE_NOT_FOUND(1008), ERROR_CANNOT_RESUME(1008), 
        DOWNLOADED_FILE_NOT_FOUND;

        private static final Map<Integer, VLDownloadListener.DownloadFailReason> DOWNLOAD_REASONS;

        static {
            DOWNLOAD_REASONS = new HashMap<Integer, VLDownloadListener.DownloadFailReason>(8);
            DOWNLOAD_REASONS.put(1008,
                    VLDownloadListener.DownloadFailReason.ERROR_CANNOT_RESUME);
            DOWNLOAD_REASONS.put(1007,
                    VLDownloadListener.DownloadFailReason.ERROR_DEVICE_NOT_FOUND);
            DOWNLOAD_REASONS.put(1001,
                    VLDownloadListener.DownloadFailReason.ERROR_FILE_ERROR);
            DOWNLOAD_REASONS.put(1004,
                    VLDownloadListener.DownloadFailReason.ERROR_HTTP_DATA_ERROR);
            DOWNLOAD_REASONS.put(1006,
                    VLDownloadListener.DownloadFailReason.ERROR_INSUFFICIENT_SPACE);
            DOWNLOAD_REASONS.put(1005,
                    VLDownloadListener.DownloadFailReason.ERROR_TOO_MANY_REDIRECTS);
            DOWNLOAD_REASONS.put(1002,
                    VLDownloadListener.DownloadFailReason.ERROR_UNHANDLED_HTTP_CODE);
            DOWNLOAD_REASONS.put(1000,
                    VLDownloadListener.DownloadFailReason.ERROR_UNKNOWN);
        }

        private int index;

        private DownloadFailReason() {
        }

        private DownloadFailReason(final int index) {
            this.index = index;
        }

        public static VLDownloadListener.DownloadFailReason getByIndex(final int index) {
            VLDownloadListener.DownloadFailReason reason = DOWNLOAD_REASONS.get(index);

            return reason != null ? reason : ERROR_UNKNOWN;
        }
    }

}
