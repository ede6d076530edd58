/*
 * Converts an OTA metadata item from one state class into another.
 */
package com.belviren.sdk.internal.ota.metadatadb;

import com.belviren.sdk.ota.VLOtaMetadataItem;

public interface MetadataItemCreator<E extends VLOtaMetadataItem, T extends VLOtaMetadataItem> {

    public abstract E create(T fromMetadataItem);

}
