/*
 * Models an OTA metadata item whose file waits for its module to be reinitialized, and supplies
 * the transition logic for that state. Items report themselves installable and ready for
 * initialization, but not downloadable. The nested state manager groups the items that match the
 * current language by module. It asks the SDK's OTA updates manager to reinitialize each module
 * that allows it, and saves the handled items as ReInitializationMetadataItem records. Items whose
 * file changed on disk are instead rebuilt as InitialProcessMetadataItem records, batch-saved, and
 * passed straight to that state's manager.
 */
package com.belviren.sdk.internal.ota.metadatadb;

import android.util.Pair;

import com.belviren.sdk.VLSdk;
import com.belviren.sdk.internal.ota.MetadataItemStateManager;
import com.belviren.sdk.internal.settings.Language;
import com.belviren.sdk.internal.util.FileUtils;
import com.belviren.sdk.ota.VLOtaMetadataItem;
import com.belviren.sdk.ota.VLOtaUpdatesManagerFile;
import com.belviren.sdk.ota.VLOtaUpdatesManagerFileType;
import com.belviren.sdk.ota.VLOtaUpdatesManagerModule;
import com.belviren.sdk.util.CollectionUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class WaitReInitApproveMetadataItem extends VLOtaMetadataItem {
    public static final int ORDINAL = 4;
    /**
     * One manager instance is shared by all items of this class and returned from
     * getItemStateManager.
     */
    private static final MetadataItemStateManager STATE_MANAGER = new MetadataItemStateManagerImpl();

    /* package */ WaitReInitApproveMetadataItem( VLOtaUpdatesManagerFileType fileType, String version, String link, Language language,
                                                             String checkSum, String localPath, String atomicOperationId, long creationTime, Long lastModifiedAt,
                                                             Integer donwloadAttemptsCount ) {
        super( fileType, version, link, language, checkSum, localPath, atomicOperationId, creationTime, lastModifiedAt, donwloadAttemptsCount );
    }

    /* package */ WaitReInitApproveMetadataItem( DownloadMetadataItem item ) {
        super( item );
    }

    /* package */ WaitReInitApproveMetadataItem( ReInitializationMetadataItem item ) {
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
    public boolean isAvailableForInstall() {
        return true;
    }

    @Override
    public void setFakeVersion( String fakeVersion ) {
        // The fake version is stored as the real version through the superclass setter;
        // createFileDescription uses this to write the file's current modification time there.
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

    /**
     * Builds an item for a file already on disk. Its MD5 hash serves as both version and checksum,
     * no link or atomic operation id is set, creation time is now, and the file's last-modified
     * time is passed as lastModifiedAt. Returns null if hashing throws FileNotFoundException.
     */
    public static VLOtaMetadataItem initiateFromFile( File initialUpdateFile, VLOtaUpdatesManagerFileType fileType, Language language ) {
        VLOtaMetadataItem otaMetadataItem = null;
        try {
            String md5Hash = FileUtils.fileToMD5Hash( initialUpdateFile );
            otaMetadataItem = new WaitReInitApproveMetadataItem( fileType, md5Hash, null, language, md5Hash, initialUpdateFile.getPath(), null,
                    System.currentTimeMillis(), initialUpdateFile.lastModified(), null );
        } catch ( FileNotFoundException e ) {
            // a missing file yields no item
        }
        return otaMetadataItem;
    }

    @Override
    public boolean isItemWaitReinitialization() {
        return true;
    }

    private static final class MetadataItemStateManagerImpl extends AbstractMetadataItemStateManager<WaitReInitApproveMetadataItem> {

        @Override
        public void moveToNextState( List<WaitReInitApproveMetadataItem> itemsToProcess, Language currentLanguage, VLSdk originSdk ) {
            super.moveToNextState( itemsToProcess, currentLanguage, originSdk );
            List<InitialProcessMetadataItem> itemsToUpdate = new ArrayList<InitialProcessMetadataItem>();
            List<WaitReInitApproveMetadataItem> itemsToReInit = new ArrayList<WaitReInitApproveMetadataItem>();
            EnumMap<VLOtaUpdatesManagerModule, Pair<Set<VLOtaUpdatesManagerFile>, String>> filesUpdateToByModules
                    = new EnumMap<VLOtaUpdatesManagerModule, Pair<Set<VLOtaUpdatesManagerFile>, String>>( VLOtaUpdatesManagerModule.class );
            // Only items whose language equals the current one or is empty are processed here.
            for ( WaitReInitApproveMetadataItem item : filterByEqualOrEmptyLanguage( currentLanguage, itemsToProcess ) ) {
                VLSdk sdk = VLSdk.getInstance();
                // Items of modules that the OTA updates manager says cannot be reinitialized are
                // skipped and left unchanged by this call.
                if ( sdk.getOtaUpdatesManager().isModuleCouldBeReinitialized( item.getFileType().getModule() ) ) {
                    Pair<Set<VLOtaUpdatesManagerFile>, String> moduleFilesToUpdate = filesUpdateToByModules.get( item.getFileType().getModule() );
                    if ( moduleFilesToUpdate == null ) {
                        // One random UUID per module becomes the atomic operation id of every item
                        // reinitialized with that module. For example, two items of one module in
                        // a call share one id, while an item of another module gets a different
                        // one.
                        moduleFilesToUpdate = new Pair<Set<VLOtaUpdatesManagerFile>, String>( new HashSet<VLOtaUpdatesManagerFile>(), UUID.randomUUID().toString() );
                        filesUpdateToByModules.put( item.getFileType().getModule(), moduleFilesToUpdate );
                    }
                    // A null result means the file changed on disk: the item was queued in
                    // itemsToUpdate instead and is not reinitialized.
                    VLOtaUpdatesManagerFile fileToReinit = createFileDescription( item, itemsToUpdate );
                    if ( fileToReinit != null ) {
                        moduleFilesToUpdate.first.add( fileToReinit );
                        item.setAtomicOperationId( moduleFilesToUpdate.second );
                        itemsToReInit.add( item );
                    }
                }
            }

            // Reinitialization starts only after all items are grouped, so each module gets a
            // single call with its whole file set.
            for ( VLOtaUpdatesManagerModule module : filesUpdateToByModules.keySet() ) {
                VLSdk.getInstance().getOtaUpdatesManager().startModuleReinitialization( module, filesUpdateToByModules.get( module ).first, currentLanguage );
            }

            // Each item added to a module's file set is persisted in its next state as a
            // ReInitializationMetadataItem.
            createAndSaveNextStepItems( itemsToReInit, new MetadataItemCreator<ReInitializationMetadataItem, WaitReInitApproveMetadataItem>() {
                @Override
                public ReInitializationMetadataItem create( WaitReInitApproveMetadataItem sourceItem ) {
                    return new ReInitializationMetadataItem( sourceItem );
                }
            } );
            // Changed items are saved as InitialProcessMetadataItem records and advanced at once.
            // The first item's manager handles the whole list because every entry is of that one
            // class.
            if ( !CollectionUtils.isEmpty( itemsToUpdate ) ) {
                OtaMetadataDbProvider.getInstance().batchSave( itemsToUpdate );
                itemsToUpdate.get( 0 ).getItemStateManager().moveToNextState( itemsToUpdate, currentLanguage, originSdk );
            }
        }

        /**
         * Compares the stored modification time with the file's current one. For example, a stored
         * time of 1000 against 2000 on disk, or no stored time, adds an InitialProcessMetadataItem
         * built from the item to itemsToUpdate, sets the version to "2000" and returns null. Equal
         * times return a description of the file for the module's reinitialization.
         */
        private VLOtaUpdatesManagerFile createFileDescription( WaitReInitApproveMetadataItem vlOtaMetadataItem, List<InitialProcessMetadataItem> itemsToUpdate ) {
            File localFile = new File( vlOtaMetadataItem.getLocalPath() );
            if ( vlOtaMetadataItem.getFileModificationTime() == null || !vlOtaMetadataItem.getFileModificationTime().equals( localFile.lastModified() ) ) {
                itemsToUpdate.add( new InitialProcessMetadataItem( vlOtaMetadataItem ) );
                vlOtaMetadataItem.setFakeVersion( String.valueOf( localFile.lastModified() ) );
                return null;
            }
            return new VLOtaUpdatesManagerFile( vlOtaMetadataItem.getFileType(), new File( vlOtaMetadataItem.getLocalPath() ), false, false );
        }
    }
}
