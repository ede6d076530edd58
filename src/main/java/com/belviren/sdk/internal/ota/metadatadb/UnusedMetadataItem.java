/*
 * Unused state of an OTA metadata item, with ordinal 0. Its state manager leaves such items where
 * they are on moveToNextState. When new cloud data arrives, it either drops this stored item and
 * passes the data to the next stored item with the same identity, or, when none is left, refreshes
 * this item from the draft and queues it for update. Moving to the initial state wraps the item in
 * an InitialProcessMetadataItem.
 */
package com.belviren.sdk.internal.ota.metadatadb;

import com.belviren.sdk.VLSdk;
import com.belviren.sdk.internal.ota.DraftVLOtaMetadataItem;
import com.belviren.sdk.internal.ota.MetadataItemStateManager;
import com.belviren.sdk.internal.settings.Language;
import com.belviren.sdk.ota.VLOtaMetadataItem;
import com.belviren.sdk.ota.VLOtaUpdatesManagerFileType;

import java.util.Collection;
import java.util.List;

public class UnusedMetadataItem extends VLOtaMetadataItem {
    public static final int ORDINAL = 0;
    private static final MetadataItemStateManager<UnusedMetadataItem> STATE_MANAGER = new MetadataItemStateManagerImpl();

    public UnusedMetadataItem( VLOtaUpdatesManagerFileType fileType, String version, String link, Language language, String checkSum,
                               String localPath, String atomicOperationId, long creationTime, Long fileCreationDate, Integer donwloadAttemptsCount ) {
        super( fileType, version, link, language, checkSum, localPath, atomicOperationId, creationTime, fileCreationDate, donwloadAttemptsCount );
    }

    public UnusedMetadataItem( DraftVLOtaMetadataItem draftVLOtaMetadataItem ) {
        super( draftVLOtaMetadataItem );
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
    public boolean updateUnusedItem( DraftVLOtaMetadataItem item ) {
        updateChangeableFromDraftItemValues( item );
        return true;
    }

    @Override
    public boolean isItemUnused() {
        return true;
    }

    private static final class MetadataItemStateManagerImpl extends AbstractMetadataItemStateManager<UnusedMetadataItem> {

        @Override
        public void moveToNextState( List<UnusedMetadataItem> itemsToProcess, Language currentLanguage, VLSdk originSdk ) {
        }

        /**
         * sameDbItems is mutated: each step here removes its first entry and delegates to that
         * item's own manager. Example: with two duplicates, this row is deleted, the first
         * duplicate is analyzed, and the list passed on holds only one item.
         */
        @Override
        public void analyzeCloudData( DraftVLOtaMetadataItem newMetadataItem, UnusedMetadataItem dbItem,
                                         List<VLOtaMetadataItem> sameDbItems, Collection<InitialProcessMetadataItem> processableCollection,
                                         Collection<VLOtaMetadataItem> updatableCollection ) {
            if ( sameDbItems.size() > 0 ) {
                // The duplicate row is deleted before the data moves on, so only one stored item
                // with this identity survives.
                OtaMetadataDbProvider.getInstance().remove( dbItem );
                VLOtaMetadataItem nextDbItem = sameDbItems.remove( 0 );
                nextDbItem.getItemStateManager().analyzeCloudData( newMetadataItem, nextDbItem, sameDbItems, processableCollection, updatableCollection );
            } else {
                if ( dbItem.updateUnusedItem( newMetadataItem ) ) {
                    updatableCollection.add( dbItem );
                }
            }
        }

        @Override
        protected InitialProcessMetadataItem moveToInitialState( UnusedMetadataItem vlOtaMetadataItem ) {
            return new InitialProcessMetadataItem( vlOtaMetadataItem );
        }
    }
}
