/*
 * Gathers a contact's spaced and CJK-ordered name variants and maps each to two forms: the bare
 * name and the name followed by the single entry in SUFFIXES.
 */
package com.belviren.core.internal.contacts.mapping;

import com.belviren.core.api.contacts.IContactName;
import com.belviren.core.api.contacts.mapping.IContactNameMap;

import java.util.List;
import java.util.Set;

class KoreanNameMapperImpl {
	
	private static final String[] SUFFIXES = new String[] { "에", };
	
	public List<IContactNameMap> getAllNameForms(IContactName contact) {
		Set<String> names = NameMapperUtil.getBasicNameForms(contact);
		names.addAll(NameMapperUtil.getCJKNameForms(contact));
		return NameMapperUtil.combineNamesWithSuffixes(names, SUFFIXES);
	}
}
