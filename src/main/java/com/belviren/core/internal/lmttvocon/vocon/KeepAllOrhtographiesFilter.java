/*
 * A pass-through filter that returns the given collection itself, so every word of every item is
 * uploaded, duplicates included.
 */
package com.belviren.core.internal.lmttvocon.vocon;

import com.belviren.core.internal.lmttvocon.vocon.interfaces.OrthographiesFilter;

import java.util.Collection;

public class KeepAllOrhtographiesFilter implements OrthographiesFilter {

	@Override
	public Collection<String> filter(Collection<String> originalWords) {
		return originalWords;
	}

}
