/*
 * Builds contact search rules for every language setting except European French. Each rule pairs a
 * database where clause with a scorer for the rows that clause finds. generateRules adds an exact
 * name match and a word-by-word match across name, nickname and organization rows. Only under
 * British or US English does it add a primary Double Metaphone phonetic match. The three protected
 * scorer getters let subclasses change scoring while keeping the same rules.
 */
package com.belviren.core.internal.contacts.rules;

import com.belviren.core.internal.contacts.ContactDBQueryUtil;
import com.belviren.core.internal.contacts.ContactExitCriteria;
import com.belviren.core.internal.contacts.ContactRule;
import com.belviren.core.internal.contacts.EFIGSContactExitCriteria;
import com.belviren.core.internal.contacts.phoneticencoding.PhoneticEncoder;
import com.belviren.core.internal.contacts.phoneticencoding.PhoneticEncodingUtils;
import com.belviren.core.internal.contacts.phoneticencoding.PrimaryDoubleMetaphonePhoneticEncoder;
import com.belviren.core.internal.contacts.scoring.ConstantContactScore;
import com.belviren.core.internal.contacts.scoring.ContactScore;
import com.belviren.core.internal.contacts.scoring.DoubleMetaphoneScore;
import com.belviren.core.internal.contacts.scoring.SetMatchContactScore;
import com.belviren.core.internal.settings.LanguageSettings;
import com.belviren.core.internal.util.StringUtils;
import com.belviren.sdk.internal.settings.Language;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EFIGSContactRuleSet extends ContactRuleSet {
    @Override
    public ContactExitCriteria getExitCriteria() {
        return new EFIGSContactExitCriteria(25, 15);
    }

    @Override
    public boolean canProcess(final String searchString) {
        // Ignores searchString and decides from the language setting alone. FrenchContactRuleSet
        // tests the same value the other way, so it accepts exactly when this returns false.
        return !LanguageSettings.getLanguage().equals(Language.EUROPEAN_FRENCH);
    }
	
	@Override
	public boolean skipExtraData() {
		return false;
	}

    @Override
    public List<ContactRule> generateRules(final String searchString) {
        List<ContactRule> rules = null;
        // Null or whitespace-only input returns null rather than an empty list.
        if (!StringUtils.isNullOrWhiteSpace(searchString)) {
            String query = searchString;

            // Only a trailing " 's" triggers the rewrite, but replace joins every occurrence, e.g.
            // "Anne 's" becomes "Anne's".
            if (searchString.endsWith(" 's")) {
                query = searchString.replace(" 's", "'s");
            }

            String[] mimeType = {
                    "vnd.android.cursor.item/name", "vnd.android.cursor.item/nickname",
                    "vnd.android.cursor.item/organization"
            };
            rules = new ArrayList<ContactRule>();
            // Exact match against the display-name column of the structured-name row only, scored
            // through getFullMatchScorer.
            rules.add(new ContactRule("Full Match", ContactDBQueryUtil
                    .queryToWhereClauseWithTwoWayNormalization(query,
                            "vnd.android.cursor.item/name", "data1"), getFullMatchScorer()));

            // Splitting on a single space matches each word separately in any of the three mime
            // types, scored by getPartialMatchScorer.
            String[] rawQueryWords = query.split(" ");
            List<String> queryWords = Arrays.asList(rawQueryWords);

            rules.add(new ContactRule("SetMatchContactScore", ContactDBQueryUtil
                    .appendBasicMatchToWhereClauseOnlyWithNorm(queryWords, "data1", mimeType),
                    getPartialMatchScorer()));

            // The phonetic rule is limited to English settings; the encoder caches it may fill are
            // cleared afterwards, still inside the non-blank branch.
            if (isEnglishInSettings()) {
                List<Class<? extends PhoneticEncoder>> encoderClasses =
                        new ArrayList<Class<? extends PhoneticEncoder>>();
                encoderClasses.add(PrimaryDoubleMetaphonePhoneticEncoder.class);
                rules.add(new ContactRule("DoubleMetaphoneContactSearch", PhoneticEncodingUtils
                        .queryToWhereClauseWithEncoding(queryWords, encoderClasses, "data1"),
                        getDoubleMetaphoneScore()));
            }

            // cleanup
            PhoneticEncodingUtils.clearEncodersCachedValues();
        }
        return rules;
    }

    private boolean isEnglishInSettings() {
        Language languageInSettings = LanguageSettings.getLanguage();
        return languageInSettings.equals(Language.BRITISH_ENGLISH)
                || languageInSettings.equals(Language.UNITED_STATES_ENGLISH);
    }

    /**
     * Uses (95, 20) by default; FrenchContactRuleSet swaps in a fully normalized variant with the
     * same arguments.
     */
    protected SetMatchContactScore getPartialMatchScorer() {
        return new SetMatchContactScore(95, 20);
    }

    protected ConstantContactScore getFullMatchScorer() {
        return new ConstantContactScore(100);
    }

    protected ContactScore getDoubleMetaphoneScore() {
        return new DoubleMetaphoneScore(100, 80);
    }
}
