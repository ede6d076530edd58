/*
 * Rebuilds OTA metadata items from stored state ordinals 0 to 6. Each ordinal maps to one item
 * class, or the caller names the class directly. Both overloads of getItemInstance reach
 * getVLOtaMetadataItem, which calls the class's ten-argument declared constructor through
 * reflection. The result is null when the ordinal has no class or the reflective call fails.
 */
package com.belviren.sdk.internal.ota.metadatadb;

import android.util.SparseArray;

import com.belviren.sdk.internal.settings.Language;
import com.belviren.sdk.ota.VLOtaMetadataItem;
import com.belviren.sdk.ota.VLOtaUpdatesManagerFileType;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

final class MetadataItemFactory {

    /**
     * Only static members are used, so instances are blocked.
     */
    private MetadataItemFactory() {
    }

    /**
     * Keyed by state ordinal, with capacity for the seven registered states.
     */
    private static final SparseArray<Class<? extends VLOtaMetadataItem>> METADATA_ITEM_STATES_MAP = new SparseArray<Class<? extends VLOtaMetadataItem>>(7);

    static {
        // These keys must equal each class's state ordinal. InitialProcessMetadataItem and
        // DownloadMetadataItem use their ORDINAL constants, and the others use literals.
        METADATA_ITEM_STATES_MAP.put(0, UnusedMetadataItem.class);
        METADATA_ITEM_STATES_MAP.put(InitialProcessMetadataItem.ORDINAL, InitialProcessMetadataItem.class);
        METADATA_ITEM_STATES_MAP.put(2, WaitDownloadApproveMetadataItem.class);
        METADATA_ITEM_STATES_MAP.put(DownloadMetadataItem.ORDINAL, DownloadMetadataItem.class);
        METADATA_ITEM_STATES_MAP.put(4, WaitReInitApproveMetadataItem.class);
        METADATA_ITEM_STATES_MAP.put(5, ReInitializationMetadataItem.class);
        METADATA_ITEM_STATES_MAP.put(6, CurrentlyUsedMetadataItem.class);
    }


    /**
     * An ordinal with no entry, such as 9, makes the map lookup return null, so the result is
     * null.
     */
    static VLOtaMetadataItem getItemInstance(VLOtaUpdatesManagerFileType fileType, String version, String link, Language language, String checksum, String localPath, String atomicOperationId, int statusOrdinal, long itemId, Long fileModificationTime, Integer downloadAttemptsCount) {
        Class<? extends VLOtaMetadataItem> itemClass = getMetadataItemClass(statusOrdinal);
        return getVLOtaMetadataItem(fileType, version, link, language, checksum, localPath, atomicOperationId, statusOrdinal, itemClass, itemId, fileModificationTime, downloadAttemptsCount);
    }

    /**
     * For callers that already know the target class, no ordinal lookup is done and a null ordinal
     * is passed on.
     */
    static VLOtaMetadataItem getItemInstance(VLOtaUpdatesManagerFileType fileType, String version, String link, Language language, String checksum, String localPath, String atomicOperationId, Class<? extends VLOtaMetadataItem> itemClass, long itemId, Long fileModificationTime, Integer downloadAttemptsCount) {
        return getVLOtaMetadataItem(fileType, version, link, language, checksum, localPath, atomicOperationId, null, itemClass, itemId, fileModificationTime, downloadAttemptsCount);
    }

    private static VLOtaMetadataItem getVLOtaMetadataItem(VLOtaUpdatesManagerFileType fileType, String version, String link, Language language, String checksum, String localPath, String atomicOperationId, Integer statusOrdinal, Class<? extends VLOtaMetadataItem> itemClass, long itemId, Long fileModificationTime, Integer downloadAttemptsCount) {
        VLOtaMetadataItem result = null;

        // A null class skips reflection and returns null.
        if (itemClass != null) {
            try {
                // itemId is a primitive long while fileModificationTime and the attempt count are
                // wrappers. The target class must declare exactly this signature, or
                // NoSuchMethodException is caught and null returned.
                final Constructor<? extends VLOtaMetadataItem> constructor = itemClass.getDeclaredConstructor(VLOtaUpdatesManagerFileType.class, String.class, String.class, Language.class, String.class, String.class, String.class, long.class, Long.class, Integer.class);
                // Required because item classes declare this constructor package-private.
                constructor.setAccessible(true);
                result = constructor.newInstance(fileType, version, link, language, checksum, localPath, atomicOperationId, itemId, fileModificationTime, downloadAttemptsCount);
            } catch (InstantiationException x) {
                x.printStackTrace();
            } catch (IllegalAccessException x) {
                x.printStackTrace();
            } catch (InvocationTargetException x) {
                // Wraps any exception thrown inside the item constructor itself.
                x.printStackTrace();
            } catch (NoSuchMethodException x) {
                x.printStackTrace();
            }
        }

        // Null whenever construction failed, so callers must handle a missing item.
        return result;
    }

    private static Class<? extends VLOtaMetadataItem> getMetadataItemClass(final int ordinal) {
        return METADATA_ITEM_STATES_MAP.get(ordinal);
    }
}
