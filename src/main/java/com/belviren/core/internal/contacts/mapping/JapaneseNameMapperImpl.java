/*
 * Gathers a contact's spaced and CJK-ordered name variants and passes them through the Japanese
 * honorifics normalizer. It then maps each resulting name to itself plus one form per entry in
 * HONORIFICS.
 */
package com.belviren.core.internal.contacts.mapping;

import com.belviren.core.api.contacts.IContactName;
import com.belviren.core.api.contacts.mapping.IContactNameMap;

import java.util.List;
import java.util.Set;

public class JapaneseNameMapperImpl {
	
	private final static String HONORIFICS[] = { "さま", "さん", "くん", "ちゃん", };
	
	public List<IContactNameMap> getAllNameForms(IContactName contact) {
		Set<String> names = NameMapperUtil.getBasicNameForms(contact);
		names.addAll(NameMapperUtil.getCJKNameForms(contact));
		names = NameMapperUtil.normalizeJapaneseNames(names);
		return NameMapperUtil.combineNamesWithSuffixes(names, HONORIFICS);
	}
}
