/*
 * Represents an OTA metadata item whose file has been downloaded, and moves such items on to the
 * wait-for-reinstall-approval state. A single shared state manager handles items one at a time
 * under one lock. For each item it checks the item's atomic group in the database and copies the
 * file into the file type's destination directory. Once every item in the group has a local path,
 * it merges the group with older waiting items of the same file type and language, then saves
 * next-step items and notifies the updates manager. An incomplete group is only saved back, and
 * failures move items to history with an error status.
 */
package com.belviren.sdk.internal.ota.metadatadb;

import android.text.TextUtils;

import com.belviren.sdk.VLSdk;
import com.belviren.sdk.internal.ota.FileUtils;
import com.belviren.sdk.internal.ota.MetadataItemStateManager;
import com.belviren.sdk.internal.ota.OtaMoveToHistoryParams;
import com.belviren.sdk.internal.settings.Language;
import com.belviren.sdk.ota.VLOtaHistoryItemStatus;
import com.belviren.sdk.ota.VLOtaMetadataItem;
import com.belviren.sdk.ota.VLOtaUpdatesManagerFileType;
import com.belviren.sdk.util.CollectionUtils;
import com.belviren.sdk.util.Predicate;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DownloadMetadataItem extends VLOtaMetadataItem {

    /**
     * State ordinal for this item type, returned by getItemStateOrdinal.
     */
    static final int ORDINAL = 3;

    /**
     * One static manager serves every instance, so its lock serializes processing across all
     * downloaded items.
     */
    private static final MetadataItemStateManager<DownloadMetadataItem> STATE_MANAGER = new MetadataItemStateManagerImpl();


    DownloadMetadataItem(VLOtaUpdatesManagerFileType fileType, String version, String link, Language language, String checksum, String localPath, String atomicOperationId, long itemId, Long fileModificationTime, Integer downloadAttemptsCount) {
        super(fileType, version, link, language, checksum, localPath, atomicOperationId, itemId, fileModificationTime, downloadAttemptsCount);
    }

    DownloadMetadataItem(InitialProcessMetadataItem initialProcessMetadataItem) {
        super(initialProcessMetadataItem);
    }

    DownloadMetadataItem(WaitDownloadApproveMetadataItem downloadingMetadataItem) {
        super(downloadingMetadataItem);
    }

    @Override
    public void setLocalPath(String localPath) {
        super.setLocalPath(localPath);
    }

    @Override
    public MetadataItemStateManager<DownloadMetadataItem> getItemStateManager() {
        return STATE_MANAGER;
    }

    @Override
    public Integer getItemStateOrdinal() {
        return ORDINAL;
    }

    @Override
    public boolean isDownloadItem() {
		return true;
	}
	
    /**
     * Records both the new path and that file's modification time, so the stored item points at
     * the copied file rather than the download location.
     */
    private void updateFileLocationInfo(File newDestination) {
        setLocalPath(newDestination.getPath());
        setFileModificationTime(newDestination.lastModified());
    }

    private static final class MetadataItemStateManagerImpl extends AbstractMetadataItemStateManager<DownloadMetadataItem> {

        /**
         * Because the manager is a single static instance, this lock makes every item's group
         * check, file copy and save run one at a time.
         */
        private final Object LOCK = new Object();

        @Override
        public void moveToNextState(List<DownloadMetadataItem> itemsToProcess, Language language, VLSdk originSdk) {
            super.moveToNextState(itemsToProcess, language, originSdk);

            for (DownloadMetadataItem item : itemsToProcess) {
                moveToNextState(item, language, originSdk);
            }
        }

        private void moveToNextState(DownloadMetadataItem item, Language language, VLSdk originSdk) {

            synchronized (LOCK) {

                // Stays null for an item without an atomic operation id; otherwise it holds the
                // group's other downloaded items.
                List<DownloadMetadataItem> checkedItemsFromAtomicGroup = null;
                if (!TextUtils.isEmpty(item.getAtomicOperationId())) {
                    // A null result means a group member was in another state and has already been
                    // moved to history, so this item is left as it is.
                    checkedItemsFromAtomicGroup = loadFromDbAndVerifyAtomicGroup(item);
                    if (checkedItemsFromAtomicGroup == null)
                        return;
                }

                // SDK validity is checked here and again after the copy, because the copy is file
                // I/O and the SDK may become invalid meanwhile.
                if (originSdk == null || !originSdk.isValid())
                    return;

                // The copy is skipped when the local path already contains the destination
                // directory path; a failed copy has already recorded the item in history.
                if (!item.getLocalPath().contains(item.getFileType().getDestinationDirectoryPath()) && !moveDownloadedFile(item))
                    return;

                if (!originSdk.isValid())
                    return;

                // A non-atomic item forms a group of one.
                if (checkedItemsFromAtomicGroup == null) {
                    checkedItemsFromAtomicGroup = new ArrayList<DownloadMetadataItem>(1);
                }
                // The item itself is added here because loadFromDbAndVerifyAtomicGroup leaves out
                // entries with the same file type and language.
                checkedItemsFromAtomicGroup.add(item);

                // Example: a group of two where the other item still has an empty local path goes
                // to the else branch, so this item is saved with its new path and waits for the
                // other download.
                if (isAllFilesDownloaded(checkedItemsFromAtomicGroup)) {
                    // Both flags are read from the downloaded items before they are replaced by
                    // next-step items.
                    final boolean askForReinstall = shouldAskForReinstall(checkedItemsFromAtomicGroup);
                    final boolean notifyAboutDownloadCompletion = shouldNotifyDownloadCompletion(checkedItemsFromAtomicGroup);
                    moveToWaitReInitState(checkedItemsFromAtomicGroup);
                    if (notifyAboutDownloadCompletion) {
                        // The language is passed only for a language download, otherwise null.
                        VLSdk.getInstance().getOtaUpdatesManager().notifyDownloadSuccessful(item.isLanguageDownload() ? item.getLanguage() : null);
                    }
                    if (askForReinstall) {
                        VLSdk.getInstance().getOtaUpdatesManager().notifyInstallAvailable();
                    }
                } else {
                    OtaMetadataDbProvider.getInstance().batchSave(item);
                }
            }
        }

        /**
         * Copies the file into the file type's destination directory under its full file name; on
         * IOException it records FILE_PROCESSING_ERROR in history and returns false so the caller
         * stops.
         */
        private boolean moveDownloadedFile(DownloadMetadataItem item) {
            boolean result = true;
            File newDestination;
            try {
                newDestination = FileUtils.copyFile(new File(item.getLocalPath()), item.getFileType().getDestinationDirectory(), item.getFullFileName());
                item.updateFileLocationInfo(newDestination);
            } catch (IOException e) {
                List<OtaMoveToHistoryParams> moveToHistoryParams = new ArrayList<OtaMoveToHistoryParams>();
                moveToHistoryParams.add(new OtaMoveToHistoryParams(item, VLOtaHistoryItemStatus.FILE_PROCESSING_ERROR, "Can not copy file from " + item.getLocalPath() + " to " + item.generateLocalFilePath()));
                moveToHistory(moveToHistoryParams);
                result = false;
            }
            return result;
        }

        /**
         * Merging comes first so that older waiting items are removed and their atomic ids
         * repointed before a WaitReInitApproveMetadataItem is created and saved for each item.
         */
        private void moveToWaitReInitState(List<DownloadMetadataItem> items) {
            mergeAtomicGroupWithSameFiles(items);
            createAndSaveNextStepItems(items, new MetadataItemCreator<WaitReInitApproveMetadataItem, DownloadMetadataItem>() {
                @Override
                public WaitReInitApproveMetadataItem create(DownloadMetadataItem item) {
                    return new WaitReInitApproveMetadataItem(item);
                }
            });
        }

        /**
         * Returns the group's downloaded items that differ in file type or language from the given
         * one, or null as soon as any group member is in another state; only that first member is
         * moved to history as INCONSISTENT_DB, and scanning stops.
         */
        private List<DownloadMetadataItem> loadFromDbAndVerifyAtomicGroup(final DownloadMetadataItem downloadedItem) {
            List<DownloadMetadataItem> result = new ArrayList<DownloadMetadataItem>();
            final List<VLOtaMetadataItem> items = OtaMetadataDbProvider.getInstance().getItemsByAtomicOperationId(downloadedItem.getAtomicOperationId());
            for (VLOtaMetadataItem item : items) {
                if (item instanceof DownloadMetadataItem) {
                    if (!downloadedItem.hasSameFileTypeAndLanguage(item)) {
                        result.add((DownloadMetadataItem) item);
                    }
                } else {
                    List<OtaMoveToHistoryParams> moveToHistoryParams = new ArrayList<OtaMoveToHistoryParams>();
                    moveToHistoryParams.add(new OtaMoveToHistoryParams(item, VLOtaHistoryItemStatus.INCONSISTENT_DB, "Database is inconsistent state. All items with " + downloadedItem.getAtomicOperationId() + " atomic id should be in state \"donwloading\""));
                    moveToHistory(moveToHistoryParams);
                    result = null;
                    break;
                }
            }

            return result;
        }

        /**
         * True when no item has an empty local path; an empty list also gives true.
         */
        private boolean isAllFilesDownloaded(List<DownloadMetadataItem> checkedItemsFromAtomicGroup) {
            return CollectionUtils.find(checkedItemsFromAtomicGroup, new Predicate<DownloadMetadataItem>() {
                @Override
                public boolean apply(DownloadMetadataItem object) {
                    return TextUtils.isEmpty(object.getLocalPath());
                }
            }) == null;
        }

        /**
         * True if any item is of a manual-download file type or is a language download.
         */
        private boolean shouldNotifyDownloadCompletion(List<DownloadMetadataItem> checkedItemsFromAtomicGroup) {
            return CollectionUtils.find(checkedItemsFromAtomicGroup, new Predicate<DownloadMetadataItem>() {
                @Override
                public boolean apply(DownloadMetadataItem object) {
                    return object.getFileType().isManualDownload() || object.isLanguageDownload();
                }
            }) != null;
        }

        /**
         * True only when no item is a language download, so a group containing one language item
         * never triggers the install prompt.
         */
        private boolean shouldAskForReinstall(List<DownloadMetadataItem> checkedItemsFromAtomicGroup) {
            return CollectionUtils.find(checkedItemsFromAtomicGroup, new Predicate<DownloadMetadataItem>() {
                @Override
                public boolean apply(DownloadMetadataItem object) {
                    return object.isLanguageDownload();
                }
            }) == null;
        }

        /**
         * For each item it removes waiting items in the re-init approve state with the same file
         * type and language, and collects their atomic ids. Those ids are then repointed to the
         * first item's atomic id.
         */
        private void mergeAtomicGroupWithSameFiles(List<DownloadMetadataItem> checkedItemsFromAtomicGroup) {
            final String actualAtomicId = checkedItemsFromAtomicGroup.get(0).getAtomicOperationId();
            final List<String> oldAtomicIds = new ArrayList<String>();

            OtaMetadataDbProvider otaMetadataDbProvider = OtaMetadataDbProvider.getInstance();
            for (DownloadMetadataItem item : checkedItemsFromAtomicGroup) {
                // 4 is the "wait re-init approve" state
                oldAtomicIds.addAll(otaMetadataDbProvider.removeItemsWithFileTypeLanguageAndState(item.getFileType(), item.getLanguage(), 4));
            }

            if (!CollectionUtils.isEmpty(oldAtomicIds)) {
                // A single old id is used as is; several ids are reconciled so that one item per
                // file type and language survives.
                String atomicIdToUse = oldAtomicIds.size() > 1 ? removeIntersectionsInMergedAtomicGroups(oldAtomicIds) : oldAtomicIds.get(0);
				
                // Only a lone item without its own atomic id adopts the old id. Example: old ids
                // [A, B] resolve to B, the item takes B, and A and B are updated to B.
                if (TextUtils.isEmpty(actualAtomicId) && checkedItemsFromAtomicGroup.size() == 1) {
                    checkedItemsFromAtomicGroup.get(0).setAtomicOperationId(atomicIdToUse);
                }
				
                otaMetadataDbProvider.updateAtomicId(oldAtomicIds, checkedItemsFromAtomicGroup.get(0).getAtomicOperationId());
            }
        }

        /**
         * Walks the old groups in order and keeps one item per file type and language; of each
         * duplicate pair, the older one is moved to history as OUT_OF_DATE. Example: groups A and
         * B share a file type and language, and B's item is newer, so A's item goes to history and
         * the returned id becomes B.
         */
        private String removeIntersectionsInMergedAtomicGroups(List<String> oldAtomicIds) {

            List<VLOtaMetadataItem> resultGroup = new ArrayList<VLOtaMetadataItem>();
            String resultId = null;
            for (String id : oldAtomicIds) {
                // The result starts as the first non-empty id and changes only when its item is
                // replaced below.
                if (TextUtils.isEmpty(resultId))
                    resultId = id;
                List<VLOtaMetadataItem> items = OtaMetadataDbProvider.getInstance().getItemsByAtomicOperationId(id);
                for (final VLOtaMetadataItem item : items) {
                    final VLOtaMetadataItem sameItem = CollectionUtils.find(resultGroup, new Predicate<VLOtaMetadataItem>() {
                        @Override
                        public boolean apply(VLOtaMetadataItem object) {
                            return item.hasSameFileTypeAndLanguage(object);
                        }
                    });

                    if (sameItem == null) {
                        resultGroup.add(item);
                        continue;
                    }

                    // When isItemOlder is false, the later group's item replaces the one already
                    // kept.
                    if (item.isItemOlder(sameItem)) {
                        List<OtaMoveToHistoryParams> moveToHistoryParams = new ArrayList<OtaMoveToHistoryParams>();
                        moveToHistoryParams.add(new OtaMoveToHistoryParams(item, VLOtaHistoryItemStatus.OUT_OF_DATE, "New version of file is available"));
                        moveToHistory(moveToHistoryParams);
                        continue;
                    } else {
                        // If the replaced item carried the current result id, the id follows the
                        // newer item so the chosen group still holds that file.
                        if (sameItem.getAtomicOperationId().equals(resultId)) {
                            resultId = item.getAtomicOperationId();
                        }

                        List<OtaMoveToHistoryParams> moveToHistoryParams = new ArrayList<OtaMoveToHistoryParams>();
                        moveToHistoryParams.add(new OtaMoveToHistoryParams(sameItem, VLOtaHistoryItemStatus.OUT_OF_DATE, "New version of file is available"));
                        moveToHistory(moveToHistoryParams);
                        resultGroup.remove(sameItem);
                        resultGroup.add(item);
                    }
                }
            }
            // May be null if every id in the list was empty.
            return resultId;
        }
    }

}
