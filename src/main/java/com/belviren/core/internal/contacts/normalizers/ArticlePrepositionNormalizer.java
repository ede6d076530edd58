/*
 * Removes a fixed list of short words, each with at most one following whitespace character, from
 * names when the app language is European French. createPattern compiles each word into its own
 * case-insensitive whole-word pattern and also appends it to a shared alternation string.
 * getCanNormalizePattern compiles that string once into the detection pattern.
 */
package com.belviren.core.internal.contacts.normalizers;

import com.belviren.core.internal.settings.LanguageSettings;
import com.belviren.sdk.internal.settings.Language;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Normalizer that removes articles and prepositions from French contact names,
 * together with a single whitespace following each removed word.
 */
public class ArticlePrepositionNormalizer extends RegexContactNameNormalizer {
	/**
	 * Declared before PATTERNS on purpose: static initializers run in text order, so a null
	 * initializer placed after the map would wipe what createPattern built.
	 */
	private static StringBuilder canNormalizeStr = null;
	private static Pattern canNormalizePattern = null;
	
	private static final Map<Pattern, String> PATTERNS = new HashMap<Pattern, String>() {{
		put(createPattern("mon"), "");
		put(createPattern("ma" ), "");
		put(createPattern("la" ), "");
		put(createPattern("el" ), "");
		put(createPattern("de" ), "");
		put(createPattern("en" ), "");
		put(createPattern("lea"), "");
		put(createPattern("les"), "");
		put(createPattern("le" ), "");
		put(createPattern("au" ), "");
		put(createPattern("d'" ), "");
		put(createPattern("l'" ), "");
	}};
	
	@Override
	public boolean canNormalize(String name) {
		boolean result = false;
		try {
			// Any language but European French, or a NullPointerException from the lookup, gives
			// false without trying the patterns.
			if (!LanguageSettings.getLanguage().equals(Language.EUROPEAN_FRENCH)) {
				return result;
			}
		} catch (NullPointerException e) {
			return result;
		}

		result = super.canNormalize(name);
		return result;
	}

    private static Pattern createPattern(String regex) {
		if (canNormalizeStr == null) {
			canNormalizeStr = new StringBuilder("(").append(regex).append(")");
		} else {
			canNormalizeStr = canNormalizeStr.append("|").append("(\\b").append(regex).append("\\b\\s?)");
		}
		return Pattern.compile("\\b" + regex + "\\b\\s?", Pattern.CASE_INSENSITIVE);
    }
	
	@Override
	protected Map<Pattern, String> getPatterns() {
		return PATTERNS;
	}

	@Override
	protected Pattern getCanNormalizePattern() {
		if (canNormalizePattern == null) {
			canNormalizePattern = Pattern.compile(canNormalizeStr.toString(), Pattern.CASE_INSENSITIVE);
		}
		return canNormalizePattern;
	}
}
