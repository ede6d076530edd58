/*
 * Base metadata record for one OTA file, identified by file type, language and version, carrying
 * its download link, checksum, local path, atomic group id, timestamps and attempt count.
 * Subclasses supply the item state through getItemStateOrdinal and getItemStateManager and may
 * override the state predicates, which here return fixed defaults. Items are built from a draft,
 * from a full set of values or by copying another item. isAtomicGroupAvailableForInstall looks up
 * every item sharing an atomic operation id through the metadata database provider and checks each
 * one.
 */
package com.belviren.sdk.ota;

import android.text.TextUtils;

import com.belviren.sdk.internal.ota.DraftVLOtaMetadataItem;
import com.belviren.sdk.internal.ota.MetadataItemStateManager;
import com.belviren.sdk.internal.ota.metadatadb.OtaMetadataDbProvider;
import com.belviren.sdk.internal.settings.Language;

import java.util.List;

public abstract class VLOtaMetadataItem {
	private VLOtaUpdatesManagerFileType fileType;
	private String version;
	private String link;
	private Language language;
	private String checksum;
	private String localPath;
	private String atomicOperationId;
	private Long timestamp;
	private Long fileModificationTime;
	private Integer downloadAttemptsCount;
	private boolean languageDownload = false;

	/**
	 * Only the five draft fields are taken; localPath, atomicOperationId, timestamp,
	 * fileModificationTime and downloadAttemptsCount stay null until set.
	 */
	protected VLOtaMetadataItem(DraftVLOtaMetadataItem draftVLOtaMetadataItem) {
		fileType = draftVLOtaMetadataItem.getFileType();
		version = draftVLOtaMetadataItem.getVersion();
		link = draftVLOtaMetadataItem.getLink();
		language = draftVLOtaMetadataItem.getLanguage();
		checksum = draftVLOtaMetadataItem.getChecksum();
	}

	protected VLOtaMetadataItem(VLOtaUpdatesManagerFileType fileType, String version, String link, Language language,
	                                      String checksum, String localPath, String atomicOperationId, Long timestamp,
	                                      Long fileModificationTime, Integer downloadAttemptsCount) {
		this.fileType = fileType;
		this.version = version;
		this.link = link;
		this.language = language;
		this.checksum = checksum;
		this.localPath = localPath;
		this.atomicOperationId = atomicOperationId;
		this.timestamp = timestamp;
		this.fileModificationTime = fileModificationTime;
		this.downloadAttemptsCount = downloadAttemptsCount;
	}

	/**
	 * Copies every field except languageDownload, which stays false in the copy.
	 */
	protected VLOtaMetadataItem(VLOtaMetadataItem oldItem) {
		fileType = oldItem.getFileType();
		version = oldItem.getVersion();
		link = oldItem.getLink();
		language = oldItem.getLanguage();
		checksum = oldItem.getChecksum();
		localPath = oldItem.getLocalPath();
		atomicOperationId = oldItem.atomicOperationId;
		timestamp = oldItem.getTimestamp();
		fileModificationTime = oldItem.getFileModificationTime();
		downloadAttemptsCount = oldItem.getDownloadAttemptsCount();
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

	public String getLocalPath() {
		return localPath;
	}

	public String getAtomicOperationId() {
		return atomicOperationId;
	}

	public Long getTimestamp() {
		return timestamp;
	}

	protected void setFileType(VLOtaUpdatesManagerFileType fileType) {
		this.fileType = fileType;
	}

	protected void setVersion(String version) {
		this.version = version;
	}

	protected void setLink(String link) {
		this.link = link;
	}

	protected void setLanguage(Language language) {
		this.language = language;
	}

	protected void setChecksum(String checksum) {
		this.checksum = checksum;
	}

	protected void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public Long getFileModificationTime() {
		return fileModificationTime;
	}

	public void setFileModificationTime(Long fileModificationTime) {
		this.fileModificationTime = fileModificationTime;
	}

	public abstract Integer getItemStateOrdinal();

	public Integer getDownloadAttemptsCount() {
		return downloadAttemptsCount;
	}

	public void setDownloadAttemptsCount(Integer downloadAttemptsCount) {
		this.downloadAttemptsCount = downloadAttemptsCount;
	}

	public abstract MetadataItemStateManager getItemStateManager();

	public boolean isLanguageDownload() {
		return languageDownload;
	}

	public void setLanguageDownload(boolean languageDownload) {
		this.languageDownload = languageDownload;
	}

	public void setAtomicOperationId(String atomicOperationId) {
		this.atomicOperationId = atomicOperationId;
	}

	public void setTimestamp(Long timestamp) {
		this.timestamp = timestamp;
	}

	/**
	 * Only version, link and checksum change; fileType and language keep their values, so the item
	 * keeps its type and language after the update.
	 */
	protected void updateChangeableFromDraftItemValues(DraftVLOtaMetadataItem source) {
		setVersion(source.getVersion());
		setLink(source.getLink());
		setChecksum(source.getChecksum());
	}

	public boolean updateUnusedItem(DraftVLOtaMetadataItem source) {
		return false;
	}

	public boolean isItemUnused() { return false; }

	public boolean isItemCurrentlyUsed() { return false; }

	public boolean isItemWaitReinitialization() { return false; }

	public boolean isItemReinitializing() { return false; }

	public boolean updateLink(String link) {
		return false;
	}

	public boolean isAvailableForDownload() {
		return true;
	}

	public boolean isAvailableForInstall() {
		return false;
	}

	public boolean isAtomicGroupAvailableForInstall() {
		// Without an atomic operation id, only this item's own install availability counts.
		if (!TextUtils.isEmpty(getAtomicOperationId())) {
			List<VLOtaMetadataItem> items = OtaMetadataDbProvider.getInstance().getItemsByAtomicOperationId(getAtomicOperationId());
			// Every item in the group must be available for install; the first one that is not
			// returns false, and an empty result returns true.
			for (VLOtaMetadataItem item : items) {
				if (!item.isAvailableForInstall()) {
					return false;
				}
			}

			return true;
		} else {
			return isAvailableForInstall();
		}
	}

	public boolean hasSameFileTypeAndLanguage(VLOtaMetadataItem item) {
		// Language is compared by reference, with null matching only null; file type is also
		// compared by reference.
		return (getLanguage() == null ? item.getLanguage() == null : getLanguage() == item.getLanguage())
				&& getFileType() == item.getFileType();
	}

	public boolean isItemOlder(VLOtaMetadataItem item) {
		// True when this item's timestamp is strictly greater, e.g. 200 against 100 gives true and
		// 100 against 100 gives false; both timestamps must be non-null, since unboxing a null
		// Long throws NullPointerException.
		return timestamp > item.getTimestamp();
	}

	public void setFakeVersion(String fakeVersion) {
		// do nothing
	}

	public String generateLocalFilePath() {
		return getFileType().getFullFilePath(getLanguage(), getVersion());
	}

	public String getFullFileName() {
		return getFileType().getFullFileName(getLanguage(), getVersion());
	}

	public boolean isItemReadyToInitialization() {
		return false;
	}

	public boolean isDownloadItem() {
		return false;
	}

	public boolean isFirstInitializationItem() {
		// An item counts as first-initialization when its checksum string equals its version
		// string; checksum must be non-null.
		return getChecksum().equals(getVersion());
	}

	/**
	 * Returns false when the incoming draft matches: for a first-initialization item only the
	 * checksum is compared, ignoring case; otherwise version must match exactly and checksum
	 * ignoring case. E.g. version 2 with checksum ab against a draft with version 2 and checksum
	 * AB gives false; against version 3 it gives true.
	 */
	public boolean isItemShouldBeProcessed(DraftVLOtaMetadataItem item) {
		boolean shouldBeProcessed = true;

		if (isFirstInitializationItem()) {
			if (getChecksum().equalsIgnoreCase(item.getChecksum())) {
				shouldBeProcessed = false;
			}
		} else if (getVersion().equals(item.getVersion()) && getChecksum().equalsIgnoreCase(item.getChecksum())) {
			shouldBeProcessed = false;
		}

		return shouldBeProcessed;
	}

	/**
	 * Same rule as the draft overload, applied to another metadata item.
	 */
	public boolean isItemShouldBeProcessed(VLOtaMetadataItem item) {
		boolean shouldBeProcessed = true;

		if (isFirstInitializationItem()) {
			if (getChecksum().equalsIgnoreCase(item.getChecksum())) {
				shouldBeProcessed = false;
			}
		} else if (getVersion().equals(item.getVersion()) && getChecksum().equalsIgnoreCase(item.getChecksum())) {
			shouldBeProcessed = false;
		}

		return shouldBeProcessed;
	}

	@Override
	public boolean equals(Object obj) {
		boolean equal = true;

		if (this == obj) {
			// do nothing
		} else if (obj == null) {
			equal = false;
		} else if (getClass() != obj.getClass()) {
			equal = false;
		} else {
			VLOtaMetadataItem other = (VLOtaMetadataItem) obj;
			// Equality needs the same runtime class, the same file type and language by reference
			// (both null also matches) and equal versions; checksum, link, path and timestamps are
			// ignored.
			if (fileType != other.getFileType()
					|| !version.equals(other.getVersion())
					|| ((language == null && other.getLanguage() != null)
					|| (language != null && language != other.getLanguage()))) {
				equal = false;
			}
		}

		return equal;
	}

	@Override
	public int hashCode() {
		// Uses the same fields as equals, skipping language when null, so equal items hash alike;
		// version must be non-null.
		int hash = fileType.hashCode() + 31;
		hash = hash * 31 + version.hashCode();
		if (language != null) {
			hash = hash * 31 + language.hashCode();
		}
		return hash;
	}

	@Override
	public String toString() {
		// Starts from Object's default form, the runtime class name and this class's hashCode in
		// hex.
		StringBuilder sb = new StringBuilder(super.toString());
		sb.append(", fileType: ").append(fileType);
		sb.append(", version: ").append(version);
		sb.append(", language: ").append(language);
		sb.append(", checksum: ").append(checksum);
		sb.append(", link: ").append(link);
		sb.append(", localPath: ").append(localPath);
		sb.append(", atomicOperationId: ").append(atomicOperationId);
		sb.append(", timestamp: ").append(timestamp);
		sb.append(", fileModificationTime: ").append(fileModificationTime);
		sb.append(", downloadAttemptsCount: ").append(downloadAttemptsCount);
		return sb.toString();
	}
}
