/*
 * Bundles a metadata item with a history status and a reason string into one value. There are no
 * setters, so all three values stay as the constructor set them.
 */
package com.belviren.sdk.internal.ota;

import com.belviren.sdk.ota.VLOtaHistoryItemStatus;
import com.belviren.sdk.ota.VLOtaMetadataItem;

public class OtaMoveToHistoryParams {
    private String reason;
    private VLOtaMetadataItem metadataItem;
    private VLOtaHistoryItemStatus status;

    public OtaMoveToHistoryParams(VLOtaMetadataItem metadataItem, VLOtaHistoryItemStatus status, String reason) {
        this.metadataItem = metadataItem;
        this.status = status;
        this.reason = reason;
    }

    public VLOtaMetadataItem getMetadataItem() {
        return metadataItem;
    }

    public VLOtaHistoryItemStatus getStatus() {
        return status;
    }

    public String getReason() {
        return reason;
    }
}
