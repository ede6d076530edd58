/*
 * Collapses names made of ASCII letters, spaces and trailing digits by deleting spaces, so " Room
 * 12 " becomes "Room12".
 */
package com.belviren.core.internal.contacts.normalizers;

import java.util.regex.Pattern;

public class LatinNumericContactNormalizer extends ContactNameNormalizer {
	private static Pattern pattern = Pattern.compile("^[a-zA-Z]* *[0-9]*$");

	@Override
	public boolean canNormalize(String contactName) {
		return pattern.matcher(contactName.trim()).matches();
	}

	@Override
	public String normalize(String contactName) {
		// Only the space character is removed; tabs stay.
		String firstPart = contactName.trim().replaceAll(" ", "");
		return firstPart;
	}

}
