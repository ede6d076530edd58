/*
 * Builds contact rules for Korean queries from the call log: call-log names that resemble the
 * query become where clauses with constant scores. The query is compacted and, if the inherited
 * TRIALING_EXTRAS pattern finds a trailing extra, also stripped of it. Both forms are looked up in
 * one CallLogUtil call. Which rules are added depends on what that lookup returned and on the
 * compacted query's length.
 */
package com.belviren.core.internal.contacts.rules;

import android.content.Context;

import com.belviren.core.internal.contacts.ContactExitCriteria;
import com.belviren.core.internal.contacts.ContactRule;
import com.belviren.core.internal.contacts.EFIGSContactExitCriteria;
import com.belviren.core.internal.contacts.scoring.ConstantContactScore;
import com.belviren.core.internal.util.ApplicationAdapter;
import com.belviren.core.internal.util.CallLogUtil;
import com.belviren.core.internal.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

public class KoreanSamelessContactRuleSet extends KoreanContactRuleSet {
    
    @Override
    public boolean canProcess(final String searchString) {
        // Only the script of the query matters; the language setting is not consulted.
        boolean canFetch = StringUtils.isKorean(searchString);
        return canFetch;
    }
    
	@Override
	public boolean skipExtraData() {
		return false;
	}
    
    @Override
    public ContactExitCriteria getExitCriteria() {
        return new EFIGSContactExitCriteria(40, 15);
    }
    
    @Override
    public List<ContactRule> generateRules(String searchString) {
        // Returns an empty list, not null, when nothing similar is found; searchString must be
        // non-null.
        List<ContactRule> rules = new ArrayList<ContactRule>();
        Context context = ApplicationAdapter.getInstance().getApplicationContext();
        
        // Whitespace is removed entirely, so "홍 길동" and "홍길동" are looked up the same way.
        String query = searchString.replaceAll("\\s+", "");
        
        List<String> namesToCheck = new ArrayList<String>();
        namesToCheck.add(query);
        String strippedQuerry = query;
        
        Matcher extraMatcher = TRIALING_EXTRAS.matcher(query);
        if (extraMatcher.find()) {
            // Group 1 is the query without its trailing extra; it becomes a second lookup key and
            // feeds the first-name rule below.
            strippedQuerry = extraMatcher.group(1);
            namesToCheck.add(strippedQuerry);
        }
        
        Map<String, List<String>> similarNameInCallList = CallLogUtil
                .findSimilarNameFromCallLog(context, namesToCheck);
        
        // check for partial matches
        if (similarNameInCallList != null
                && !similarNameInCallList.isEmpty()
                && similarNameInCallList.get(query) != null
                && !similarNameInCallList.get(query).isEmpty()) {
            // Added for a query of any length; it uses the call-log names without normalization
            // and scores 90.
            rules.add(new ContactRule("CallLog Partial Match /w 2", 
                    queryFromListToWhereClauseWithoutNormalization(similarNameInCallList.get(query)), 
                    new ConstantContactScore(90)));
        }
        
        // Needs at least four characters after whitespace removal, so "홍길동" gets only the partial
        // rule above.
        if (query.length() > 3) {
            if (similarNameInCallList != null
                    && !similarNameInCallList.isEmpty()
                    && similarNameInCallList.get(query) != null
                    && !similarNameInCallList.get(query).isEmpty()) {
                rules.add(new ContactRule("CallLog Full Match /w 3+", 
                        queryFromListToWhereClauseWithPhonetic(similarNameInCallList.get(query), false), 
                        new ConstantContactScore(100)));
                rules.add(new ContactRule("CallLog Full Match with wildcards /w 3+",
                        queryFromListToWhereClause(similarNameInCallList.get(query), false),
                        new ConstantContactScore(100)));
            }
            // Runs only when a trailing extra was actually stripped and the stripped form found
            // call-log names.
            if (!strippedQuerry.equals(query)
                    && similarNameInCallList != null
                    && !similarNameInCallList.isEmpty()
                    && similarNameInCallList.get(strippedQuerry) != null
                    && !similarNameInCallList.get(strippedQuerry).isEmpty()) {
                rules.add(new ContactRule("CallLog First Name /w 3+", 
                        queryFromListToWhereClause(similarNameInCallList.get(strippedQuerry), false), 
                        new ConstantContactScore(100)));
            }
        }
        return rules;
    }
}
