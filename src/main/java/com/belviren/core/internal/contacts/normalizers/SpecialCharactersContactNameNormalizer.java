/*
 * Deletes a fixed set of punctuation and symbols and turns each hyphen into a space. createPattern
 * compiles each class and chains it into "(first)|(second)", which getCanNormalizePattern compiles
 * once for detection. Both static fields must stay above PATTERNS so their null initializers run
 * before the map fills them.
 */
package com.belviren.core.internal.contacts.normalizers;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class SpecialCharactersContactNameNormalizer extends RegexContactNameNormalizer {
	private static String canNormalizeStr = null;
	private static Pattern canNormalizePattern = null;

	private static final Map<Pattern, String> PATTERNS = new HashMap<Pattern, String>() {{
		put(createPattern("[@^:;#\\$&\\*\\(\\)!\\?~\\+\"']"), "");
		put(createPattern("[\\-]"), " ");
	}};

	@Override
	protected Map<Pattern, String> getPatterns() {
		return PATTERNS;
	}

    private static Pattern createPattern(String regex) {
		if (canNormalizeStr == null) {
			canNormalizeStr = "(" + regex + ")";
		} else {
			canNormalizeStr = canNormalizeStr + "|(" + regex + ")";
		}
		return Pattern.compile(regex);
    }

	@Override
	protected Pattern getCanNormalizePattern() {
		if (canNormalizePattern == null) {
			canNormalizePattern = Pattern.compile(canNormalizeStr);
		}
		return canNormalizePattern;
	}
}
