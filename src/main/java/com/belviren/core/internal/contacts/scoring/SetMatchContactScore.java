/*
 * Scores how closely a contact name matches a query by splitting both into words and pairing them
 * in four passes of falling strength: full or normalized equality, one-letter initials, prefixes,
 * then suffixes. Every pass skips words already recorded in the two matched sets, so each distinct
 * word string is paired at most once. The summed pass weights go to getScoreDown, whose penalty is
 * subtracted from the configured score. The public getScore keeps the best result over the primary
 * display name and any extra names, and nonzero results are cached per query and name on the
 * instance.
 */
package com.belviren.core.internal.contacts.scoring;

import com.belviren.core.internal.contacts.ContactDBNormalizeUtil;
import com.belviren.core.internal.contacts.ContactMatch;
import com.belviren.core.internal.contacts.normalizers.RegexContactNameNormalizer;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

public class SetMatchContactScore extends ContactScore {

	/**
	 * Supplies ordered, case-insensitive pattern-to-replacement pairs to
	 * RegexContactNameNormalizer, and a combined pattern built from all of them.
	 */
	public static class SpecificAbbreviationNormalizer extends RegexContactNameNormalizer {

		/**
		 * Declared above MAPPINGS so its null initializer runs before the static block appends to
		 * it; moved below the block, it would reset the finished alternation to null.
		 */
		private static String canNormalizeStr = null;

		private static Pattern canNormalizePattern = null;

		/**
		 * LinkedHashMap keeps the patterns in the order they were put, so they come back in that
		 * order.
		 */
		private static final Map<Pattern, String> MAPPINGS = new LinkedHashMap<Pattern, String>();
		static {
			MAPPINGS.put(SpecificAbbreviationNormalizer.createPattern("\\b(Sig.na|Sig.ra)\\b"), "Signora");
			MAPPINGS.put(SpecificAbbreviationNormalizer.createPattern("\\b(Sr.\u00aa)\\b"), "Sr\u00aa");
			MAPPINGS.put(SpecificAbbreviationNormalizer.createPattern("\\b(Dr.\u00aa)\\b"), "Dr\u00aa");
			MAPPINGS.put(SpecificAbbreviationNormalizer.createPattern("\\b(Prof.ssa)\\b"), "Professoressa");
		}

		@Override
		protected Map<Pattern, String> getPatterns() {
			return MAPPINGS;
		}

		/**
		 * Also appends the regex to canNormalizeStr as a side effect; after two calls with A and B
		 * the string is "(A)|(B)".
		 */
		private static Pattern createPattern(String regex) {
			if (SpecificAbbreviationNormalizer.canNormalizeStr == null) {
				SpecificAbbreviationNormalizer.canNormalizeStr = "(" + regex + ")";
			} else {
				SpecificAbbreviationNormalizer.canNormalizeStr += "|(" + regex + ")";
			}
			return Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
		}

		@Override
		protected Pattern getCanNormalizePattern() {
			// Compiled once, on first use, from the alternation that the static block has already
			// finished.
			if (SpecificAbbreviationNormalizer.canNormalizePattern == null) {
				SpecificAbbreviationNormalizer.canNormalizePattern = Pattern.compile(SpecificAbbreviationNormalizer.canNormalizeStr, Pattern.CASE_INSENSITIVE);
			}
			return SpecificAbbreviationNormalizer.canNormalizePattern;
		}
	}

	/**
	 * Splits on whitespace runs, periods, commas and hyphens; adjacent separators, as in "a. b",
	 * leave an empty token between them.
	 */
	public static final Pattern SPLIT_PATTERN = Pattern.compile("\\s+|\\.|,|-");

	/**
	 * Result for a perfect match; every other result is this minus the penalty from getScoreDown.
	 */
	private final int score;
	/**
	 * Multiplier for the unmatched part of the query in getScoreDown.
	 */
	private final int backOff;

	/**
	 * Keyed by query + "++" + name; results of 0 are never stored, so they are recomputed on each
	 * call.
	 */
	private Map<String, Integer> cachedValues = new HashMap<String, Integer>();

	public SetMatchContactScore(int score, int backOff) {
		this.score = score;
		this.backOff = backOff;
	}

	public int getBackOff() {
		return this.backOff;
	}

	@Override
	public int getScore(String query, ContactMatch match) {
		// The primary name sets the starting result, and extra names can only raise it.
		int result = getScore(query, match.primaryDisplayName);

		List<String> extraNames = match.getExtraNames();
		if (extraNames != null) {
			for (String extraName : extraNames) {
				int extraScore = getScore(query, extraName);
				if (extraScore > result) {
					result = extraScore;
				}
			}
		}

		return result;
	}

	private int getScore(String query, String match) {
		int retVal;
		String key = query+"++"+match;
		Integer cachedValue = cachedValues.get(key);
		if (cachedValue != null) {
			retVal = cachedValue;
		} else {

			int scoreWeight = 0;

			// A new normalizer is built for each uncached comparison.
			SpecificAbbreviationNormalizer normalizer = new SpecificAbbreviationNormalizer();

			String[] rawQueryWords = SPLIT_PATTERN.split(normalizer.normalize(query.toLowerCase()));
			String[] rawMatchWords = SPLIT_PATTERN.split(normalizer.normalize(match.toLowerCase()));

			// Normalizes each raw word once so the four passes only look it up; repeated raw words
			// share one entry.
			Map<String, String> normalQwMap = new HashMap<String, String>();
			for (String qw : rawQueryWords) {
				String nqw = ContactDBNormalizeUtil.normalizeValue(qw);
				normalQwMap.put(qw, nqw);
			}

			Map<String, String> normalMwMap = new HashMap<String, String>();
			for (String mw : rawMatchWords) {
				String nmw = ContactDBNormalizeUtil.normalizeValue(mw);
				normalMwMap.put(mw, nmw);
			}
		
			int matches = 0;
			// Words used by any pass go into these sets, which later passes check before pairing.
			Set<String> queryMatchedSet = new HashSet<String>();
			Set<String> matchMatchedSet = new HashSet<String>();

			//Pass 1 for full word matches
			for (String qw : rawQueryWords) {
				String nqw = normalQwMap.get(qw);
				for (String mw : rawMatchWords) {
					String nmw = normalMwMap.get(mw);
					// Each full match adds 100.
					if (firstPassSuits(queryMatchedSet, matchMatchedSet, qw, mw, nqw, nmw)) {
						matches++;
						scoreWeight += 100;
						queryMatchedSet.add(qw);
						matchMatchedSet.add(mw);
					}
				}
			}
		
			//Pass 2 for initials
			for (String qw : rawQueryWords) {
				String nqw = normalQwMap.get(qw);
				for (String mw : rawMatchWords) {
					String nmw = normalMwMap.get(mw);
					// Each initial match adds 90.
					if (secondPassSuits(queryMatchedSet, matchMatchedSet, qw, mw, nqw, nmw)) {
						matches++;
						scoreWeight += 90;
						queryMatchedSet.add(qw);
						matchMatchedSet.add(mw);
					}
				}
			}

			// Pass 3 for prefix based matches
			for (String qw : rawQueryWords) {
				String nqw = normalQwMap.get(qw);
				for (String mw : rawMatchWords) {
					String nmw = normalMwMap.get(mw);
					// Each prefix match adds 40.
					if (thirdPassSuits(queryMatchedSet, matchMatchedSet, qw, mw, nqw, nmw)) {
						matches++;
						scoreWeight += 40;
						queryMatchedSet.add(qw);
						matchMatchedSet.add(mw);
					}
				}
			}

			// Pass 4 for suffix based matches
			for (String qw : rawQueryWords) {
				String nqw = normalQwMap.get(qw);
				for (String mw : rawMatchWords) {
					String nmw = normalMwMap.get(mw);
					// Each suffix match adds 30.
					if (fourthPathSuits(queryMatchedSet, matchMatchedSet, qw, mw, nqw, nmw)) {
						matches++;
						scoreWeight += 30;
						queryMatchedSet.add(qw);
						matchMatchedSet.add(mw);
					}
				}
			}

			// No pairing in any pass gives 0, and that result is not cached.
			if (matches==0) {
				retVal = 0;
			} else {
				
				//punish partial match of long strings
				float partialMatches = scoreWeight / 100f; 
				if (partialMatches<1) { //punish missed matches
					partialMatches = partialMatches*partialMatches; 
				}
				// Example with backOff 10: query "jo" against "john smith" gives one prefix match,
				// partial 0.16, penalty (int)((1 + 1 - 0.16) * 10) = 18, then 18 - 10 = 8, so the
				// result is score - 8.
				retVal = score - getScoreDown(matches, partialMatches, rawQueryWords, rawMatchWords);
				cachedValues.put(key, retVal);
			}

		}
		return retVal;
	}

	protected int getScoreDown(int matches, float partialMatches, String[] rawQueryWords, String[] rawMatchWords) {
		int scoreDown;
		// Zero penalty only when every word on both sides matched and all were full matches, since
		// only 100-point matches make the weight/100 sum equal the count.
		if ((matches == rawMatchWords.length) && (matches == rawQueryWords.length) && (matches == partialMatches)) {
			scoreDown = 0;
		} else {
			// partialMatches never exceeds the query word count, so the factor is at least 1 and
			// the penalty is at least backOff before the adjustment below.
			scoreDown = (int)((rawQueryWords.length + 1 - partialMatches) * backOff);

			// All query words matched earns 10 back, even if the name has extra words.
			if (rawQueryWords.length == matches) {
				scoreDown -= 10;
			}
		}

		return scoreDown;
	}

	/**
	 * Suffix matching compares raw words only and needs a query word longer than two characters.
	 */
	protected boolean fourthPathSuits(Set<String> queryMatchedSet, Set<String> matchMatchedSet, String qw, String mw, String nqw, String nmw) {
		return !queryMatchedSet.contains(qw) && !matchMatchedSet.contains(mw) && mw.endsWith(qw) && qw.length() > 2;
	}

	/**
	 * Prefix matching tries the raw words, then the normalized forms.
	 */
	protected boolean thirdPassSuits(Set<String> queryMatchedSet, Set<String> matchMatchedSet, String qw, String mw, String nqw, String nmw) {
		return !queryMatchedSet.contains(qw) && !matchMatchedSet.contains(mw) && (mw.startsWith(qw) || nmw.startsWith(nqw));
	}

	/**
	 * Only a one-character query word can match here, against the start of the normalized name
	 * word.
	 */
	protected boolean secondPassSuits(Set<String> queryMatchedSet, Set<String> matchMatchedSet, String qw, String mw, String nqw, String nmw) {
		return !queryMatchedSet.contains(qw) && !matchMatchedSet.contains(mw) && qw.length() == 1 && nmw.startsWith(nqw);
	}

	/**
	 * Equal ignoring case as raw words, as normalized words, or after normalizing one normalized
	 * side a second time.
	 */
	protected boolean firstPassSuits(Set<String> queryMatchedSet, Set<String> matchMatchedSet, String qw, String mw, String nqw, String nmw) {
		return !queryMatchedSet.contains(qw) && !matchMatchedSet.contains(mw) && (qw.equalsIgnoreCase(mw) || nqw.equalsIgnoreCase(nmw)
						|| nqw.equalsIgnoreCase(ContactDBNormalizeUtil.normalizeValue(nmw)) || nmw.equalsIgnoreCase(ContactDBNormalizeUtil.normalizeValue(nqw)));
	}

	/**
	 * Returns the configured maximum, not a computed match score.
	 */
	public int getScore() {
		return score;
	}
}
