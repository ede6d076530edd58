/*
 * Collects a contact's plain name variants and maps each to itself as its only form, adding no
 * suffixes, inflections or CJK orderings.
 */
package com.belviren.core.internal.contacts.mapping;

import com.belviren.core.api.contacts.IContactName;
import com.belviren.core.api.contacts.mapping.IContactNameMap;

import java.util.List;
import java.util.Set;

class EFIGSNameMapperImpl {

	public List<IContactNameMap> getAllNameForms(IContactName contact) {
		Set<String> result = NameMapperUtil.getBasicNameForms(contact);
		return NameMapperUtil.createTrivialNameMaps(result);
	}
}
