/*
 * Waiting-for-download-approval state of an OTA metadata item, with ordinal 2. Its state manager
 * runs the base moveToNextState behavior and then starts downloads, using a creator that turns
 * each waiting item into a DownloadMetadataItem. A new link is always accepted and reported as a
 * change. Moving to the initial state wraps the item in an InitialProcessMetadataItem.
 */
package com.belviren.sdk.internal.ota.metadatadb;

import com.belviren.sdk.VLSdk;
import com.belviren.sdk.internal.ota.MetadataItemStateManager;
import com.belviren.sdk.internal.settings.Language;
import com.belviren.sdk.ota.VLOtaMetadataItem;
import com.belviren.sdk.ota.VLOtaUpdatesManagerFileType;

import java.util.List;

public class WaitDownloadApproveMetadataItem extends VLOtaMetadataItem {
    static final int ORDINAL = 2;
    private static final MetadataItemStateManager STATE_MANAGER = new MetadataItemStateManagerImpl();

    /* package */ WaitDownloadApproveMetadataItem( VLOtaUpdatesManagerFileType fileType, String version, String link, Language language, String checkSum, String localPath,
                                                   String atomicOperationId, long creationTime, Long fileCreationDate, Integer donwloadAttemptsCount ) {
        super( fileType, version, link, language, checkSum, localPath, atomicOperationId, creationTime, fileCreationDate, donwloadAttemptsCount );
    }

    /* package */ WaitDownloadApproveMetadataItem( InitialProcessMetadataItem item ) {
        super( item );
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
    public boolean updateLink( String newLink ) {
        // Any link is accepted, and the method returns true, so callers always treat the item as
        // changed.
        setLink( newLink );
        return true;
    }

    private static final class MetadataItemStateManagerImpl extends AbstractMetadataItemStateManager<WaitDownloadApproveMetadataItem> {

        @Override
        public void moveToNextState( List<WaitDownloadApproveMetadataItem> itemsToProcess, Language currentLanguage, VLSdk originSdk ) {
            // The base behavior runs before the downloads start for the same list of items.
            super.moveToNextState( itemsToProcess, currentLanguage, originSdk );
            startDownloadItems( itemsToProcess, false, new MetadataItemCreator<DownloadMetadataItem, WaitDownloadApproveMetadataItem>() {
                @Override
                public DownloadMetadataItem create( WaitDownloadApproveMetadataItem sourceItem ) {
                    // The download item is built from the waiting item, so its stored data carries
                    // over into the next state.
                    return new DownloadMetadataItem( sourceItem );
                }
            } );
        }

        @Override
        public InitialProcessMetadataItem moveToInitialState( WaitDownloadApproveMetadataItem sourceItem ) {
            return new InitialProcessMetadataItem( sourceItem );
        }
    }
}
