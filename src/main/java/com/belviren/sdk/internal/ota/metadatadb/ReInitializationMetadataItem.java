/*
 * Reinitialization state of an OTA metadata item: it reports itself ready for install and
 * initialization, but not for download. Its state manager advances items to the currently used
 * state, and before converting each item it records every currently used item with the same file
 * type and language in history as successfully installed. It then removes those in-use items and
 * clears the item's atomic operation id. Moving back turns each item into a
 * wait-for-reinitialization-approval item.
 */
package com.belviren.sdk.internal.ota.metadatadb;

import com.belviren.sdk.VLSdk;
import com.belviren.sdk.internal.ota.MetadataItemStateManager;
import com.belviren.sdk.internal.ota.OtaMoveToHistoryParams;
import com.belviren.sdk.internal.settings.Language;
import com.belviren.sdk.ota.VLOtaHistoryItemStatus;
import com.belviren.sdk.ota.VLOtaMetadataItem;
import com.belviren.sdk.ota.VLOtaUpdatesManagerFileType;

import java.util.ArrayList;
import java.util.List;

public class ReInitializationMetadataItem extends VLOtaMetadataItem {
    /**
     * State number returned by getItemStateOrdinal.
     */
    static final int ORDINAL = 5;
    /**
     * One stateless manager shared by all instances of this state.
     */
    private static final MetadataItemStateManager STATE_MANAGER = new MetadataItemStateManagerImpl();

    /* package */ ReInitializationMetadataItem(WaitReInitApproveMetadataItem item) {
        super(item);
    }

/* package */ ReInitializationMetadataItem(VLOtaUpdatesManagerFileType fileType, String version, String link, Language language, String checkSum,
                                           String localPath, String atomicOperationId, long creationTime, Long lastModifiedAt,
                                           Integer donwloadAttemptsCount) {
        super(fileType, version, link, language, checkSum, localPath, atomicOperationId, creationTime, lastModifiedAt, donwloadAttemptsCount);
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
    public boolean isAvailableForInstall() {
        return true;
    }

    @Override
    public void setFakeVersion( String fakeVersion ) {
        // Overwrites the stored version with the given value.
        super.setVersion( fakeVersion );
    }

    @Override
    public boolean isItemReadyToInitialization() {
        return true;
    }

    @Override
    public boolean isAvailableForDownload() {
        return false;
    }

    @Override
    public boolean isItemReinitializing() {
        return true;
    }

    private static final class MetadataItemStateManagerImpl extends AbstractMetadataItemStateManager<ReInitializationMetadataItem>  {
        @Override
        public void moveToNextState( List<ReInitializationMetadataItem> itemsToProcess, Language currentLanguage, VLSdk originSdk ) {
            // The base behavior runs before the next-state items are created and saved.
            super.moveToNextState( itemsToProcess, currentLanguage, originSdk );
            createAndSaveNextStepItems( itemsToProcess, new MetadataItemCreator<CurrentlyUsedMetadataItem, ReInitializationMetadataItem>() {
                @Override
                public CurrentlyUsedMetadataItem create( ReInitializationMetadataItem sourceItem ) {
                    // History must be written before the removal on the next line, because that
                    // removal deletes the in-use rows being read here.
                    moveToHistory( sourceItem );
                    OtaMetadataDbProvider.getInstance().removeInUseItemsItemsByFileTypeAndLanguage( sourceItem.getFileType(), sourceItem.getLanguage() );
                    // Cleared so the resulting currently used item carries no operation id.
                    sourceItem.setAtomicOperationId( null );
                    return new CurrentlyUsedMetadataItem( sourceItem );
                }
            } );
        }

        @Override
        public void moveToPreviousState( List<ReInitializationMetadataItem> itemsToProcess ) {
            createAndSaveNextStepItems( itemsToProcess, new MetadataItemCreator<WaitReInitApproveMetadataItem, ReInitializationMetadataItem>() {
                @Override
                public WaitReInitApproveMetadataItem create( ReInitializationMetadataItem sourceItem ) {
                    return new WaitReInitApproveMetadataItem( sourceItem );
                }
            } );
        }

        private void moveToHistory( ReInitializationMetadataItem reInitializationMetadataItem ) {
            List<VLOtaMetadataItem> newItems = OtaMetadataDbProvider.getInstance().getCurrentlyUsedItemsByFileTypeAndLanguage(
                    reInitializationMetadataItem.getFileType(), reInitializationMetadataItem.getLanguage() );
            for ( VLOtaMetadataItem newItem : newItems ) {
                // A new list is built per item, so each moveToHistory call gets one entry; two
                // in-use items give two calls with one-element lists.
                List<OtaMoveToHistoryParams> moveToHistoryParams = new ArrayList<OtaMoveToHistoryParams>();
                moveToHistoryParams.add( new OtaMoveToHistoryParams( newItem, VLOtaHistoryItemStatus.SUCCESSFULLY_INSTALLED,
                        "File was installed successfully" ) );
                moveToHistory( moveToHistoryParams );
            }
        }
    }
}
