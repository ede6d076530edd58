/*
 * Shared, stateless helpers for the language-specific mappers, each returning a new collection. A
 * mapper calls getBasicNameForms first and may add getCJKNameForms output or normalize the set. It
 * then turns each string into a ContactNameMap keyed by that name through createTrivialNameMaps or
 * combineNamesWithSuffixes.
 */
package com.belviren.core.internal.contacts.mapping;

import com.belviren.core.api.contacts.IContactName;
import com.belviren.core.api.contacts.mapping.IContactNameMap;
import com.belviren.core.internal.contacts.normalizers.JapaneseHonorificsContactNameNormalizer;
import com.belviren.core.internal.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

abstract class NameMapperUtil {
	
	/**
	 * All five name getters must return non-null strings, since isEmpty is called on each, and
	 * empty fields are skipped. Callers add to the returned mutable HashSet, and duplicates such
	 * as a nickname equal to the first name collapse into one entry.
	 */
	static Set<String> getBasicNameForms(IContactName contact) {
		
		Set<String> result = new HashSet<String>();
		
		String firstName = contact.getFirstName();
		String middleName = contact.getMiddleName();
		String lastName = contact.getLastName();
		String primaryDisplayName = contact.getPrimaryDisplayName();
		String nickname = contact.getNickname();
		
		if (!firstName.isEmpty()) {
			result.add(firstName);
		}
		if (!middleName.isEmpty()) {
			result.add(middleName);
		}
		if (!lastName.isEmpty()) {
			result.add(lastName);
		}
		if (!nickname.isEmpty()) {
			result.add(nickname);
		}
		// Space-joined combinations are added only when at least one part is not CJK. All-CJK
		// parts are joined without spaces by getCJKNameForms instead, so first "Anna" and last
		// "Ivanova" yield "Anna Ivanova" here.
		if (!firstName.isEmpty() && !lastName.isEmpty() &&
				(!StringUtils.isCJKString(firstName) || !StringUtils.isCJKString(lastName))) {
			result.add(firstName + " " + lastName);
		}
		if (!firstName.isEmpty() && !middleName.isEmpty() &&
				(!StringUtils.isCJKString(firstName) || !StringUtils.isCJKString(middleName))) {
			result.add(firstName + " " + middleName);
		}
		if (!lastName.isEmpty() && !middleName.isEmpty() &&
				(!StringUtils.isCJKString(lastName) || !StringUtils.isCJKString(middleName))) {
			result.add(middleName + " " + lastName);
		}
		if (!firstName.isEmpty() && !lastName.isEmpty() && !middleName.isEmpty() &&
				(!StringUtils.isCJKString(lastName) || !StringUtils.isCJKString(middleName) || !StringUtils.isCJKString(firstName))) {
			result.add(firstName + " " + middleName + " " + lastName);
		}
		if (!primaryDisplayName.isEmpty() && !result.contains(primaryDisplayName)) {
			result.add(primaryDisplayName);
		}
		
		return result;
	}

	/**
	 * Joins CJK parts with no separator, last before middle before first. With CJK first F, middle
	 * M and last L this yields LF, MF, LM and LMF. The list can hold duplicates, and callers merge
	 * it into a set.
	 */
	static List<String> getCJKNameForms(IContactName contact) {
		
		List<String> result = new ArrayList<String>();
		
		String firstName = contact.getFirstName();
		String middleName = contact.getMiddleName();
		String lastName = contact.getLastName();
		
		if (StringUtils.isCJKString(firstName) && StringUtils.isCJKString(lastName)) {
			result.add(lastName+firstName);
		}
		if (StringUtils.isCJKString(firstName) && StringUtils.isCJKString(middleName)) {
			result.add(middleName+firstName);
		}
		if (StringUtils.isCJKString(lastName) && StringUtils.isCJKString(middleName)) {
			result.add(lastName+middleName);	
		}
		if (StringUtils.isCJKString(lastName) && StringUtils.isCJKString(middleName) && StringUtils.isCJKString(firstName)) {
			result.add(lastName+middleName+firstName);
		}
		
		return result;
	}
	
	static List<IContactNameMap> createTrivialNameMaps(Collection<String> nominatives) {
		ArrayList<IContactNameMap> maps = new ArrayList<IContactNameMap>();
		for (String name : nominatives) {
			maps.add(new ContactNameMap(name, Arrays.asList(name)));
		}
		return maps;
	}
	
	/**
	 * Each name maps to the bare name followed by name+suffix in array order, so four suffixes
	 * give five forms per name.
	 */
	static List<IContactNameMap> combineNamesWithSuffixes(Collection<String> names, String[] suffixes) {
		ArrayList<IContactNameMap> maps = new ArrayList<IContactNameMap>();
		for (String name : names) {
			ArrayList<String> forms = new ArrayList<String>();
			forms.add(name);
			for (String h : suffixes) {
				forms.add(name+h);
			}
			maps.add(new ContactNameMap(name, forms));
		}
		return maps;
	}
	
	static Set<String> normalizeJapaneseNames(Collection<String> names) {
		JapaneseHonorificsContactNameNormalizer normalizer = new JapaneseHonorificsContactNameNormalizer();
		Set<String> ret = new HashSet<String>();
		for (String name : names) {
			// Only names the normalizer accepts reach the result. Names that normalize to the same
			// string merge into one entry.
			if (normalizer.canNormalize(name)) {
				ret.add(normalizer.normalize(name));
			}
		}
		return ret;
	}
}
