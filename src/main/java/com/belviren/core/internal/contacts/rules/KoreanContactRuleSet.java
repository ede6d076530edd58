/*
 * Turns a Korean contact-search query into an ordered list of ContactRule objects, each pairing a
 * SQL where clause over structured-name rows with a scorer that re-checks candidate names against
 * a regular expression. generateRules runs generateRulesInternal on the query and again with 강 and
 * 감 swapped. generateRulesInternal strips spaces, splits trailing titles, honorifics and
 * postpositions off the name with TRIALING_EXTRAS, then picks rules by the stripped length. The
 * where-clause helpers wrap ContactDBQueryUtil and PhoneticEncodingUtils. The nested builder
 * assembles the scoring regex from the same pattern constants used for stripping.
 */
package com.belviren.core.internal.contacts.rules;

import android.content.Context;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;

import com.belviren.core.internal.contacts.ContactDBQueryUtil;
import com.belviren.core.internal.contacts.ContactExitCriteria;
import com.belviren.core.internal.contacts.ContactRule;
import com.belviren.core.internal.contacts.EFIGSContactExitCriteria;
import com.belviren.core.internal.contacts.phoneticencoding.KoreanPhoneticEncoder;
import com.belviren.core.internal.contacts.phoneticencoding.PhoneticEncoder;
import com.belviren.core.internal.contacts.phoneticencoding.PhoneticEncodingUtils;
import com.belviren.core.internal.contacts.scoring.ConstantContactScore;
import com.belviren.core.internal.contacts.scoring.KoreanOneCharacterContactScore;
import com.belviren.core.internal.contacts.scoring.KoreanPlusPTFContactScore;
import com.belviren.core.internal.util.ApplicationAdapter;
import com.belviren.core.internal.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A name query is treated as a name followed by optional punctuation, a run of job titles, one
 * honorific or familiarity suffix, and one postposition. Each rule searches with a SQL LIKE
 * pattern, where % stands for any run of characters, and scores hits with the matching regex.
 */
public class KoreanContactRuleSet extends ContactRuleSet {

    /**
     * Declared here but referenced by no code in this class.
     */
    private enum QueryRelation {
        MUST, SHOULD, MUST_NOT
    }

    /**
     * An alternation body with no enclosing group, so every use wraps it in parentheses before
     * appending quantifiers. Longer forms such as 과장님 follow their shorter stems, so a regex tries
     * 과장 first and leaves 님 for the honorific group.
     */
    public static final String COMMON_TITLE_PATTERN = "교수|사원|대리|과장|차장|부장|선임|책임|수석|이사|상무|전무|부사장|사장|대표이사부회장|회장|지사장|감사|고문|교수님|자문|주임|사업부장|본부장|부본부장|관장|국장|소장|지점장|실장|팀장|계장|전문|프로|감독|코치|사원님|대리님|과장님|차장님|부장님|선임님|책임님|수석님|이사님|상무님|전무님|부사장님|사장님|부회장님|회장님|지사장님|감사님|고문님|자문님|사업부장님|본부장님|부본부장님|관장님|국장님|소장님|지점장님|실장님|팀장님|계장님|주임님" +
            "|전문님|프로님|감독님|코치님|선생님|대표|형|언니|누나|오빠";
    public static final String HONORIFIC_PATTERN = "양|군|님|씨|누나|형|선배";
    public static final String FAMILIARITY_PATTERN = "이";
    public static final String POST_PROPOSITION_PATTERN = "과|을|이|로|랑|를|가|와|의|에|도|께|야";
    public static final String MULTI_POST_PROPOSITION_PATTERN = "으로부터|으로|로부터|에게도|에게서|에게로|한테서|한테도|더러|하고|에게|에서";
    /**
     * Group 1 is the name, taken lazily with at least two characters, and group 2 is everything
     * after it. Groups 3 to 5 are the last title, the honorific or familiarity suffix, and the
     * postposition. Example: 홍길동과장님 fails with 홍길 because 동과장님 cannot be parsed, then succeeds
     * with group 1 홍길동, group 2 과장님, group 3 과장, group 4 님 and group 5 null.
     */
    public static final Pattern TRIALING_EXTRAS = Pattern.compile("^(.{2,}?)([\\.\\s\\+×÷=%_€£¥₩\\!@#\\$/\\^&\\*\\()\\-'\"\\:;,\\?`~\\\\\\|<>\\{\\}\\[\\]°•○●□■♤♡♢♧☆▪¤《》¡¿]*" +
            "(" + COMMON_TITLE_PATTERN + ")*" +
            "(" + FAMILIARITY_PATTERN + "|" + HONORIFIC_PATTERN + ")?(" + POST_PROPOSITION_PATTERN + "|" + MULTI_POST_PROPOSITION_PATTERN + ")?)$");

    /**
     * Unlike TRIALING_EXTRAS, the name is one or two characters and at least one title is
     * required. For 김부장님, group 1 is 김, group 3 is 부장 and the lazy honorific run takes 님.
     */
    public static final Pattern FAMILY_TRIALING_EXTRAS = Pattern.compile("^(.{1,2}?)([\\.\\s\\+×÷=%_€£¥₩\\!@#\\$/\\^&\\*\\()\\-'\"\\:;,\\?`~\\\\\\|<>\\{\\}\\[\\]°•○●□■♤♡♢♧☆▪¤《》¡¿]*" +
            "(" + COMMON_TITLE_PATTERN + ")+" +
            "(" + HONORIFIC_PATTERN + ")*?)$");

    /**
     * The postposition is optional and anchored only at the end, so find() always succeeds,
     * matching the empty string when the text has no trailing postposition.
     */
    public static final Pattern POST_POSITION_PATTERN_REGEXP = Pattern.compile("(" + POST_PROPOSITION_PATTERN + ")?$");

    /**
     * Holds plain titles and their 님 forms only; some words in COMMON_TITLE_PATTERN, such as 교수
     * and the kinship terms, are absent.
     */
    private static HashSet<String> commonTitles = new HashSet<String>(Arrays.asList("사원","대리","과장","차장","부장","선임","책임","수석","이사","상무","전무","부사장","사장","부회장","회장","지사장","감사","고문","자문","주임","사업부장","본부장","부본부장","관장","국장","소장","지점장","실장","팀장","계장","전문","프로","감독","코치","사원님","대리님","과장님","차장님","부장님","선임님","책임님","수석님","이사님","상무님","전무님","부사장님","사장님","부회장님","회장님","지사장님","감사님","고문님","자문님","사업부장님","본부장님","부본부장님","관장님","국장님","소장님","지점장님","실장님","팀장님","계장님","주임님","전문님","프로님","감독님","코치님"));

    public static final HashSet<String> FAMILIARITY_LIST = new HashSet<String>(Arrays.asList("과", "랑","이","를","을","가","씨","와","의","에","양","로","군","도","님","아","야"));

    @Override
    public boolean canProcess(String query) {
        // Delegates the language check to StringUtils.isKorean, so this rule set is chosen only
        // for queries it reports as Korean.
        return StringUtils.isKorean(query);
    }
    @Override
    public boolean skipExtraData(){
        return false;
    }

    /**
     * Returns the shared static set itself, so any change a caller makes is seen by every other
     * caller.
     */
    public static HashSet<String> getCommonTitles(){
        return commonTitles;
    }
    @Override
    public ContactExitCriteria getExitCriteria() {
        // A new criteria object is built on every call, with the same two fixed arguments each
        // time.
        return new EFIGSContactExitCriteria(40, 15);
    }

    /**
     * The results for the query are always kept; at most one swapped variant is appended,
     * replacing 강 with 감 if the query contains 강, otherwise 감 with 강. replaceAll changes every
     * occurrence, so 강강 becomes 감감.
     */
    @Override
    public List<ContactRule> generateRules(String query) {
        List<ContactRule> rules = generateRulesInternal(query);

        if (query.contains("강")) {
            rules.addAll(generateRulesInternal(query.replaceAll("강", "감")));
        } else if (query.contains("감")) {
            rules.addAll(generateRulesInternal(query.replaceAll("감", "강")));
        }

        return rules;
    }

    /**
     * Adds a rule only for a family name of one or two characters followed by at least one title.
     * The LIKE pattern %name% finds the name anywhere, and the regex requires name plus at least
     * one more character, then exactly the captured title, then no postposition.
     */
    private void addFamilyNameRyles(List<ContactRule> rules, String query) {
        Matcher m = FAMILY_TRIALING_EXTRAS.matcher(query);
        if (m.find()) {
            String strippedQuerry = m.group(1);
            String title = m.group(3);
            rules.add(new ContactRule("Full Match Allow Space", queryToWhereClause("%"+strippedQuerry+"%", false),
                    new KoreanPlusPTFContactScore(100, new KoreanContactMatchingRegExpBuilder(strippedQuerry+".+").withExactTitle(title).withoutPostPosition().setFamilyNameMatch().build(), false)));
        }
    }

    /**
     * Used when the original query had spaces. Each whitespace-separated token is treated in turn
     * as a company or group word: it is cut out of the stripped name and the remainder is searched
     * as a prefix. Example: 삼성 홍길동 gives a search for 홍길동% with 삼성 passed to the scorer, and a
     * search for 삼성% with 홍길동 passed.
     */
    private void addCompanyRules(List<ContactRule>rules, String origQuery, String strippedQuerry, String title, String familiarityHonorific, String postProposition) {
        if (strippedQuerry == null) {
            return;
        }
        String[] splitQuery = origQuery.split("\\s+");
        for(int i = 0; i < splitQuery.length; ++i) {
            // String.replace removes every occurrence of the token, not just the first.
            String nameWithoutCC = strippedQuerry.replace(splitQuery[i], "");
            // A token that makes up the whole stripped name leaves nothing to search, so it is
            // skipped.
            if (StringUtils.isBlank(nameWithoutCC)) {
                continue;
            }
            rules.add(new ContactRule("Full Match Allow Space", queryToWhereClause(nameWithoutCC + "%", false),
                    new KoreanPlusPTFContactScore(100, new KoreanContactMatchingRegExpBuilder(nameWithoutCC).withExactTitle(title).withExactFamilyHonorfix(familiarityHonorific).withExactPostPosition(postProposition).build(), false, splitQuery[i])));
        }
    }

    /**
     * Returns null for a null or blank query, otherwise a new mutable list that generateRules may
     * extend.
     */
    public List<ContactRule> generateRulesInternal(String query) {
        if (StringUtils.isNullOrWhiteSpace(query)) {
            return null;
        }

        String origQuery = query;
        Context context = ApplicationAdapter.getInstance().getApplicationContext();
        query = query.replaceAll("\\s+",""); // remove any spaces.

        // These stay null when TRIALING_EXTRAS does not match, as with a single-character query,
        // which cannot meet its two-character minimum.
        String strippedQuerry = null;
        String strippedExtras = null;
        String title = null;
        String familiarityHonorific = null;
        String postProposition = null;

        Matcher m = TRIALING_EXTRAS.matcher(query);

        if (m.find()){
            strippedQuerry = m.group(1);
            strippedExtras = m.group(2);
            title = m.group(3);
            // With no title, the title slot takes whatever find() returns on the extras: the
            // trailing postposition, or an empty string, which withExactTitle then treats as no
            // title.
            if (title == null){
                Matcher postMatch = POST_POSITION_PATTERN_REGEXP.matcher(strippedExtras);
                if (postMatch.find()) {
                    title = postMatch.group(0);
                }
            }
            familiarityHonorific = m.group(4);
            postProposition = m.group(5);
            // A lone 이 matches the familiarity group before the postposition group is tried, so it
            // is also recorded as the postposition.
            if (postProposition == null && familiarityHonorific != null &&
                    Pattern.matches(KoreanContactRuleSet.POST_PROPOSITION_PATTERN, familiarityHonorific)) {
                postProposition = familiarityHonorific;
            }
        }

        List<ContactRule> rules = new ArrayList<ContactRule>();
        // The base rules in every call: the space-free query as a plain name match, then the
        // family-name form when FAMILY_TRIALING_EXTRAS applies.
        rules.add(new ContactRule("Full Match No Space", queryToWhereClause(query,false), new ConstantContactScore(100)));
        addFamilyNameRyles(rules, query);

        // The space-free query differs from the original only when the original contained
        // whitespace.
        if (!origQuery.equals(query)) {
            addCompanyRules(rules, origQuery, strippedQuerry, title, familiarityHonorific, postProposition);
        }

        // Prefix search on the stripped name, scored by a regex that accepts only the exact title,
        // suffix and postposition found in the query.
        rules.add(new ContactRule("Full Match Allow Space", queryToWhereClause(strippedQuerry + "%",false),
                new KoreanPlusPTFContactScore(100, new KoreanContactMatchingRegExpBuilder(strippedQuerry).withExactTitle(title).withExactFamilyHonorfix(familiarityHonorific).withExactPostPosition(postProposition).build(), false)));

        // When the original query had spaces, also match it unmodified, for contact names that contain spaces
        if (!query.equals(origQuery)) {
            rules.add(new ContactRule("Full Match", queryToWhereClauseWithPhonetic(origQuery, false), new ConstantContactScore(100)));
        }
        // Same space-free text as the first rule but with phonetic matching added, at the lower
        // score of 90.
        rules.add(new ContactRule("Full Match No Space", queryToWhereClauseWithPhonetic(query, false), new ConstantContactScore(90)));

        // Lengths are measured after spaces are removed; each branch targets names of about that
        // length.
        if (query.length() == 1) {
            // A one-character query matches given names containing it, with its own one-character
            // scorer.
            rules.add(new ContactRule("Full Match /w 1", queryToWhereClause("%"+query+"%", true), new KoreanOneCharacterContactScore()));
        } else if (query.length() == 2) {
            // The second character is checked as a familiarity or honorific suffix first; since 이
            // is also a postposition, a query ending in 이 always takes this branch. Example: 철이
            // gives a contains search for 철이.
            if(Pattern.matches(KoreanContactRuleSet.FAMILIARITY_PATTERN+"|"+KoreanContactRuleSet.HONORIFIC_PATTERN, query.substring(1))) {
                rules.add(new ContactRule("Match BC 1", queryToWhereClause("%"+query+"%", false), new KoreanPlusPTFContactScore(90, new KoreanContactMatchingRegExpBuilder(".*" + query).build(),true)));
            } else if(Pattern.matches(KoreanContactRuleSet.POST_PROPOSITION_PATTERN, query.substring(1))) {
                // The second character is a postposition, such as the 을 of 민을, so the first
                // character is searched exactly at 80 and as a prefix with a regex built from the
                // full query.
                rules.add(new ContactRule("Match BC 1", queryToWhereClause(query.substring(0, 1), false), new ConstantContactScore(80)));
                rules.add(new ContactRule("Full Match No Space with company", queryToWhereClause(query.substring(0, 1) + "%",false),
                        new KoreanPlusPTFContactScore(80, new KoreanContactMatchingRegExpBuilder(query, true).build(), false)));
            } else {
                rules.add(new ContactRule("Match BC 1", queryToWhereClause(query + "%", false), new KoreanPlusPTFContactScore(90, new KoreanContactMatchingRegExpBuilder(query).build(), true)));
            }
            // Every two-character query also gets a contains search at 80.
            rules.add(new ContactRule("Match BC 2", queryToWhereClause("%"+query+"%", false), new KoreanPlusPTFContactScore(80, new KoreanContactMatchingRegExpBuilder(".*" + query).build(), false)));
        } else if (query.length() == 3) {
            // The three-character rules use the clause builder without normalization.
            rules.add(new ContactRule("Full Match no space /w 3", queryToWhereClauseWithoutNormalization(query), new ConstantContactScore(100)));
            rules.add(new ContactRule("Full Match No Space with company", queryToWhereClauseWithoutNormalization(query + "%"),
                    new KoreanPlusPTFContactScore(100, new KoreanContactMatchingRegExpBuilder(query, true).build(), false)));
            // Only when something was stripped, so the name is shorter than the query: the name is
            // tried exactly, as a prefix, as a suffix and anywhere.
            if (!StringUtils.isNullOrWhiteSpace(strippedExtras)) {
                rules.add(new ContactRule("Match BC 2", queryToWhereClauseWithoutNormalization(strippedQuerry), new ConstantContactScore(90)));
                rules.add(new ContactRule("Full Match No Space with company", queryToWhereClauseWithoutNormalization(strippedQuerry + "%"),
                        new KoreanPlusPTFContactScore(90, new KoreanContactMatchingRegExpBuilder(query, true).build(), false)));
                rules.add(new ContactRule("Match ABC 2", queryToWhereClauseWithoutNormalization("%" + strippedQuerry), new KoreanPlusPTFContactScore(90, new KoreanContactMatchingRegExpBuilder(".*" + strippedQuerry).build(), false)));
                rules.add(new ContactRule("Match ABCT 2", queryToWhereClauseWithoutNormalization("%" + strippedQuerry + "%"), new KoreanPlusPTFContactScore(90, new KoreanContactMatchingRegExpBuilder(".*" + strippedQuerry)
                        .withoutFamilyHonorfix().withoutPostPosition().build(), false)));
            }
            rules.add(new ContactRule("Match ABC T", queryToWhereClause(query+"%", false), new KoreanPlusPTFContactScore(80, new KoreanContactMatchingRegExpBuilder(query).build(), false)));
            rules.add(new ContactRule("Match XABC", queryToWhereClause("%"+query+"%", false), new KoreanPlusPTFContactScore(80, new KoreanContactMatchingRegExpBuilder(".*" + query).build(), false)));
        } else { // 4 or more characters

            // The original query, with its spaces, is passed as the parameter named query of
            // rulesFor4charQuery.
            rules.addAll(rulesFor4charQuery(context, origQuery, strippedQuerry, familiarityHonorific, title, postProposition, strippedExtras));
        }

        // Lengths of three or more also get a contains search at the lowest score, 50.
        if(query.length() > 2){
            rules.add(new ContactRule("Partial Match", queryToWhereClauseWithoutNormalization("%"+query+"%"), new ConstantContactScore(50)));
        }

        return rules;
    }

    /**
     * The first block applies only when the stripped extras end with the honorific or
     * postposition. It rebuilds the name with the title kept and that suffix removed, so 홍길동과장님
     * becomes 홍길동과장. The rules after it always run, searching the stripped name at score 80.
     */
    private List<ContactRule> rulesFor4charQuery(Context context, String query, String strippedQuerry, String familiarityHonorific, String titles, String postProposition, String strippedExtras) {
        List<ContactRule> rules = new ArrayList<ContactRule>();


        if (!StringUtils.isNullOrWhiteSpace(strippedExtras) && ((!StringUtils.isNullOrWhiteSpace(familiarityHonorific) && strippedExtras.endsWith(familiarityHonorific)) || (!StringUtils.isNullOrWhiteSpace(postProposition) && strippedExtras.endsWith(postProposition)))) {
            // Append the extras to the name, without the trailing honorific or postposition
            String oneCharStripuery = strippedQuerry;
            if (!StringUtils.isNullOrWhiteSpace(familiarityHonorific) && strippedExtras.endsWith(familiarityHonorific)) {
                // Only the last character of the honorific is removed, and replace drops every
                // occurrence of it within the extras.
                oneCharStripuery += strippedExtras.replace(familiarityHonorific.substring(familiarityHonorific.length() - 1), "");
            } else {
                oneCharStripuery += strippedExtras.replace(postProposition,"");
            }

            rules.add(new ContactRule("Stripped name", queryToWhereClauseWithPhonetic(oneCharStripuery, false), new ConstantContactScore(100)));
            rules.add(new ContactRule("Full Match No Space with company", queryToWhereClauseWithPhonetic(oneCharStripuery + "%", false),
                    new KoreanPlusPTFContactScore(100, new KoreanContactMatchingRegExpBuilder(query, true).build(), false)));
            rules.add(new ContactRule("Stripped name", queryToWhereClauseWithPhonetic(oneCharStripuery + "%", false),
                    new KoreanPlusPTFContactScore(100, new KoreanContactMatchingRegExpBuilder(".*"+oneCharStripuery).withoutFamilyHonorfix().withoutPostPosition().build(), false)));
        }

        rules.add(new ContactRule("Full Match No Space with company", queryToWhereClause(strippedQuerry + "%",false),
                new KoreanPlusPTFContactScore(80, new KoreanContactMatchingRegExpBuilder(strippedQuerry, true).build(), false)));

        rules.add(new ContactRule("Stripped name", queryToWhereClause(strippedQuerry, false), new ConstantContactScore(80)));
        rules.add(new ContactRule("Stripped name", queryToWhereClauseWithPhonetic("%" + strippedQuerry, false),
                new KoreanPlusPTFContactScore(80, new KoreanContactMatchingRegExpBuilder(".*"+strippedQuerry).build(), false)));

        rules.add(new ContactRule("Stripped name", queryToWhereClauseWithPhonetic("%" + strippedQuerry + "%", false),
                new KoreanPlusPTFContactScore(80, new KoreanContactMatchingRegExpBuilder(".*"+strippedQuerry).build(), false)));
        rules.add(new ContactRule("Stripped name", queryToWhereClauseWithPhonetic(strippedQuerry + "%",false),
                new KoreanPlusPTFContactScore(80, new KoreanContactMatchingRegExpBuilder(strippedQuerry).build(), false)));

        return rules;
    }

    private String queryToWhereClause(String query, boolean firstNameOnly){
        // Both normalization and the column choice happen in ContactDBQueryUtil; firstNameOnly
        // switches from the display name to the given name.
        return ContactDBQueryUtil.queryToWhereClauseWithTwoWayNormalization(query,
                StructuredName.CONTENT_ITEM_TYPE,
                firstNameOnly ? StructuredName.GIVEN_NAME : StructuredName.DISPLAY_NAME);
    }

    /**
     * Joins one clause per name with OR, every clause built with firstNameOnly false; an empty
     * list gives an empty string.
     */
    protected String queryFromListToWhereClause(List<String>nameList, boolean firstNameOnly){
        String query = "";
        int i = 0;
        for (String name: nameList){
            if (i != nameList.size() - 1){
                query += queryToWhereClause(name,false) + " OR ";
            }else{
                query += queryToWhereClause(name, false);
            }
            i++;
        }
        return query;
    }

    /**
     * Always targets the display name, matching the query text as given.
     */
    private String queryToWhereClauseWithoutNormalization(String query){
        return ContactDBQueryUtil.queryToWhereClauseWithoutNormalization(query,
                StructuredName.CONTENT_ITEM_TYPE,
                StructuredName.DISPLAY_NAME);
    }

    /**
     * The same OR join as queryFromListToWhereClause but without normalization; an empty list
     * gives an empty string.
     */
    protected String queryFromListToWhereClauseWithoutNormalization(List<String> nameList) {
        String query = "";
        int i = 0;
        for (String name: nameList) {
            if (i != nameList.size() - 1) {
                query += queryToWhereClauseWithoutNormalization(name) + " OR ";
            } else {
                query += queryToWhereClauseWithoutNormalization(name);
            }
            i++;
        }
        return query;
    }

    /**
     * ORs the normalized clause with a clause on the Korean phonetic encoding of the display name.
     * firstNameOnly affects only the first half.
     */
    private String queryToWhereClauseWithPhonetic(String query, boolean firstNameOnly){
        List<Class<? extends PhoneticEncoder>> encoderClasses = new ArrayList<Class<? extends PhoneticEncoder>>();
        encoderClasses.add(KoreanPhoneticEncoder.class);
        List<String> queryList = new ArrayList<String>();
        queryList.add(query);
        return queryToWhereClause(query, firstNameOnly) + " OR " + PhoneticEncodingUtils.queryToWhereClauseWithEncoding(queryList, encoderClasses, StructuredName.DISPLAY_NAME);
    }

    /**
     * The list form of queryToWhereClauseWithPhonetic: the OR of the per-name clauses followed by
     * one phonetic clause over all names.
     */
    protected String queryFromListToWhereClauseWithPhonetic(List<String>nameList, boolean firstNameOnly){
        List<Class<? extends PhoneticEncoder>> encoderClasses = new ArrayList<Class<? extends PhoneticEncoder>>();
        encoderClasses.add(KoreanPhoneticEncoder.class);
        List<String> queryList = new ArrayList<String>();
        queryList.addAll(nameList);
        return queryFromListToWhereClause(nameList, firstNameOnly) + " OR " + PhoneticEncodingUtils.queryToWhereClauseWithEncoding(queryList, encoderClasses, StructuredName.DISPLAY_NAME);
    }

    /**
     * Builds the anchored regex used by the scorers. Defaults allow any run of titles, an optional
     * suffix and an optional postposition. Each with or without call replaces one slot, and build
     * reads the final state.
     */
    private static class KoreanContactMatchingRegExpBuilder {
        private static final String TITLE_PATTERN = "(" + COMMON_TITLE_PATTERN + ")";
        private static final String FAMILY_HONORFIX_PATTERN = "(" + FAMILIARITY_PATTERN + "|" + HONORIFIC_PATTERN + ")";
        private static final String POSTPOSITION_PATTERN = "(" + POST_PROPOSITION_PATTERN + "|" + MULTI_POST_PROPOSITION_PATTERN + ")";

        /**
         * The empty group () set by the without methods still counts as a group, so later group
         * numbers stay the same.
         */
        private String titlePattern = TITLE_PATTERN + "*";
        private String familyHonorfixPattern = FAMILY_HONORFIX_PATTERN + "?";
        private String postpositionPattern = POSTPOSITION_PATTERN + "?";
        private String contactPatternName;
        private boolean familyMatch = false;

        public KoreanContactMatchingRegExpBuilder(String contactPatternName) {
            this.contactPatternName = contactPatternName;
        }

        /**
         * When withoutExtras is true, the title and family or honorific slots are emptied, while
         * the postposition slot keeps its optional default.
         */
        public KoreanContactMatchingRegExpBuilder(String contactPatternName, boolean withoutExtras) {
            this.contactPatternName = contactPatternName;
            if (withoutExtras) {
                withoutTitle().withoutFamilyHonorfix().withoutFamilyHonorfix();
            }
        }

        public KoreanContactMatchingRegExpBuilder withExactTitle(String title) {
            if (StringUtils.isNullOrWhiteSpace(title)) {
                withoutTitle();
            } else {
                // The value is inserted as raw regex text, so any regex metacharacters in it keep
                // their meaning.
                titlePattern = "(" + title + ")";
            }
            return this;
        }

        public KoreanContactMatchingRegExpBuilder withExactFamilyHonorfix(String familyHonorfix) {
            if (StringUtils.isNullOrWhiteSpace(familyHonorfix)) {
                withoutFamilyHonorfix();
            } else {
                familyHonorfixPattern = "(" + familyHonorfix + ")";
            }
            return this;
        }

        public KoreanContactMatchingRegExpBuilder setFamilyNameMatch() {
            familyMatch = true;
            return this;
        }

        public KoreanContactMatchingRegExpBuilder withExactPostPosition(String position) {
            if (StringUtils.isNullOrWhiteSpace(position)) {
                withoutPostPosition();
            } else {
                postpositionPattern = "(" + position + ")";
            }
            return this;
        }

        public KoreanContactMatchingRegExpBuilder withFamilyHonorfix() {
            familyHonorfixPattern = FAMILY_HONORFIX_PATTERN;
            return this;
        }

        public KoreanContactMatchingRegExpBuilder withTitle() {
            titlePattern = TITLE_PATTERN + "+";
            return this;
        }

        public KoreanContactMatchingRegExpBuilder withPostPosition() {
            postpositionPattern = POST_PROPOSITION_PATTERN;
            return this;
        }

        public KoreanContactMatchingRegExpBuilder withoutFamilyHonorfix() {
            familyHonorfixPattern = "()";
            return this;
        }

        public KoreanContactMatchingRegExpBuilder withoutTitle() {
            titlePattern = "()";
            return this;
        }

        public KoreanContactMatchingRegExpBuilder withoutPostPosition() {
            postpositionPattern = "()";
            return this;
        }

        /**
         * Example: new KoreanContactMatchingRegExpBuilder("철수").withoutPostPosition().build()
         * gives ^(철수)?( punctuation run, any titles, optional suffix, () )$. Because the name
         * group is optional, text made only of extras also matches.
         */
        public String build() {
            StringBuilder sb = new StringBuilder();
            sb.append("^(");
            sb.append( contactPatternName );
            // Set only by addFamilyNameRyles, where the family name is followed by a given name of
            // unknown length.
            if (familyMatch) {
                sb.append(".*?"); // lazy, so the following title group can still match
            }
            sb.append(")?");
            sb.append( "([\\.\\s\\+×÷=%_€£¥₩\\!@#\\$/\\^&\\*\\()\\-'\"\\:;,\\?`~\\\\\\|<>\\{\\}\\[\\]°•○●□■♤♡♢♧☆▪¤《》¡¿]*" );
            sb.append( titlePattern );
            sb.append( familyHonorfixPattern );
            sb.append(postpositionPattern);
            sb.append(")$");
            return sb.toString();
        }
    }

}
