/*
 * Reacts to the outcome of one OTA file download started for a given metadata item. On success it
 * reloads the matching record from the metadata database, stores the downloaded path on it and
 * asks that record's state manager to advance it. On a transfer or checksum failure it moves the
 * original item to history with a status and reason, then tells the OTA updates manager that the
 * download failed. The manager gets the item's language only for language downloads. Success and
 * transfer-failure handling do nothing once the originating SDK instance reports it is no longer
 * valid.
 */
package com.belviren.sdk.internal.ota;

import com.belviren.sdk.VLSdk;
import com.belviren.sdk.filedownload.VLDownloadData;
import com.belviren.sdk.filedownload.VLDownloadListener;
import com.belviren.sdk.internal.ota.metadatadb.DownloadMetadataItem;
import com.belviren.sdk.internal.ota.metadatadb.OtaMetadataDbProvider;
import com.belviren.sdk.ota.VLOtaHistoryItemStatus;
import com.belviren.sdk.ota.VLOtaMetadataItem;

import java.util.ArrayList;
import java.util.List;

public class VLDownloadListenerImpl implements VLDownloadListener {

    private static final String DB_STATE_ERROR_MESSAGE = "Data base in inconsistent state";
    private static final String CHECKSUM_ERROR_MESSAGE = "CheckSum verification error";

    /**
     * The item the download was started for; it supplies the database lookup key and is the entry
     * written to history on failure.
     */
    private VLOtaMetadataItem downloadMetadataItem;
    /**
     * SDK instance that started the download; its isValid() result gates the database work on
     * success and transfer failure.
     */
    private final VLSdk originInstance;

    public VLDownloadListenerImpl(VLOtaMetadataItem downloadItem, VLSdk sdkInstance) {
        downloadMetadataItem = downloadItem;
        originInstance = sdkInstance;
    }

    @Override
    public void onDownloadSuccessful(String path) {
        DownloadMetadataItem dbItem = loadDbMetadataItem();
        if (dbItem != null) {
            dbItem.setLocalPath(path);
            // A fresh mutable single-element list is passed because moveToNextState may clear and
            // refill it, as the base implementation does when the hybrid setting is off.
            dbItem.getItemStateManager().moveToNextState(createList(dbItem), null, originInstance);
        }
    }

    @Override
    public void onDownloadFailed(DownloadFailReason reason) {
        if (originInstance.isValid()) {
            final List<OtaMoveToHistoryParams> moveToHistoryParams = new ArrayList<OtaMoveToHistoryParams>();
            moveToHistoryParams.add(new OtaMoveToHistoryParams(downloadMetadataItem, VLOtaHistoryItemStatus.DOWNLOAD_FAILED, reason.name()));
            downloadMetadataItem.getItemStateManager().moveToHistory(moveToHistoryParams);
            // Language downloads report their language; any other download reports null.
            VLSdk.getInstance().getOtaUpdatesManager().notifyDownloadFailed(downloadMetadataItem.isLanguageDownload() ? downloadMetadataItem.getLanguage() : null);
        }
    }

    @Override
    public void onCheckSumFailed(VLDownloadData data, String path) {
        final List<OtaMoveToHistoryParams> moveToHistoryParams = new ArrayList<OtaMoveToHistoryParams>();
        moveToHistoryParams.add(new OtaMoveToHistoryParams(downloadMetadataItem, VLOtaHistoryItemStatus.CHECKSUM_VERIFICATION_ERROR, CHECKSUM_ERROR_MESSAGE));
        downloadMetadataItem.getItemStateManager().moveToHistory(moveToHistoryParams);
        VLSdk.getInstance().getOtaUpdatesManager().notifyDownloadFailed(downloadMetadataItem.isLanguageDownload() ? downloadMetadataItem.getLanguage() : null);
    }

    /**
     * Wraps one item in a mutable list of capacity one, because state-manager methods take lists.
     */
    private <T extends VLOtaMetadataItem> List<T> createList(T dbItem) {
        final List<T> resultList = new ArrayList<T>(1);
        resultList.add(dbItem);
        return resultList;
    }

    private DownloadMetadataItem loadDbMetadataItem() {
        // Looks up the stored record by file type, version and language. The result is null if the
        // SDK instance is invalid or nothing is stored. It is also null if the stored record is
        // not a DownloadMetadataItem; in that case the original item is moved to history as
        // INCONSISTENT_DB.
        VLOtaMetadataItem dbItem = OtaMetadataDbProvider.getInstance().getItem(downloadMetadataItem.getFileType(), downloadMetadataItem.getVersion(), downloadMetadataItem.getLanguage());
        if (!originInstance.isValid()) {
            dbItem = null;
        } else if (dbItem != null) {
            if (dbItem instanceof DownloadMetadataItem) {
                // Copies the language-download flag from the item the download started for onto
                // the stored copy before it is advanced.
                dbItem.setLanguageDownload(downloadMetadataItem.isLanguageDownload());
            } else {
                final List<OtaMoveToHistoryParams> moveToHistoryParams = new ArrayList<OtaMoveToHistoryParams>();
                moveToHistoryParams.add(new OtaMoveToHistoryParams(downloadMetadataItem, VLOtaHistoryItemStatus.INCONSISTENT_DB, DB_STATE_ERROR_MESSAGE));
                downloadMetadataItem.getItemStateManager().moveToHistory(moveToHistoryParams);
                dbItem = null;
            }
        }
        return (DownloadMetadataItem) dbItem;
    }
}
