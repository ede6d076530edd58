/*
 * Scores a contact by testing regexQuery as a regular expression against its primary display name.
 * A match anywhere gives baseScore; otherwise the score is 0.
 */
package com.belviren.core.internal.contacts.scoring;

import com.belviren.core.internal.contacts.ContactMatch;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChineseTitleContactScore extends ContactScore {

    private int baseScore;
    private String regexQuery;

    public ChineseTitleContactScore(int baseScore, String regexQuery) {
        this.baseScore = baseScore;
        this.regexQuery = regexQuery;
    }

    @Override
    public int getScore(String originalQueryString, ContactMatch cm) {
	    // The pattern is compiled on each call, so an invalid regexQuery fails here rather than in
	    // the constructor.
	    Pattern pattern = Pattern.compile(regexQuery);
	    Matcher matcher = pattern.matcher(cm.primaryDisplayName);
	    if (matcher.find()) {
	        return baseScore;
	    } else {
	        return 0;
	    }
    }

}
