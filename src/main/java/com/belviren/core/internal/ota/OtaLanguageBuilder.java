/*
 * Collects the metadata items of one language into a bundle and turns the bundle's derived flags
 * into an OtaLanguage. Callers add items first, then check filesInConsistentState, then call
 * build, since the bundle's manual-download check throws when a manual file type has no item.
 */
package com.belviren.core.internal.ota;

import com.belviren.core.api.ota.IOtaLanguage;
import com.belviren.sdk.internal.settings.Language;
import com.belviren.sdk.ota.VLOtaMetadataItem;

public class OtaLanguageBuilder implements OtaBuilder<IOtaLanguage> {
	private final Language language;
	private final OtaMetadataLanguageBundle bundle;

	public OtaLanguageBuilder(Language language) {
		this.language = language;
		this.bundle = new OtaMetadataLanguageBundle();
	}

	public void addItem(VLOtaMetadataItem item) {
		bundle.addItem(item);
	}

	public boolean filesInConsistentState() {
		return bundle.isConsistent();
	}

	@Override
	public IOtaLanguage build() {
		OtaLanguage otaLanguage = new OtaLanguage();

		otaLanguage.setLocale(language.getLocale())
				.setInstalled(bundle.isInUse())
				.setManualFilesDownloadAvailable(bundle.isManualFilesDownloadAvailable())
				.setManualFilesInstallAvailable(bundle.isManualFilesInstallAvailable())
				.setSilentFilesInstallAvailable(bundle.isSilentFilesInstallAvailable());
		return otaLanguage;
	}
}
