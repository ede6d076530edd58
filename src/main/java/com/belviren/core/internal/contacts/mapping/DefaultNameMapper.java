package com.belviren.core.internal.contacts.mapping;

import com.belviren.core.api.contacts.IContactName;
import com.belviren.core.api.contacts.mapping.IContactNameMap;
import com.belviren.core.api.contacts.mapping.IContactNameMapper;
import com.belviren.core.internal.settings.LanguageSettings;
import com.belviren.core.internal.util.StringUtils;
import com.belviren.sdk.internal.settings.Language;

import java.util.ArrayList;
import java.util.List;

public class DefaultNameMapper implements IContactNameMapper {
	
	private static KoreanNameMapperImpl koreanNameMapper = new KoreanNameMapperImpl();
	private static JapaneseNameMapperImpl japaneseNameMapper = new JapaneseNameMapperImpl();
	private static ChineseNameMapperImpl chineseNameMapper = new ChineseNameMapperImpl();
	private static RussianNameMapperImpl russianNameMapper = new RussianNameMapperImpl();
	private static EFIGSNameMapperImpl efigsNameMapper = new EFIGSNameMapperImpl();
	
	@Override
	public List<IContactNameMap> getAllNameForms(IContactName contact) {
		
		Language lang = LanguageSettings.getLanguage();
		String displayName = contact.getPrimaryDisplayName();
		
		// Since the names of multiple languages can be stored in the phonebook,
		// we should try to detect if the name is of the current language.
		
		if (lang == Language.KOREAN) {
			if (StringUtils.nameMayBeKorean(displayName)) {
				return koreanNameMapper.getAllNameForms(contact);
			}
		} else if (lang == Language.JAPANESE) {
			if (StringUtils.nameMayBeJapanese(displayName)) {
				return japaneseNameMapper.getAllNameForms(contact);
			}
		} else if (lang == Language.SIMPLIFIED_CHINESE) {
			if (StringUtils.mayBeChineseString(displayName)) {
				return chineseNameMapper.getAllNameForms(contact);
			}
		} else if (lang == Language.RUSSIAN) {
			if (StringUtils.isRussian(displayName)) {
				return russianNameMapper.getAllNameForms(contact);
			}
		};
		
		// For all latin characters we do not want to try to detect if the name is
		// in the language whose letters it contains since the languages that use
		// latin alphabet intersect a lot.
		// Thus for instance a word 'creme' will be recognized as all valid English,
		// Spanish, French, Indonesian, Hungarian, Italian words...
		
		if (StringUtils.isLatinCharacterOnlyString(displayName)) {
			return efigsNameMapper.getAllNameForms(contact);
		}
		
		// The name is written in a script that no mapper for the current language
		// handles, so it is only mapped to itself.

		List<String> list = new ArrayList<String>();
		list.add(displayName);
		return NameMapperUtil.createTrivialNameMaps(list);
	}
	
	@Override
	public boolean canProcess(IContactName contactName) {
		return true;
	}
}
