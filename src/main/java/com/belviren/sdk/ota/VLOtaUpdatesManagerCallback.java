package com.belviren.sdk.ota;

import com.belviren.sdk.internal.settings.Language;

import java.util.Set;

/**
 * Implementations get one onFilesApplied call that reports added, changed and removed files
 * together with a Language value.
 */
public interface VLOtaUpdatesManagerCallback {

	/**
	 * Notifies the provider that files have been installed or were upgraded
	 * and added to ota provisioningDb
	 * @param pathsForAddedFiles files which were added to DB, which delivered by ota server
	 * @param pathsForChangedFiles files types, which already been processed and provisioningDb has been changed
	 */
	void onFilesApplied(Set<VLOtaUpdatesManagerFile> pathsForAddedFiles, Set<VLOtaUpdatesManagerFile> pathsForChangedFiles, Set<VLOtaUpdatesManagerFile> pathsForRemovedFiles, Language language);
}
