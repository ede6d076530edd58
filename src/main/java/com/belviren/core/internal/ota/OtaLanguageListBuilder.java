/*
 * Groups OTA metadata items by language and builds one IOtaLanguage per language whose files are
 * consistent. The constructor runs two passes over the items: the first creates a builder for each
 * distinct language, and the second feeds every item to its language's builder, so the lookup in
 * the second pass always finds an entry.
 */
package com.belviren.core.internal.ota;

import com.belviren.core.api.ota.IOtaLanguage;
import com.belviren.sdk.internal.settings.Language;
import com.belviren.sdk.ota.VLOtaMetadataItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OtaLanguageListBuilder implements OtaBuilder<List<IOtaLanguage>> {
	private final Map<Language, OtaLanguageBuilder> languageMap = new HashMap<Language, OtaLanguageBuilder>();

	public OtaLanguageListBuilder(List<VLOtaMetadataItem> items) {
		initLanguageMap(items);
		fillMapWithMetadataItems(items);
	}

	@Override
	public List<IOtaLanguage> build() {
		List<IOtaLanguage> languages = new ArrayList<IOtaLanguage>();
		for (OtaLanguageBuilder builder : languageMap.values()) {
			// Languages missing an item for any required file type are left out of the result
			// rather than reported.
			if (builder.filesInConsistentState()) {
				languages.add(builder.build());
			}
		}
		return languages;
	}

	private void initLanguageMap(List<VLOtaMetadataItem> items) {
		Set<Language> availableLanguages = new HashSet<Language>();
		for (VLOtaMetadataItem item : items) {
			availableLanguages.add(item.getLanguage());
		}
		for (Language language : availableLanguages) {
			languageMap.put(language, new OtaLanguageBuilder(language));
		}
	}

	private void fillMapWithMetadataItems(List<VLOtaMetadataItem> items) {
		for (VLOtaMetadataItem item : items) {
			languageMap.get(item.getLanguage())
					.addItem(item);
		}
	}
}
