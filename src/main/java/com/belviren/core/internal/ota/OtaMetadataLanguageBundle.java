/*
 * Holds all metadata items of one language and derives language-level flags from them. Most flags
 * look, per file type, at the item chosen by getRecentItem, the one with the lowest item-state
 * ordinal. isConsistent tells callers whether every required language file type has at least one
 * item, which the manual-download check relies on.
 */
package com.belviren.core.internal.ota;

import android.text.TextUtils;

import com.belviren.sdk.ota.OtaUtils;
import com.belviren.sdk.ota.VLOtaMetadataItem;
import com.belviren.sdk.ota.VLOtaUpdatesManagerFileType;
import com.belviren.sdk.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OtaMetadataLanguageBundle {
	private List<VLOtaMetadataItem> items = new ArrayList<VLOtaMetadataItem>();

	public void addItem(VLOtaMetadataItem item) {
		items.add(item);
	}

	//check that at least there are items for each LANGUAGE_FILES_TYPES.
	public boolean isConsistent(){
		if(CollectionUtils.isEmpty(items)){
			return false;
		}
		// Early exit: with fewer items than required types, at least one type must be missing.
		if(items.size() < VLOtaUpdatesManagerFileType.LANGUAGE_FILES_TYPES.size()){
			return false;
		}
		for(VLOtaUpdatesManagerFileType fileType : VLOtaUpdatesManagerFileType.LANGUAGE_FILES_TYPES){
			if(OtaUtils.getItemByFileType(items, fileType) == null){
				return false;
			}
		}
		return true;
	}

	/**
	 * True if any item of the language, of any file type, is currently used.
	 */
	public boolean isInUse() {
		for (VLOtaMetadataItem item : items) {
			if (item.isItemCurrentlyUsed()) {
				return true;
			}
		}
		return false;
	}

	public boolean isAvailableForDownload() {
		return getRecentItem().isAvailableForDownload();
	}

	public boolean isAvailableForInstall() {
		return getRecentItem().isAvailableForInstall();
	}

	public boolean isManualFilesDownloadAvailable() {
		// Checks each manual file type's lowest-ordinal item and returns true at the first one
		// available for download; a manual type with no item at all throws instead of returning
		// false.
		for(VLOtaUpdatesManagerFileType fileType : VLOtaUpdatesManagerFileType.MANUAL_LANGUAGE_FILES_TYPES) {

			VLOtaMetadataItem recentItem = getRecentItem(OtaUtils.filterItemsByFileType(items, fileType));
			if (recentItem == null) {
				throw new IllegalStateException("Language in inconsistent state. No info about " + fileType + " file.");
			}
			if (recentItem.isAvailableForDownload()) {
				return true;
			}
		}
		return false;
	}

	public boolean isManualFilesInstallAvailable() {
		return isAvailableForInstall(true);
	}

	/**
	 * manual selects the manual file types; otherwise every language file type except the manual
	 * ones is selected. Install is available only if each selected item's atomic group is, and an
	 * empty selection gives true.
	 */
	private boolean isAvailableForInstall(boolean manual) {
		EnumSet<VLOtaUpdatesManagerFileType> fileTypesFilter;
		if(manual) {
			fileTypesFilter = VLOtaUpdatesManagerFileType.MANUAL_LANGUAGE_FILES_TYPES;
		}else{
			// copy so the shared constant set is not modified
			fileTypesFilter = EnumSet.copyOf(VLOtaUpdatesManagerFileType.LANGUAGE_FILES_TYPES);
			fileTypesFilter.removeAll(VLOtaUpdatesManagerFileType.MANUAL_LANGUAGE_FILES_TYPES);
		}
		Set<VLOtaMetadataItem> filteredItems = selectItemsWithDifferentOrEmptyAtomicOperationsIds(fileTypesFilter);
		for (VLOtaMetadataItem item : filteredItems) {
			if (!item.isAtomicGroupAvailableForInstall()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Takes each file type's lowest-ordinal item, skipping types with none. Items without an
	 * atomic operation id are kept individually, while only the last item seen per id is kept, so
	 * each group is checked once. Example: types A and B sharing id g plus type C with no id yield
	 * two items, B's and C's.
	 */
	private Set<VLOtaMetadataItem> selectItemsWithDifferentOrEmptyAtomicOperationsIds(EnumSet<VLOtaUpdatesManagerFileType> fileTypesFilter) {
		Map<String, VLOtaMetadataItem> itemsByAtomicId = new HashMap<String, VLOtaMetadataItem>();
		Set<VLOtaMetadataItem> result = new HashSet<VLOtaMetadataItem>();
		for (VLOtaUpdatesManagerFileType fileType : fileTypesFilter) {
			VLOtaMetadataItem item = getRecentItem(OtaUtils.filterItemsByFileType(items, fileType));
			if (item == null) {
				continue;
			}
			if (TextUtils.isEmpty(item.getAtomicOperationId())) {
				result.add(item);
			} else {
				itemsByAtomicId.put(item.getAtomicOperationId(), item);
			}
		}
		result.addAll(itemsByAtomicId.values());
		return result;
	}

	public boolean isSilentFilesInstallAvailable() {
		return isAvailableForInstall(false);
	}

	private VLOtaMetadataItem getRecentItem() {
		return getRecentItem(items);
	}

	private VLOtaMetadataItem getRecentItem(Collection<VLOtaMetadataItem> itemsCollection) {
		// Collections.min with an ascending ordinal comparator, so the item with the smallest
		// state ordinal wins; an empty collection gives null instead of the exception min would
		// throw.
		return CollectionUtils.isEmpty(itemsCollection) ? null : Collections.min(itemsCollection, new Comparator<VLOtaMetadataItem>() {
			@Override
			public int compare(VLOtaMetadataItem lhs, VLOtaMetadataItem rhs) {
				return lhs.getItemStateOrdinal() - rhs.getItemStateOrdinal();
			}
		});
	}
}
