package com.belviren.core.internal.contacts.normalizers;

import java.util.regex.Pattern;

/**
 * Normalizer that removes the isolated preposition 'de' from the Spanish contact names.
 * Only a name consisting solely of 'de' is affected; 'de' is not stripped from names like 'De La Torre'.
 */
public class SpanishNormalizer extends ContactNameNormalizer {
	private static final Pattern DE_PATTERN = Pattern.compile("^\\s*de\\s*$", Pattern.CASE_INSENSITIVE);

	@Override
	public boolean canNormalize(String name) {
		return DE_PATTERN.matcher(name).matches();
	}

	@Override
	public String normalize(String name) {
		return "";
	}
}
