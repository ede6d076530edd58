/*
 * Scores a contact match against a regular expression, returning either the base score or zero.
 * The display name loses its whitespace and its leading and trailing separators, then splits on
 * separator runs. Three candidates are tried in order: a search within the first part, a full
 * match of the whole name, then a full match of the name with every separator removed. The first
 * that succeeds supplies group 2, and only the first case also supplies the second part as the
 * company.
 */
package com.belviren.core.internal.contacts.scoring;

import com.belviren.core.internal.contacts.ContactMatch;
import com.belviren.core.internal.util.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class KoreanPlusPTFContactScore extends ContactScore {

    /**
     * Character class of separator symbols, used to trim the name's edges and, with "+", to split
     * it into parts.
     */
    public static final String SPLIT_REGEXP = "[\\.\\s\\+×÷=%_€£¥₩\\!@#\\$/\\^&\\*\\()\\-'\"\\:;,\\?`~\\\\\\|<>\\{\\}\\[\\]°•○●□■♤♡♢♧☆▪¤《》¡¿]";
    private int baseScore;
    private String regexQuery;
    private boolean hasSuffixes;
    private String companyName;

    public KoreanPlusPTFContactScore(int baseScore, String regexQuery, boolean hasSuffixes) {
        this.baseScore = baseScore;
        this.regexQuery = regexQuery;
        this.hasSuffixes = hasSuffixes;
        this.companyName = null;
    }

    public KoreanPlusPTFContactScore(int baseScore, String regexQuery, boolean hasSuffixes, String companyName) {
        this(baseScore, regexQuery, hasSuffixes);
        this.companyName = companyName;
    }

    @Override
    public int getScore(String query, ContactMatch cm) {
        String companyFilteredName = cm.primaryDisplayName.replaceAll("\\s", "").replaceAll("^" + SPLIT_REGEXP + "*", "").replaceAll(SPLIT_REGEXP + "*$", "");
        String[] nameParts = companyFilteredName.split(SPLIT_REGEXP
                + "+");
        // For "Kim.Office", the parts are "Kim" and "Office"; the query is searched in "Kim", and
        // "Office" is compared with the required company.
        String nameWithoutCompany = nameParts[0];

        Matcher companyMatcher = Pattern.compile(regexQuery).matcher(nameWithoutCompany);
        Matcher regualarMatcher = Pattern.compile(regexQuery).matcher(cm.primaryDisplayName);
        Matcher cleanedMatcher = Pattern.compile(regexQuery).matcher(companyFilteredName.replaceAll(SPLIT_REGEXP, ""));

        Matcher matcher = null;
        String mCompanyName = null;

        if (companyMatcher.find()) {
            matcher = companyMatcher;
            if (nameParts.length > 1) {
                mCompanyName = nameParts[1];
            } else {
                mCompanyName = null;
            }
        } else if (regualarMatcher.matches()) {
            matcher = regualarMatcher;
        } else if (cm.primaryDisplayName.length() > 1 && cleanedMatcher.matches()) {
            matcher = cleanedMatcher;
        }

        if (matcher != null) {
            // regexQuery must define at least two groups or this call throws; when hasSuffixes is
            // set, this group must be non-blank for the base score.
            String strippedExtras = matcher.group(2);

            if ((!hasSuffixes || !StringUtils.isNullOrWhiteSpace(strippedExtras)) &&
                    (this.companyName == null || this.companyName.equals(StringUtils.removeSpecialChar(mCompanyName)))) {
                return baseScore;
            }
        }
        return 0;
    }

}
