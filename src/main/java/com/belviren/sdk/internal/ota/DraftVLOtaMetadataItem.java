/*
 * Mutable holder for one file entry parsed from OTA metadata, with setters that can be chained. As
 * values are set, raw strings are turned into a file type and a Language, and isDescribedSameFile
 * matches the entry against a published metadata item.
 */
package com.belviren.sdk.internal.ota;

import com.belviren.sdk.internal.settings.Language;
import com.belviren.sdk.ota.VLOtaMetadataItem;
import com.belviren.sdk.ota.VLOtaUpdatesManagerFileType;

public class DraftVLOtaMetadataItem {
    private VLOtaUpdatesManagerFileType fileType;
    private String version;
    private Language language;
    private String checksum;
    private String link;

    /**
     * The argument is a cloud file name, not a type name, and it is mapped through
     * VLOtaUpdatesManagerFileType.getByCloudFileName.
     */
    public DraftVLOtaMetadataItem setFileType(String fileName) {
        this.fileType = VLOtaUpdatesManagerFileType.getByCloudFileName(fileName);
        return this;
    }

    public DraftVLOtaMetadataItem setVersion(String version) {
        this.version = version;
        return this;
    }

    public DraftVLOtaMetadataItem setLink(String link) {
        this.link = link;
        return this;
    }

    public DraftVLOtaMetadataItem setLanguage(String isoLanguage) {
        this.language = Language.fromLocaleString(isoLanguage);
        return this;
    }

    public DraftVLOtaMetadataItem setChecksum(String checksum) {
        this.checksum = checksum;
        return this;
    }

    public VLOtaUpdatesManagerFileType getFileType() {
        return fileType;
    }

    public String getVersion() {
        return version;
    }

    public String getLink() {
        return link;
    }

    public Language getLanguage() {
        return language;
    }

    public String getChecksum() {
        return checksum;
    }

    /**
     * Matches on language and file type only, so entries that differ just in version, checksum or
     * link count as the same file. A null language matches only a null language; any other
     * language is compared by identity.
     */
    public boolean isDescribedSameFile(VLOtaMetadataItem file) {
        return (getLanguage() == null ? file.getLanguage() == null : getLanguage() == file.getLanguage()) &&
                getFileType() == file.getFileType();
    }

    @Override
    public String toString() {
        // Starts from Object's class-name-and-hash string, then appends every field.
        return new StringBuilder(super.toString())
                .append(", fileType: ").append(fileType)
                .append(", version: ").append(version)
                .append(", language: ").append(language)
                .append(", checksum: ").append(checksum)
                .append(", link: ").append(link)
                .toString();
    }
}
