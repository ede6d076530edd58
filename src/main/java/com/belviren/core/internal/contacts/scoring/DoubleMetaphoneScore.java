package com.belviren.core.internal.contacts.scoring;

import com.belviren.core.internal.contacts.ContactMatch;
import com.belviren.core.internal.util.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Returns the full score unless the query starts or ends with digits that the matched display
 * name does not start or end with; in that case the fallback score is returned.
 */
public class DoubleMetaphoneScore extends ContactScore {
    Pattern numbersPattern = Pattern.compile("^(\\d+)?.*?(\\d+)?$");
    private int score;
    private int fallback;

    public DoubleMetaphoneScore(int score, int fallback) {
        this.score = score;
        this.fallback = fallback;
    }

    @Override
    public int getScore(String query, ContactMatch cm) {
        Matcher m = numbersPattern.matcher(query);
        if (m.matches()) {
            if (!StringUtils.isNullOrWhiteSpace(m.group(1))
                    && !cm.primaryDisplayName.startsWith(m.group(1))) {
                return fallback;
            } else if (!StringUtils.isNullOrWhiteSpace(m.group(2))
                    && !cm.primaryDisplayName.endsWith(m.group(2))) {
                return fallback;
            }
        }
        return score;
    }
}
