/*
 * Builds Russian name maps that pair each basic name variant with the case forms produced by a
 * native morpher reached through RussianMorpherJNI. When the native library fails to load, each
 * map holds only the name itself.
 */
package com.belviren.core.internal.contacts.mapping;

import com.belviren.core.api.contacts.IContactName;
import com.belviren.core.api.contacts.mapping.IContactNameMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RussianNameMapperImpl {
	
	public List<IContactNameMap> getAllNameForms(IContactName contact) {
		Set<String> nominatives = NameMapperUtil.getBasicNameForms(contact);
		return createRussianNameMaps(nominatives);
	}
	
	static List<IContactNameMap> createRussianNameMaps(Collection<String> nominatives) {
		ArrayList<IContactNameMap> maps = new ArrayList<IContactNameMap>();
		RussianMorpherJNI morpherJNI = new RussianMorpherJNI();
		RussianMorpherJNI.init();
		// init must run before this flag is read. On failure no native morpher is created.
		if (!RussianMorpherJNI.LOAD_NATIVE_LIBRARY_SUCCESS) {
			return NameMapperUtil.createTrivialNameMaps(nominatives);
		}
		int[] retError = new int[1];
		// The returned handle is passed to every getMorph call and released by
		// uninitializeNativeMorpher after the loop.
		long morpherObject = morpherJNI.initializeNativeMorpher(retError);
		
		for (String name : nominatives) {
			// The set drops case forms that equal the nominative or each other, so the order of
			// the resulting form list is not fixed.
			HashSet<String> recForms = new HashSet<String>();
			recForms.add(name);
			recForms.add(morpherJNI.getMorph(morpherObject, RussianMorpherJNI.MorphCase.GENITIVE, name));
			recForms.add(morpherJNI.getMorph(morpherObject, RussianMorpherJNI.MorphCase.DATIVE, name));
			recForms.add(morpherJNI.getMorph(morpherObject, RussianMorpherJNI.MorphCase.ACCUSATIVE, name));
			recForms.add(morpherJNI.getMorph(morpherObject, RussianMorpherJNI.MorphCase.INSTRUMENTAL, name));
			recForms.add(morpherJNI.getMorph(morpherObject, RussianMorpherJNI.MorphCase.PREPOSICIONAL, name));
			maps.add(new ContactNameMap(name, new ArrayList<String>(recForms)));
		}
		morpherJNI.uninitializeNativeMorpher();
		return maps;
	}

}
