/*
 * Models the OTA metadata item for a file that is currently in use, with state ordinal 6. Such an
 * item cannot be downloaded again but is ready for initialization. It is built from a
 * ReInitializationMetadataItem, from explicit fields, or from a file on disk, where the file's MD5
 * hash becomes both version and checksum. Its state manager inherits the shared base behaviour,
 * but moving it to the next state does nothing.
 */
package com.belviren.sdk.internal.ota.metadatadb;

import com.belviren.sdk.VLSdk;
import com.belviren.sdk.internal.ota.MetadataItemStateManager;
import com.belviren.sdk.internal.settings.Language;
import com.belviren.sdk.internal.util.FileUtils;
import com.belviren.sdk.ota.VLOtaMetadataItem;
import com.belviren.sdk.ota.VLOtaUpdatesManagerFileType;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

/**
 * Represents currently used Item.
 */
public class CurrentlyUsedMetadataItem extends VLOtaMetadataItem {

    /**
     * State ordinal reported by getItemStateOrdinal for this state.
     */
    public static final int ORDINAL = 6;
    /**
     * One stateless manager instance is shared by every item in this state.
     */
    private static final MetadataItemStateManager<CurrentlyUsedMetadataItem> STATE_MANAGER = new MetadataItemStateManagerImpl();

    public CurrentlyUsedMetadataItem(final VLOtaUpdatesManagerFileType fileType,
                                     final String version,
                                     final String link,
                                     final Language language,
                                     final String checksum,
                                     final String localPath,
                                     final String atomicOperationId,
                                     final long creationTs,
                                     final Long fileModificationTime,
                                     final Integer downloadAttemptsCount) {
        super(fileType, version, link, language, checksum, localPath, atomicOperationId, creationTs, fileModificationTime, downloadAttemptsCount);
    }

    /**
     * Package-private conversion that carries the data of a re-initialization item into the
     * currently-used state.
     */
    CurrentlyUsedMetadataItem(final ReInitializationMetadataItem fromItem) {
        super(fromItem);
    }

    @Override
    public MetadataItemStateManager getItemStateManager() {
        return STATE_MANAGER;
    }

    @Override
    public Integer getItemStateOrdinal() {
        return ORDINAL;
    }

    @Override
    public boolean isAvailableForDownload() {
        return false; // can not be re-downloaded.
    }

    @Override
    public boolean isItemCurrentlyUsed() {
        return true;
    }

    @Override
    public boolean isItemReadyToInitialization() {
        return true;
    }

    /**
     * The fake version simply replaces the item's version.
     */
    @Override
    public void setFakeVersion(String fakeVersion) {
        super.setVersion(fakeVersion);
    }

    /**
     * Returns null when the file cannot be found for hashing. Otherwise the item has no link, no
     * atomic operation id and no download attempt count; its creation time is now and its
     * modification time comes from the file.
     */
    public static VLOtaMetadataItem initiateFromFile(File absolutePath, VLOtaUpdatesManagerFileType type, Language language) {
        CurrentlyUsedMetadataItem initialItem = null;
        String checkSum;
        try {
            checkSum = FileUtils.fileToMD5Hash(absolutePath);
        } catch (FileNotFoundException e) {
            return initialItem;
        }
        // The MD5 hash fills both the version and checksum fields, so a file hashing to h gets
        // version h and checksum h.
        initialItem = new CurrentlyUsedMetadataItem(type, checkSum, null, language, checkSum, absolutePath.getPath(), null, System.currentTimeMillis(), absolutePath.lastModified(), null);
        return initialItem;
    }

    /**
     * The override does not call the base method, so the hybrid.enabled filtering never runs for
     * these items.
     */
    private static final class MetadataItemStateManagerImpl extends AbstractMetadataItemStateManager<CurrentlyUsedMetadataItem> {

        @Override
        public void moveToNextState(List<CurrentlyUsedMetadataItem> itemsToProcess, final Language language, final VLSdk originSdk) {
            // No action for currently used item
        }

    }
}
