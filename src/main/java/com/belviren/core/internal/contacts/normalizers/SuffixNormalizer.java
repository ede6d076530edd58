/*
 * Strips a final e or s from words in names when the app language is European French, keeping the
 * word's stem and any following whitespace. Each replacement pattern captures the stem, the letter
 * and the boundary, and replaceMatcherValue writes back groups 1 and 3 only.
 */
package com.belviren.core.internal.contacts.normalizers;

import com.belviren.core.internal.settings.LanguageSettings;
import com.belviren.sdk.internal.settings.Language;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SuffixNormalizer extends RegexContactNameNormalizer {
	private static String canNormalizeStr = null;
	private static Pattern canNormalizePattern = null;

	private static final Map<Pattern, String> PATTERNS = new LinkedHashMap<Pattern, String>() {{
		put(createPattern("e"), "");
		put(createPattern("s"), "");
	}};

	@Override
    public boolean canNormalize(String name) {
		boolean result = false;
		try {
			if (!LanguageSettings.getLanguage().equals(Language.EUROPEAN_FRENCH)) {
				return result;
			}
		} catch (NullPointerException e) {
			return result;
		}

		result = super.canNormalize(name);
		return result;
	}

	@Override
	protected Map<Pattern, String> getPatterns() {
		return PATTERNS;
	}

    private static Pattern createPattern(String regex) {
		if (canNormalizeStr == null) {
			canNormalizeStr = "(" + regex + ")";
		} else {
			// The first letter enters bare, so the combined string is
			// "(e)|((\\b[\\w]+)(s)(\\b\\s?))" and any name containing e or E is detected.
			canNormalizeStr = canNormalizeStr + "|((\\b[\\w]+)(" + regex + ")(\\b\\s?))";
		}
		return Pattern.compile("(\\b[\\w]+)(" + regex + ")(\\b\\s?)");
    }

	@Override
	protected Pattern getCanNormalizePattern() {
		if (canNormalizePattern == null) {
			canNormalizePattern = Pattern.compile(canNormalizeStr, Pattern.CASE_INSENSITIVE);
		}
		return canNormalizePattern;
	}
	
	@Override
	protected String replaceMatcherValue(Matcher matcher, String replacementValue) {
		// Example: in "Marie Dupont" the e-pattern keeps "Mari" and the space, giving "Mari
		// Dupont".
		return matcher.replaceAll("$1" + replacementValue + "$3");
	}
}
