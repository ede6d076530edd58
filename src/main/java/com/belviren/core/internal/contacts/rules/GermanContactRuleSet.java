/*
 * German contact rule set for queries ending in "s", which treats the final letter as a suffix.
 * canProcess accepts such queries only when the language is de-DE. generateRules removes an "s" at
 * the end of each word and delegates to the parent EFIGS rules. The partial-match scorer rejects a
 * contact whose name contains a query word ending in "s" unchanged; otherwise it scores the query
 * with its final "s" removed.
 */
package com.belviren.core.internal.contacts.rules;

import com.belviren.core.internal.contacts.ContactExitCriteria;
import com.belviren.core.internal.contacts.ContactMatch;
import com.belviren.core.internal.contacts.ContactRule;
import com.belviren.core.internal.contacts.EFIGSContactExitCriteria;
import com.belviren.core.internal.contacts.scoring.FullyNormalizedSetMatchContactScore;
import com.belviren.core.internal.contacts.scoring.SetMatchContactScore;
import com.belviren.core.internal.settings.Settings;

import java.util.ArrayList;
import java.util.List;

public class GermanContactRuleSet extends EFIGSContactRuleSet {
    @Override
    public List<ContactRule> generateRules(String query) {
        if (query.endsWith("s")) {
            // Strip the trailing genitive "s" from each word before generating rules
            return super.generateRules(query.replaceAll("s($|" + SetMatchContactScore.SPLIT_PATTERN + ")", ""));
        }
        // A query without a trailing "s" yields no rules, matching what canProcess rejects.
        return new ArrayList<>();
    }

    @Override
    public ContactExitCriteria getExitCriteria() {
        return new EFIGSContactExitCriteria(20, 25);
    }

    @Override
    public boolean canProcess(String query) {
        // The check uses the configured ISO language, so a query ending in "s" under any other
        // language is not handled here.
        return Settings.getISOLanguage().equals("de-DE") && query.endsWith("s");
    }

    @Override
    protected SetMatchContactScore getPartialMatchScorer() {
        return new FullyNormalizedSetMatchContactScore(95, 20) {
            @Override
            public int getScore(String query, ContactMatch match) {
                SetMatchContactScore.SpecificAbbreviationNormalizer normalizer = new SetMatchContactScore.SpecificAbbreviationNormalizer();
                // Both sides are lowercased and normalized the same way before splitting, so the
                // word comparison ignores case.
                String[] queryWords = SetMatchContactScore.SPLIT_PATTERN.split(normalizer.normalize(query.toLowerCase()));
                String[] matchWords = SetMatchContactScore.SPLIT_PATTERN.split(normalizer.normalize(match.primaryDisplayName.toLowerCase()));
                for (String queryWord : queryWords) {
                    if (queryWord.endsWith("s")) {
                        for (String matchWord : matchWords) {
                            // The "s" belongs to the name itself, so it is not a suffix
                            if (matchWord.equals(queryWord)) {
                                // Example: for the query "Hans" and the contact "Hans Müller", the
                                // word "hans" is found unchanged, so the score is 0.
                                return 0;
                            }
                        }
                    }
                }
                // Only the final "s" of the whole query is removed here, not one per word; for
                // example, "Peters" is scored as "Peter".
                return super.getScore(query.replaceAll("s$", ""), match);
            }
        };
    }
}
