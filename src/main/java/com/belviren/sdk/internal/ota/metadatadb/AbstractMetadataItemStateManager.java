/*
 * Shared base for the per-state managers of OTA metadata items. It decides from Cloud data whether
 * a stored item must restart processing. It moves items to the history database and deletes their
 * local files. It also gives subclasses helpers that create next-state items and start downloads.
 * Each download started by startDownloadItems gets a VLDownloadListenerImpl and a saved
 * download-state record; that listener later calls moveToNextState or moveToHistory. When one item
 * of an atomic operation fails, every other stored item with the same atomic operation id goes to
 * history as RELATED_FILE_FAILED.
 */
package com.belviren.sdk.internal.ota.metadatadb;

import android.text.TextUtils;

import com.belviren.sdk.VLSdk;
import com.belviren.sdk.filedownload.VLDownloadData;
import com.belviren.sdk.filedownload.VLDownloadService;
import com.belviren.sdk.internal.ota.DraftVLOtaMetadataItem;
import com.belviren.sdk.internal.ota.FileUtils;
import com.belviren.sdk.internal.ota.MetadataItemStateManager;
import com.belviren.sdk.internal.ota.OtaMoveToHistoryParams;
import com.belviren.sdk.internal.ota.VLDownloadListenerImpl;
import com.belviren.sdk.internal.settings.Language;
import com.belviren.sdk.internal.settings.Settings;
import com.belviren.sdk.ota.VLOtaHistoryItem;
import com.belviren.sdk.ota.VLOtaHistoryItemStatus;
import com.belviren.sdk.ota.VLOtaMetadataItem;
import com.belviren.sdk.ota.VLOtaUpdatesManagerModule;
import com.belviren.sdk.util.CollectionUtils;
import com.belviren.sdk.util.Predicate;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractMetadataItemStateManager<T extends VLOtaMetadataItem> implements MetadataItemStateManager<T> {

    /**
     * Compares the Cloud item with the DB item and handles the result
     * @param cloudItem item loaded from Cloud
     * @param dbItem item loaded from DB
     */
    @Override
    public void analyzeCloudData(DraftVLOtaMetadataItem cloudItem, T dbItem, final List<VLOtaMetadataItem> sameDbItems, final Collection<InitialProcessMetadataItem> itemsToProcess,
                                 final Collection<VLOtaMetadataItem> itemsToSave) {
        // If the stored item must be reprocessed, its manager first tries to turn it into an
        // initial item. When that gives null, as the base implementation always does, the Cloud
        // item itself is wrapped instead. Otherwise only the link is refreshed, and the item is
        // saved only when updateLink returns true.
        if (isNewItemShouldBeProcessed(cloudItem, dbItem)) {
            InitialProcessMetadataItem initializedItem = moveToInitialState(dbItem);
            if (initializedItem != null) {
                itemsToProcess.add(initializedItem);
            } else {
                itemsToProcess.add(new InitialProcessMetadataItem(cloudItem));
            }
        } else if (dbItem.updateLink(cloudItem.getLink())) {
            itemsToSave.add(dbItem);
        }
    }


    private boolean isNewItemShouldBeProcessed(DraftVLOtaMetadataItem newCloudItem, VLOtaMetadataItem dbItem) {
        boolean shouldBeProcessed = dbItem.isItemShouldBeProcessed(newCloudItem);
        return shouldBeProcessed;
    }


    @Override
    public void removeUnusedMetadataItems(final List<VLOtaMetadataItem> sameDbItems) {
        // The array is sized to hold every item. Unused items are packed at the front and the
        // remaining slots stay null. For example, with three items of which only the second is
        // unused, remove receives [second, null, null].
        final VLOtaMetadataItem[] unusedSameDbItems = new VLOtaMetadataItem[sameDbItems.size()];
        int j = 0;
        for (int i = 0; i < sameDbItems.size() && j < sameDbItems.size(); i++) {
            if (sameDbItems.get(i).isItemUnused()) {
                unusedSameDbItems[j] = sameDbItems.get(i);
                ++j;
            }
        }
        OtaMetadataDbProvider.getInstance().remove(unusedSameDbItems);
    }

    /**
     * Utils method to be used in handling moving to initialization and copy language download flag
     */
    @Override
    public List<InitialProcessMetadataItem> moveToInitialState(final List<T> dbItems) {
        final List<InitialProcessMetadataItem> initialStateList = new ArrayList<InitialProcessMetadataItem>(dbItems.size());

        for (final T item : dbItems) {
            {
                InitialProcessMetadataItem initializedItem = null;
                try {
                    // A ClassCastException is printed and that item is skipped. Items whose
                    // conversion yields null are dropped from the result.
                    initializedItem = moveToInitialState(item);
                } catch (ClassCastException e) {
                    e.printStackTrace();
                }
                if (initializedItem != null) {
                    // The new initial item keeps the source item's language-download flag, so
                    // language downloads stay marked as such.
                    initializedItem.setLanguageDownload(item.isLanguageDownload());
                    initialStateList.add(initializedItem);
                }
            }
        }
        return initialStateList;
    }

    protected InitialProcessMetadataItem moveToInitialState(final T dbItem) {
        return null;
    }

    @Override
    public void moveToHistory(Collection<OtaMoveToHistoryParams> itemsToProcess) {
        // Keying by atomic operation id queries each operation once; for duplicate ids the last
        // item's reason wins.
        final Map<String, String> atomicOperationIdsToReasons = new HashMap<String, String>();

        for (OtaMoveToHistoryParams item : itemsToProcess) {
            atomicOperationIdsToReasons.put(item.getMetadataItem().getAtomicOperationId(), item.getReason());
            // Each item is removed from the database here, before the related-item query below, so
            // that query returns only the items still stored.
            removeFileAndMoveItemToHistory(item);
        }

        OtaMetadataDbProvider otaMetadataDbProvider = OtaMetadataDbProvider.getInstance();
        for (final Map.Entry<String, String> atomicItemId : atomicOperationIdsToReasons.entrySet()) {
            final List<VLOtaMetadataItem> atomicRelatedItems = otaMetadataDbProvider.getItemsByAtomicOperationId(atomicItemId.getKey());
            for (VLOtaMetadataItem item : atomicRelatedItems) {
                removeFileAndMoveItemToHistory(item, VLOtaHistoryItemStatus.RELATED_FILE_FAILED, atomicItemId.getValue());
            }
        }
    }

    @Override
    public void moveToPreviousState(final List<T> itemsToProcess) {
    }

    @Override
    public void moveToNextState(final List<T> itemsToProcess, final Language language, final VLSdk originSdk) {
        // The persistent "hybrid.enabled" setting defaults to true. When it is false, only items
        // whose file type belongs to the EDM module are kept. The caller's list is changed in
        // place, so it must be mutable.
        if (!Settings.getPersistentBoolean("hybrid.enabled", true)) {
            final List<T> selected = new ArrayList<T>();
            CollectionUtils.select(itemsToProcess, new Predicate<T>() {
                @Override
                public boolean apply(T object) {
                    return VLOtaUpdatesManagerModule.EDM == object.getFileType().getModule();
                }
            }, selected);
            itemsToProcess.clear();
            itemsToProcess.addAll(selected);
        }
    }

    private void removeFileAndMoveItemToHistory(OtaMoveToHistoryParams item ) {
        removeFileAndMoveItemToHistory(item.getMetadataItem(), item.getStatus(), item.getReason());
    }
    
    /**
     * Null items are ignored. Otherwise the database record is removed, the local file is deleted
     * when a path is set, and a history entry built from the item's data is added.
     */
    private <I extends VLOtaMetadataItem> void removeFileAndMoveItemToHistory(I item, VLOtaHistoryItemStatus status, String reason) {
        if (item != null) {
            final OtaMetadataDbProvider otaMetadataDbProvider = OtaMetadataDbProvider.getInstance();
            otaMetadataDbProvider.remove(item);

            if (!TextUtils.isEmpty(item.getLocalPath())) {
                FileUtils.deleteFile(new File(item.getLocalPath()));
            }
            final List<VLOtaHistoryItem> historyItemsList = new ArrayList<VLOtaHistoryItem>();
            historyItemsList.add(VLOtaHistoryItem.fromMetadataItem(item, status, reason));
            OtaHistoryDbProvider.getInstance().addToHistory(historyItemsList);
        }
    }
    
    
    /**
     * Utils method to be used in derived class during moving to Next state
     */
    protected <E extends VLOtaMetadataItem> List<E> createAndSaveNextStepItems(
            final List<T> itemsToProcess,
            final MetadataItemCreator<E, T> nextStepObjectCreator) {
        // Creates one next-state item per input, in input order, saves them all in a single batch
        // and returns them.
        final List<E> resultList = new ArrayList<E>(itemsToProcess.size());

        for (final T item : itemsToProcess) {
            resultList.add(nextStepObjectCreator.create(item));
        }
        OtaMetadataDbProvider.getInstance().batchSave(resultList);
        return resultList;
    }

    /**
     * Utils method to start downloading items
     * @param initialItemsList list of items in Initial state
     * @param isDownloadVisible download visibility flag
     * @param nextStepObjectCreator creator of the download item for each started download
     */
    protected void startDownloadItems(
            final List<T> initialItemsList,
            final boolean isDownloadVisible,
            final MetadataItemCreator<DownloadMetadataItem, T> nextStepObjectCreator) {

        final VLSdk sdk = VLSdk.getInstance();
        final VLDownloadService downloadService = sdk.getVLDownloadService();

        final OtaMetadataDbProvider otaMetadataDbProvider = OtaMetadataDbProvider.getInstance();
        
        for (final T item : initialItemsList) {
            // An item with an empty or null link cannot be downloaded and goes straight to history
            // as DOWNLOAD_FAILED.
            if (TextUtils.isEmpty(item.getLink())) {
                // No link to download from: move item to history as failed
                final List<OtaMoveToHistoryParams> moveToHistoryParams = new ArrayList<OtaMoveToHistoryParams>();
                moveToHistoryParams.add(new OtaMoveToHistoryParams(item, VLOtaHistoryItemStatus.DOWNLOAD_FAILED, "Download failed"));
                moveToHistory(moveToHistoryParams);
            } else {

                // The download is visible if the item is a language download or the caller asked
                // for it. It may use any network. The item's checksum is passed on, which lets the
                // service report onCheckSumFailed to the listener.
                downloadService.download(VLDownloadData.getDataBuilder().visible(item.isLanguageDownload() || isDownloadVisible).wifiOnly(false).url(item.getLink()).checkSum(item.getChecksum())
                        .build(), new VLDownloadListenerImpl(item, sdk));
                // The download-state record is saved after the request is queued. On success the
                // listener looks up the stored record by file type, version and language and
                // expects a DownloadMetadataItem there.
                final DownloadMetadataItem downloadItem = nextStepObjectCreator.create(item);
                otaMetadataDbProvider.batchSave(downloadItem);
            }
        }
    }

    /**
     * Filters items whose language is equal to the given language or null.
     * @param language - filter is equal Parameter language or null
     */
    protected <I extends VLOtaMetadataItem> List<I> filterByEqualOrEmptyLanguage(final Language language, final List<I> dbItems) {
        List<I> selected = new ArrayList<I>();
        CollectionUtils.select(dbItems, new Predicate<I>() {

            @Override
            public boolean apply(I item) {
                // An item with no language always passes; otherwise languages are compared by
                // reference.
                return (item.getLanguage() == null || language == item.getLanguage());
            }
        }, selected);
        return selected;
    }

}
