/*
 * Holds one history entry for an OTA file: its type, language, version, a status and an optional
 * reason. All fields are set once in the constructor and only read afterwards; reason is not final
 * but has no setter. fromMetadataItem builds an entry by copying the identifying fields of a
 * metadata item and adding the given status and reason.
 */
package com.belviren.sdk.ota;

import com.belviren.sdk.internal.settings.Language;

public class VLOtaHistoryItem {
    private final VLOtaUpdatesManagerFileType fileType;
    private final Language language;
    private final String version;
    private final VLOtaHistoryItemStatus status;
    private String reason;

    public VLOtaHistoryItem(VLOtaUpdatesManagerFileType fileType,
                            Language language,
                            String version,
                            VLOtaHistoryItemStatus status,
                            String reason) {
        this.fileType = fileType;
        this.language = language;
        this.version = version;
        this.status = status;
        this.reason = reason;
    }

    public VLOtaUpdatesManagerFileType getFileType() {
        return fileType;
    }

    public Language getLanguage() {
        return language;
    }

    public String getVersion() {
        return version;
    }

    public VLOtaHistoryItemStatus getStatus() {
        return status;
    }

    public String getReason() {
        return reason;
    }

    public static VLOtaHistoryItem fromMetadataItem(VLOtaMetadataItem metadataItem,
                                                    VLOtaHistoryItemStatus status,
                                                    String reason) {
        // Status is checked before metadataItem is read, so a null status fails with
        // IllegalArgumentException even when metadataItem is also null; a null metadataItem with a
        // valid status throws NullPointerException instead.
        if (status == null) {
            throw new IllegalArgumentException("History item status cannot be null");
        }

        return new VLOtaHistoryItem(
                metadataItem.getFileType(),
                metadataItem.getLanguage(),
                metadataItem.getVersion(),
                status,
                reason);
    }
}
