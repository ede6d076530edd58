package com.belviren.sdk.internal.ota;

import com.belviren.sdk.VLSdk;
import com.belviren.sdk.internal.ota.metadatadb.InitialProcessMetadataItem;
import com.belviren.sdk.internal.settings.Language;
import com.belviren.sdk.ota.VLOtaMetadataItem;

import java.util.Collection;
import java.util.List;

/**
 * Class used for abstraction of managing states for different types of VLOtaMetadataItems
 */
public interface MetadataItemStateManager<T extends VLOtaMetadataItem> {

    /**
     * Moves the given metadata items to the installation history.
     *
     * @param vlOtaHistoryItemStatuses params for each installed item
     */
    void moveToHistory(Collection<OtaMoveToHistoryParams> vlOtaHistoryItemStatuses);

    /**
     * Moves the file associated with <code>metadataItem</code> to the installation directory (from download directory)
     *
     * @param metadataItems the metadata to be installed
     * @param language      optional parameter that allows passing external installation language
     * @param vlSdk         vlSDK implementation
     */
    void moveToNextState(List<T> metadataItems, Language language, VLSdk vlSdk);

    void moveToPreviousState(List<T> metadataItems);

    /**
     * Restores the installed file associated with <code>metadataItems</code> and deletes the metadata
     *
     * @param metadataItems list of items that should be restored to their initial state
     * @return list of metadata items that are no longer in installation or history, and are removed from database. The metadata to be deleted requires further processing to remove the associated files
     */
    List<InitialProcessMetadataItem> moveToInitialState(List<T> metadataItems);

    /**
     * Analyzes OTA cloud information and decides if new metadata items are available,
     * modifies or deletes existing metadata items, moves installation data to history
     *
     * @param draftVLOtaMetadataItems  all information from cloud metadata
     * @param metadataItem             available installed data
     * @param installedItemsForHistory results of previous installation that should be moved to history
     * @param initialItemsForDeleting  items that were installed previously but not available in cloud anymore and require cleanup
     * @param metadataForInstallation  new items that should be installed
     */
    void analyzeCloudData(DraftVLOtaMetadataItem draftVLOtaMetadataItems,
                          T metadataItem, List<VLOtaMetadataItem> installedItemsForHistory, Collection<InitialProcessMetadataItem> initialItemsForDeleting,
                          Collection<VLOtaMetadataItem> metadataForInstallation);

    void removeUnusedMetadataItems(List<VLOtaMetadataItem> metadataItemsForRemoving);
}
