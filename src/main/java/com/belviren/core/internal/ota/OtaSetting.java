/*
 * Mutable value object for one OTA settings file: its module name, file name, and whether it can
 * be downloaded or installed. Setters return this so OtaSettingListBuilder can chain them.
 */
package com.belviren.core.internal.ota;

import com.belviren.core.api.ota.IOtaSetting;

public class OtaSetting implements IOtaSetting {
	private String moduleName;
	private String fileName;
	private boolean isAvailableForInstall;
	private boolean isAvailableForDownload;

	@Override
	public String getModuleName() {
		return moduleName;
	}

	@Override
	public boolean isAvailableForInstall() {
		return isAvailableForInstall;
	}

	@Override
	public boolean isAvailableForDownload() {
		return isAvailableForDownload;
	}

	public OtaSetting setModuleName(String name) {
		moduleName = name;
		return this;
	}

	@Override
	public String getFileName() {
		return fileName;
	}

	/**
	 * OtaSettingListBuilder passes the item's full file name here, and getFileName returns it
	 * unchanged.
	 */
	public OtaSetting setFileName(String fullFileName) {
		fileName = fullFileName;
		return this;
	}

	public OtaSetting setAvailableForInstall(boolean availableForInstall) {
		isAvailableForInstall = availableForInstall;
		return this;
	}

	public OtaSetting setAvailableForDownload(boolean availableForDownload) {
		isAvailableForDownload = availableForDownload;
		return this;
	}

}
