/*
 * Mutable value object describing one language's OTA state: its locale, whether it is installed,
 * and whether manual download, manual install or automatic install of its files is available.
 * Setters return this so a builder can chain them, and getters expose the values through the
 * IOtaLanguage interface.
 */
package com.belviren.core.internal.ota;

import com.belviren.core.api.ota.IOtaLanguage;

import java.util.Locale;

public class OtaLanguage implements IOtaLanguage{
	private Locale locale;
	private boolean isInstalled;
	private boolean isManualFilesDownloadAvailable;
	private boolean isManualFilesInstallAvailable;
	/**
	 * Backs isAutomaticFilesInstallAvailable but is set through setSilentFilesInstallAvailable, so
	 * automatic and silent name the same flag.
	 */
	private boolean isSilentFilesInstallAvailable;

	@Override
	public Locale getLocale() {
		return locale;
	}

	@Override
	public boolean isInstalled() {
		return isInstalled;
	}

	@Override
	public boolean isManualFilesDownloadAvailable() {
		return isManualFilesDownloadAvailable;
	}

	@Override
	public boolean isManualFilesInstallAvailable() {
		return isManualFilesInstallAvailable;
	}

	@Override
	public boolean isAutomaticFilesInstallAvailable() {
		return isSilentFilesInstallAvailable;
	}

	public OtaLanguage setLocale(Locale localeParam) {
		this.locale = localeParam;
		return this;
	}

	public OtaLanguage setInstalled(boolean installed) {
		isInstalled = installed;
		return this;
	}

	public OtaLanguage setManualFilesDownloadAvailable(boolean manualFilesDownloadAvailable) {
		isManualFilesDownloadAvailable = manualFilesDownloadAvailable;
		return this;
	}

	public OtaLanguage setManualFilesInstallAvailable(boolean manualFilesInstallAvailable) {
		isManualFilesInstallAvailable = manualFilesInstallAvailable;
		return this;
	}

	public OtaLanguage setSilentFilesInstallAvailable(boolean silentFilesInstallAvailable) {
		isSilentFilesInstallAvailable = silentFilesInstallAvailable;
		return this;
	}

}
