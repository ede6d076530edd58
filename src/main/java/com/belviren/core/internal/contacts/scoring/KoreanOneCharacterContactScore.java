/*
 * Scores a contact by how its primary display name surrounds the query, which is used as a regular
 * expression, in fixed tiers.
 */
package com.belviren.core.internal.contacts.scoring;

import com.belviren.core.internal.contacts.ContactMatch;
import com.belviren.core.internal.contacts.rules.KoreanContactRuleSet;

public class KoreanOneCharacterContactScore extends ContactScore {

    @Override
    public int getScore(String query, ContactMatch cm) {
        // The first match wins: one character plus the query gives 100, and the query followed by
        // anything gives 40. Tiers 80, 60 and 20 also need the query's last character in
        // FAMILIARITY_LIST. E.g. for query "ab", "zab" gives 100, while "abc" gives 80 only if "b"
        // is listed and otherwise 40.
        return cm.primaryDisplayName.matches("." + query) ? 100 :
                cm.primaryDisplayName.matches(query + ".") && KoreanContactRuleSet.FAMILIARITY_LIST.contains(query.substring(query.length() - 1)) ? 80 :
                        cm.primaryDisplayName.matches("." + query + ".") && KoreanContactRuleSet.FAMILIARITY_LIST.contains(query.substring(query.length() - 1)) ? 60 :
                                cm.primaryDisplayName.matches(query + ".*") ? 40 :
                                        cm.primaryDisplayName.matches(".*" + query) && KoreanContactRuleSet.FAMILIARITY_LIST.contains(query.substring(query.length() - 1)) ? 20 : 0;
    }

}
