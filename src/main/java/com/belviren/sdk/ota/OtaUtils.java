package com.belviren.sdk.ota;

import com.belviren.sdk.internal.settings.Language;
import com.belviren.sdk.util.CollectionUtils;
import com.belviren.sdk.util.Predicate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class OtaUtils {

	private OtaUtils() {}

	/**
	 * Returns first item that have such fileType and language.
	 * @param items items
	 * @param fileType fileType
	 * @param language language
	 * @return first item that have such fileType and language
	 */
	public static VLOtaMetadataItem getItemByFileTypeAndLanguage(Collection<VLOtaMetadataItem> items, final VLOtaUpdatesManagerFileType fileType, final Language language) {
		return CollectionUtils.find(items, new Predicate<VLOtaMetadataItem>() {
			@Override
			public boolean apply(VLOtaMetadataItem object) {
				return fileType == object.getFileType() && (language == null ? object.getLanguage() == null : language == object.getLanguage());
			}
		});
	}

	/**
	 * Returns first item that have such fileType.
	 * @param items items
	 * @param fileType fileType
	 * @return first item that have such fileType
	 */
	public static VLOtaMetadataItem getItemByFileType(Collection<VLOtaMetadataItem> items, VLOtaUpdatesManagerFileType fileType) {
		return CollectionUtils.find(items, getFileTypePredicate(fileType));
	}

	/**
	 * This method returns filtered list with only items which have such fileType.
	 * @param items items to filter
	 * @param fileType fileType
	 * @return filtered list with only items which have such fileType
	 */
	public static List<VLOtaMetadataItem> filterItemsByFileType(List<VLOtaMetadataItem> items, VLOtaUpdatesManagerFileType fileType) {
		List<VLOtaMetadataItem> result = new ArrayList<VLOtaMetadataItem>();
		CollectionUtils.select(items, getFileTypePredicate(fileType), result);
		return result;
	}

	/**
	 * This method returns new predicate that checks if VLOtaMetadataItem has such fileType.
	 * @param fileType fileType
	 * @return new predicate that checks if VLOtaMetadataItem has such fileType
	 */
	private static Predicate<VLOtaMetadataItem> getFileTypePredicate(final VLOtaUpdatesManagerFileType fileType) {
		return new Predicate<VLOtaMetadataItem>() {
			@Override
			public boolean apply(VLOtaMetadataItem object) {
				return fileType == object.getFileType();
			}
		};
	}
}
