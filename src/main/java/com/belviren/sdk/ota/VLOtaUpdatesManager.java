package com.belviren.sdk.ota;

import com.belviren.sdk.SDKIsShutdownException;
import com.belviren.sdk.VLComponent;
import com.belviren.sdk.internal.settings.Language;

import java.util.List;
import java.util.Set;

public interface VLOtaUpdatesManager extends VLComponent {

	/**
	 * Starts listening procedure for ProvisioningMetaDataTable initialization
	 * @param serverInfo needed for generating path to metadata file
	 * @param notifyServerCallback callback for notifying server info updated event
	 */
	void init(final VLOtaUpdatesNotifyListener notifyServerCallback, final String serverInfo);

	boolean isServerInfoUpdated();

	/**
	 * Update provisioning data in DB, notify server if "currently used" row was updated.
	 * @param version metadata version that was provided by server
	 * @param language language
	 * @return true if provisioning meta data was refreshed succesfully
	 */
	boolean startOtaUpdate(String version, final Language language);

	/**
	 * Returns list of available files metadata
	 * @return list of available files metadata
	 */
	List<VLOtaMetadataItem> getSettingsItems();

	/**
	 * Returns list of available languages metadata
	 * @return list of available languages metadata
	 */
	List<VLOtaMetadataItem> getVoconLanguagesList();

	/**
	 * @return files that were checked to be relevant after app init
	 */
	VLOtaUpdatesManagerFile getFile(VLOtaUpdatesManagerFileType fileType) throws SDKIsShutdownException;

	/**
	 * Returns file by type
	 * @param fileType -
	 * @return file by type
	 */
	VLOtaUpdatesManagerFile getFile(VLOtaUpdatesManagerFileType fileType, Language language) throws SDKIsShutdownException;

	void downloadLanguage(Language language, VLOtaDownloadListener listener);

	/**
	 * Registers specified listener for callback
	 * @param module - module that requested this registration
	 * @param listener - listener to be registered
	 * @return callback interface
	 */
	VLOtaUpdatesManagerCallback registerListener(VLOtaUpdatesManagerModule module, VLOtaUpdatesManagerListener listener);

	/**
	 * Unregisters listener of given module
	 */
	void unregisterListener(VLOtaUpdatesManagerModule module);

	boolean isModuleCouldBeReinitialized(VLOtaUpdatesManagerModule moduleToReinitialize);

	void startModuleReinitialization(VLOtaUpdatesManagerModule module, Set<VLOtaUpdatesManagerFile> filesUsedToInit, Language language);

	/**
	 * Returns current updated files versions, which apply any changes made in OTA metadata item
	 */
	String getCurrentVersionFiles(Language language);

	void refreshFileData(VLOtaFilesStatusUpdateListener notifyStatusUpdate, Language language);

	boolean deleteVoconLanguage(Language language);

	void installUpdates(Language language);

	void startDownloadUpdates(VLOtaDownloadListener listener);

	void notifyDownloadSuccessful(Language language);

	void notifyDownloadFailed(Language language);

	void notifyInstallAvailable();

	void notifyDownloadAvailable();

	void notifySayHelloCompleted(boolean newVersionDetected);

	void startLanguageUpdateProcess(Language language);
}
