/*
 * Builds contact search rules for Japanese queries: an exact match scored 100 and a substring
 * match scored 40, both run against the structured-name row. ContactDBQueryUtil builds each where
 * clause over a list of name columns and SQLite concatenations. As a result, a name stored whole,
 * split into parts, or only in phonetic fields can still match. The phonetic helper methods build
 * the same kind of clause over the phonetic columns alone.
 */
package com.belviren.core.internal.contacts.rules;

import com.belviren.core.internal.contacts.ContactDBQueryUtil;
import com.belviren.core.internal.contacts.ContactExitCriteria;
import com.belviren.core.internal.contacts.ContactRule;
import com.belviren.core.internal.contacts.scoring.ConstantContactScore;
import com.belviren.core.internal.settings.LanguageSettings;
import com.belviren.core.internal.util.StringUtils;
import com.belviren.sdk.internal.settings.Language;

import java.util.ArrayList;
import java.util.List;

public class JapaneseContactRuleSet extends ContactRuleSet {

    public static final String PARTIAL_MATCH = "Partial Match";
    public static final String FULL_MATCH = "Full Match";

    @Override
    public boolean canProcess(final String searchString) {
        // Japanese-looking input is always accepted. Otherwise a Japanese language setting widens
        // acceptance to any CJK string, and all other input is rejected.
        boolean canFetch = StringUtils.nameIsJapanese(searchString);
        if (canFetch) {
            return true;
        } else if (LanguageSettings.getLanguage().equals(Language.JAPANESE)) {
            return StringUtils.isCJKString(searchString);
        } else {
            return false;
        }
    }

	@Override
	public boolean skipExtraData() {
		return false;
	}
	
    @Override
    public ContactExitCriteria getExitCriteria() {
        return new ContactExitCriteria(false);
    }

    @Override
    public List<ContactRule> generateRules(String searchString) {
        List<ContactRule> rules = null;
        // Null or whitespace-only input returns null, not an empty list.
        if (!StringUtils.isNullOrWhiteSpace(searchString)) {
            rules = new ArrayList<ContactRule>();
            rules.add(new ContactRule(FULL_MATCH,
                    queryToWhereClause(searchString), new ConstantContactScore(100)));
            // The % on both sides is the SQL wildcard, so the query may sit anywhere inside a
            // column value.
            rules.add(new ContactRule(PARTIAL_MATCH,
                    queryToWhereClausePartialMatch("%" + searchString + "%"),
                    new ConstantContactScore(40)));
        }
        return rules;
    }

    // japanese can come in with a single data field for each name aka not split into
    // data2(first name) data5(middle name) data3(last name)
    // so need to check in multiple columns and combinations
    public String queryToWhereClause(String searchString) {
        // The || entries join columns with no separator, so family name "Yamada" in data3 and
        // given name "Taro" in data2 give "YamadaTaro", which matches a query typed without a
        // space. data9, data8 and data7 hold the phonetic family, middle and given names.
        String[] columns = {"data1", "data3", "data2", "data5", "data3||data2",
                "data3||data5||data2", "data9", "data7", "data8", "data9 || data7",
                "data9 || data8 || data7"};
        return ContactDBQueryUtil.queryToWhereClauseWithTwoWayNormalization(searchString,
                "vnd.android.cursor.item/name", columns);
    }

    public String queryToWhereClausePartialMatch(String searchString) {
        // A narrower set than the full match. Lone data3, data2, data5 and data8 are left out, so
        // among single name parts only data1 and the phonetic data9 and data7 can match a wildcard
        // query on their own.
        String[] columns = {"data1", "data3||data2", "data9", "data7", "data9 || data7",
                "data9 || data8 || data7",};
        return ContactDBQueryUtil.queryToWhereClauseWithTwoWayNormalization(searchString,
                "vnd.android.cursor.item/name", columns);
    }

    public String queryToWhereClauseWithPhoneticFullName(String searchString) {
        String[] columns = {"data9", "data7", "data8", "data9 || data7", "data9 || data8 || data7",};
        return ContactDBQueryUtil.queryToWhereClauseWithTwoWayNormalization(searchString,
                "vnd.android.cursor.item/name", columns);
    }

    public String queryToWhereClauseWithPhoneticFirstName(String searchString) {
        String[] columns = {"data7",};
        return ContactDBQueryUtil.queryToWhereClauseWithTwoWayNormalization(searchString,
                "vnd.android.cursor.item/name", columns);
    }

    public String queryToWhereClauseWithPhoneticLastName(String searchString) {
        String[] columns = {"data9",};
        return ContactDBQueryUtil.queryToWhereClauseWithTwoWayNormalization(searchString,
                "vnd.android.cursor.item/name", columns);
    }
}
