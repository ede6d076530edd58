/*
 * Maps each settings metadata item one-to-one onto an OtaSetting, keeping list order and dropping
 * none.
 */
package com.belviren.core.internal.ota;

import com.belviren.core.api.ota.IOtaSetting;
import com.belviren.sdk.ota.VLOtaMetadataItem;

import java.util.ArrayList;
import java.util.List;

public class OtaSettingListBuilder implements OtaBuilder<List<IOtaSetting>> {
	/**
	 * Stored as passed, not copied; build reads it on every call, so changes to the list show up
	 * in later builds.
	 */
	private List<VLOtaMetadataItem> items;

	public OtaSettingListBuilder(List<VLOtaMetadataItem> items) {
		this.items = items;
	}

	@Override
	public List<IOtaSetting> build() {
		List<IOtaSetting> settings = new ArrayList<IOtaSetting>();
		for(VLOtaMetadataItem item : items) {
			settings.add(createSettingItem(item));
		}
		return settings;
	}

	private IOtaSetting createSettingItem(VLOtaMetadataItem item) {
		OtaSetting setting = new OtaSetting();
		// The module name is the enum constant name of the item's file-type module.
		setting.setModuleName(item.getFileType().getModule().name())
				.setFileName(item.getFullFileName())
				.setAvailableForInstall(isAvailableForInstall(item))
				.setAvailableForDownload(isAvailableForDownload(item));
		return setting;
	}

	private boolean isAvailableForDownload(VLOtaMetadataItem item) {
		return item.isAvailableForDownload();
	}

	private boolean isAvailableForInstall(VLOtaMetadataItem item) {
		return item.isAvailableForInstall();
	}
}
