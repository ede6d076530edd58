/*
 * A stateful filter that returns only words not seen in any earlier call on the same instance, so
 * a word shared by several items is kept once. Each call returns a new set.
 */
package com.belviren.core.internal.lmttvocon.vocon;

import com.belviren.core.internal.lmttvocon.vocon.interfaces.OrthographiesFilter;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class KeepUniqueOrthographiesFilter implements OrthographiesFilter {

	/**
	 * This set grows across calls and is never cleared by this class.
	 */
	private Set<String> uniqueWords = new HashSet<String>();

	@Override
	public Collection<String> filter(Collection<String> originalWords) {
		Set<String> newUniqueWords = new HashSet<String>();
		for (String word : originalWords) {
			if (!uniqueWords.contains(word)) {
				newUniqueWords.add(word);
				uniqueWords.add(word);
			}
		}
		return newUniqueWords;
	}

}
