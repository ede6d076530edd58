/*
 * Holds OTA metadata items in the initial-processing state and decides where each one goes next.
 * The nested state manager filters the items with filterByEqualOrEmptyLanguage against the current
 * language and groups them by their file type's module. Each module group gets one atomic
 * operation id. The whole group is then either saved as wait-for-download-approval items, followed
 * by a download-available notification, or handed straight to download as DownloadMetadataItem
 * instances.
 */
package com.belviren.sdk.internal.ota.metadatadb;

import com.belviren.sdk.VLSdk;
import com.belviren.sdk.internal.ota.DraftVLOtaMetadataItem;
import com.belviren.sdk.internal.ota.MetadataItemStateManager;
import com.belviren.sdk.internal.settings.Language;
import com.belviren.sdk.ota.VLOtaMetadataItem;
import com.belviren.sdk.ota.VLOtaUpdatesManagerFileType;
import com.belviren.sdk.ota.VLOtaUpdatesManagerModule;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.UUID;

public class InitialProcessMetadataItem extends VLOtaMetadataItem {

    /**
     * State ordinal for this class; MetadataItemFactory registers this class under the same
     * constant, so stored items with status 1 are rebuilt as this type.
     */
    public static final int ORDINAL = 1;

    /**
     * One shared manager serves every instance, because getItemStateManager returns this static
     * field.
     */
    private static final MetadataItemStateManager<InitialProcessMetadataItem> STATE_MANAGER = new MetadataItemStateManagerImpl();


    /**
     * MetadataItemFactory finds this exact parameter list through getDeclaredConstructor, so
     * changing its order or types makes the factory return null for this state.
     */
    InitialProcessMetadataItem(VLOtaUpdatesManagerFileType fileType, String version, String link, Language language, String checksum, String localPath, String atomicOperationId, long itemId, Long fileModificationTime, Integer donwloadAttemptsCount) {
        super(fileType, version, link, language, checksum, localPath, atomicOperationId, itemId, fileModificationTime, donwloadAttemptsCount);
    }

    InitialProcessMetadataItem(DraftVLOtaMetadataItem addedMetadataItem) {
        super(addedMetadataItem);
    }


    public InitialProcessMetadataItem(VLOtaMetadataItem itemToState) {
        super(itemToState);
    }

    @Override
    public MetadataItemStateManager getItemStateManager() {
        return STATE_MANAGER;
    }

    @Override
    public Integer getItemStateOrdinal() {
        return ORDINAL;
    }

    /**
     * The link is always replaced and the update always reported as accepted.
     */
    @Override
    public boolean updateLink(String newLink) {
        setLink(newLink);
        return true;
    }

    private static final class MetadataItemStateManagerImpl extends AbstractMetadataItemStateManager<InitialProcessMetadataItem> {

        @Override
        public void moveToNextState(List<InitialProcessMetadataItem> itemsToProcess, Language currentLanguage, VLSdk originSdk) {
            super.moveToNextState(itemsToProcess, currentLanguage, originSdk);

            // The EnumMap has keys only for modules that have items. It iterates in enum
            // declaration order, so modules are processed in that fixed order.
            final EnumMap<VLOtaUpdatesManagerModule, List<InitialProcessMetadataItem>> itemsMap = sortItemsByModule(filterByEqualOrEmptyLanguage(currentLanguage, itemsToProcess));

            for (VLOtaUpdatesManagerModule module : itemsMap.keySet()) {
                String atomicId;
                // A group of two or more items shares one random UUID as its atomic operation id,
                // while a single item gets an empty string. For example, three items in one module
                // all receive the same UUID, and a lone item receives "".
                if (itemsMap.get(module).size() > 1) {
                    atomicId = UUID.randomUUID().toString();
                } else {
                    atomicId = "";
                }

                // One qualifying item is enough to route the whole module group through download
                // approval, so items in the same atomic operation stay together.
                if (isUpdateManual(itemsMap.get(module))) {
                    // The anonymous class can capture only a final variable, and atomicId is
                    // assigned in two branches, so it is copied here.
                    final String finalAtomicId = atomicId;
                    createAndSaveNextStepItems(itemsMap.get(module), new MetadataItemCreator<WaitDownloadApproveMetadataItem, InitialProcessMetadataItem>() {
                        @Override
                        public WaitDownloadApproveMetadataItem create(InitialProcessMetadataItem item) {
                            item.setAtomicOperationId(finalAtomicId);
                            return new WaitDownloadApproveMetadataItem(item);
                        }
                    });

                    // Called once per manual module group, after that group's next-step items are
                    // created and saved.
                    VLSdk.getInstance().getOtaUpdatesManager().notifyDownloadAvailable();
                } else {
                    final String finalAtomicId = atomicId;
                    startDownloadItems(itemsMap.get(module), false, new MetadataItemCreator<DownloadMetadataItem, InitialProcessMetadataItem>() {
                        @Override
                        public DownloadMetadataItem create(InitialProcessMetadataItem item) {
                            item.setAtomicOperationId(finalAtomicId);
                            DownloadMetadataItem result = new DownloadMetadataItem(item);
                            // The language-download flag is set explicitly on the new download
                            // item from the source item.
                            result.setLanguageDownload(item.isLanguageDownload());
                            return result;
                        }
                    });
                }
            }
        }

        @Override
        protected InitialProcessMetadataItem moveToInitialState(InitialProcessMetadataItem item) {
            return item;
        }

        /**
         * Returns true at the first item whose file type needs manual download and which is not a
         * language download. An empty group yields false.
         */
        private boolean isUpdateManual(List<InitialProcessMetadataItem> groupedItems) {
            for (InitialProcessMetadataItem item : groupedItems) {
                if (item.getFileType().isManualDownload() && !item.isLanguageDownload()) {
                    return true;
                }
            }

            return false;
        }

        /**
         * Items keep their input order within each module's list.
         */
        private EnumMap<VLOtaUpdatesManagerModule, List<InitialProcessMetadataItem>> sortItemsByModule(List<InitialProcessMetadataItem> itemsToProcess) {
            EnumMap<VLOtaUpdatesManagerModule, List<InitialProcessMetadataItem>> result = new EnumMap<VLOtaUpdatesManagerModule, List<InitialProcessMetadataItem>>(VLOtaUpdatesManagerModule.class);
            for (InitialProcessMetadataItem item : itemsToProcess) {
                List<InitialProcessMetadataItem> items = result.get(item.getFileType().getModule());
                if (items == null) {
                    items = new ArrayList<InitialProcessMetadataItem>();
                    result.put(item.getFileType().getModule(), items);
                }

                items.add(item);
            }
            return result;
        }
    }
}
