/*
 * Decides whether a search phrase loosely matches a title, tolerating missing, reordered or filler
 * words. The language picks the stop-word lists, and the script of the phrase picks the algorithm:
 * Chinese phrases match on any shared character, Korean phrases on whole or partly shared tokens,
 * and everything else on whitespace tokens where one contains the other. Only Spanish main
 * languages add sliding-window partial matching to the token comparison. Stop-word lists come from
 * per-language enums, are flattened once into static lists, and are looked up by locale code.
 */
package com.belviren.core.internal.schedule;

import com.belviren.core.internal.settings.Settings;
import com.belviren.core.internal.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Tool for rough matching string. This class is mainly used for matching
 * strings without perfect matching.
 */
public class StringPartialMatching {

    /**
     * Partial matching needs a window longer than this, so a window of one character never counts
     * as a match.
     */
    public static final int LIMIT_PART_SIZE = 1;
    public static final double LIMIT_RATIO_KOREAN = 0.34;
    public static final double LIMIT_RATIO_SPANISH = 0.6;
    /**
     * Each list is built once at class initialisation from its enum's categories, in declaration
     * order, and is shared by every call.
     */
    private static final List<String> ALL_ENGLISH_STOP_WORDS = addAllStopWords(EnglishStopWord.values());
    private static final List<String> ALL_GERMAN_STOP_WORDS = addAllStopWords(GermanStopWord.values());
    private static final List<String> ALL_SPANISH_STOP_WORDS = addAllStopWords(SpanishStopWord.values());
    private static final List<String> ALL_FRENCH_STOP_WORDS = addAllStopWords(FrenchStopWord.values());
    private static final List<String> ALL_ITALIAN_STOP_WORDS = addAllStopWords(ItalianStopWord.values());
    private static final List<String> ALL_KOREAN_STOP_WORDS = addAllStopWords(KoreanStopWord.values());
    private static final List<String> ALL_PORTUGUESE_STOP_WORDS = addAllStopWords(PortugueseStopWord.values());
    private static final List<String> ALL_RUSSIAN_STOP_WORDS = addAllStopWords(RussianStopWord.values());
    private static final List<String> ALL_CHINESE_STOP_WORDS = addAllStopWords(ChineseStopWord.values());

    /**
     * Flattens every category's array into one mutable ArrayList; it must stay mutable because
     * sortByLengthDesc later sorts the Chinese and Korean lists in place.
     */
    private static List<String> addAllStopWords(StopWordable[] values) {

        final List<String> result = new ArrayList<>();
        for (StopWordable stopWords : values) {
            result.addAll(Arrays.asList(stopWords.getStopWords()));
        }
        return result;
    }

    /**
     * This return whether even partially matched or not.
     * If one of two parameters is null, false is returned unless both are null.
     * If both are null, return true.
     *
     * @param phrase      search pharase
     * @param title         text to match with search query
     * @return whether or not matched
     */
    public static boolean match(String phrase, String title) {

        // A non-English app language is searched with English stop words as a fallback, so English
        // filler words are also ignored. A null or English setting goes through the three-argument
        // form, and a null there ends up as plain "en-US".
        String currentLanguage = Settings.getLanguageApplication();

        final boolean result;
        if (currentLanguage != null && !isEnglish(currentLanguage)) {
            result = match(phrase, title, currentLanguage, "en-US");
        } else {
            result = match(phrase, title,currentLanguage);
        }
        return result;
    }


    /**
     * With no second language, isStopWord looks up getStopWords(null), which yields the empty
     * list, so only the main language's stop words apply.
     */
    public static boolean match(String phrase, String title, String language) {
        return match(phrase, title, language, null);
    }

    /**
     * This return whether even partially matched or not.
     * If one of two parameters is null, false is returned unless both are null.
     * If both are null, return true.
     *
     * @param searchPhrase          search pharase.
     * @param title         text to match with search phrase.
     * @return whether or not matched
     */
    public static boolean match(String searchPhrase, String title, String mainLanguage, String secondLanguage) {

        boolean result;
        // The null checks run before any language handling: two nulls give true, and exactly one
        // null gives false.
        if (searchPhrase == null || title == null) {
            result = searchPhrase == null && title == null;
        } else if (mainLanguage == null) {
            // A null main language is re-dispatched as "en-US" with no second language.
            result = match(searchPhrase, title, "en-US");
        } else {
            // The script test looks only at the search phrase, so a Chinese or Korean phrase uses
            // its own matcher whatever the title contains.
            if (StringUtils.isChineseString(searchPhrase)) {
                result = matchChinese(searchPhrase, title);
            } else if (StringUtils.isKorean(searchPhrase)) {
                result = matchKorean(searchPhrase, title);
            } else {
                result = false;
                // Both sides are trimmed, lowercased and split on whitespace. The phrase is
                // re-tokenised for every title token, and the labelled break leaves both loops on
                // the first hit.
                final String[] titleArray = getTokens(title);
                loop:
                for (String title1 : titleArray) {
                    if (!isStopWord(title1, mainLanguage, secondLanguage)) {
                        for (String searchPhrase1 : getTokens(searchPhrase)) {
                            if (!isStopWord(searchPhrase1, mainLanguage, secondLanguage)) {
                                // Containment works in either direction, so the phrase token "run"
                                // matches the title token "running" and the reverse.
                                if (searchPhrase1.contains(title1) || title1.contains(searchPhrase1)) {
                                    result = true;
                                    break loop;
                                }
                                // Only the main language is tested here, so Spanish as the second
                                // language never enables partial matching.
                                if (isSpanish(mainLanguage)) {
                                    if (isPartialMatch(searchPhrase1, title1, LIMIT_RATIO_SPANISH)) {
                                        result = true;
                                        break loop;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    private static boolean matchChinese(String searchPhrase, String title) {
        // Removes stop words as raw substrings of both strings rather than as whole tokens,
        // because the script is not split by spaces.
        final List<String> stopWords = getStopWords("zh-CN");
        // Sorting longest first strips a compound stop word before any shorter entry inside it can
        // break it apart, so no stray leftover character remains.
        sortByLengthDesc(stopWords);
        for (String item : stopWords) {
            searchPhrase = searchPhrase.replace(item, "");
            title = title.replace(item, "");
        }
        // Splitting on the empty regex yields one string per char. The isEmpty check below guards
        // against an empty element, and any single phrase character found in the title gives true.
        final String[] searchStringArray = searchPhrase.split("");
        boolean result = false;
        for (String searchStringItem : searchStringArray) {
            result = !searchStringItem.isEmpty() && title.contains(searchStringItem);
            if (result) {
                break;
            }
        }
        return result;
    }

    private static boolean matchKorean(String searchPhrase, String title) {
        //that contain no meaning are removed from the string both search phrase and resource tile
        final List<String> stopWords = getStopWords("ko-KR");
        sortByLengthDesc(stopWords);
        for (String item : stopWords) {
            searchPhrase = searchPhrase.replace(item, "");
            title = title.replace(item, "");
        }
        final String[] searchStringArray = getTokens(searchPhrase);
        boolean result = false;
        for (String searchStringItem : searchStringArray) {
            if (!searchStringItem.isEmpty()) {
                final String[] titleArray = getTokens(title);
                for (String titleItem : titleArray) {
                    if (!titleItem.isEmpty()) {
                        // A token matches if it is equal to a title token or shares a window of
                        // ceil(title length × 0.34) chars. For example, a 3-char title token gives
                        // ceil(1.02) = 2, while a 2-char one gives 1, which is too small, so that
                        // case needs equality.
                        result = titleItem.equals(searchStringItem) || isPartialMatch(searchStringItem, titleItem, LIMIT_RATIO_KOREAN);
                    }
                    // result is overwritten for each non-empty title token, so this check must
                    // stay right after the assignment to keep an earlier true from being lost.
                    if (result) {
                        break;
                    }
                }
            }
            if (result) {
                break;
            }
        }
        return result;
    }

    /**
     * Sorts the list it is given in place, which reorders the shared static list; isStopWord
     * compares for equality, so the new order does not change its results.
     */
    private static void sortByLengthDesc(List<String> stopWords) {
        Collections.sort(stopWords, new Comparator<String>() {
            @Override
            public int compare(String lhs, String rhs) {
                // Subtracting lengths orders longer strings first, and the stable sort keeps
                // equal-length words in their original order.
                return rhs.length() - lhs.length();
            }
        });
    }

    /**
     * The window size comes from the title token's length, and every window of that size across
     * the phrase is tried. Example with ratio 0.6: title "cocina" has 6 × 0.6 = 3.6, which rounds
     * up to 4. Phrase "cocinar" then yields windows "coci", "ocin", "cina" and "inar", and "coci"
     * is found, so the result is true.
     */
    private static boolean isPartialMatch(String phrase, String title, double limitRatio) {
        boolean result = false;
        final int minPartSize = Double.valueOf(Math.ceil(title.length() * limitRatio)).intValue();
        // The window must exceed LIMIT_PART_SIZE and fit inside the phrase; otherwise the result
        // stays false without looping. With ratio 0.6, titles of one char fail this test, because
        // ceil(0.6) = 1.
        if (LIMIT_PART_SIZE < minPartSize && minPartSize <= phrase.length()) {
            for (int i = 0; minPartSize + i <= phrase.length(); i++) {
                String fromPhrch = phrase.substring(i, minPartSize + i);
                if (title.contains(fromPhrch)) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    private static String[] getTokens(String str) {
        // Lowercasing uses the default locale. A whitespace-only input trims to an empty string,
        // which splits into a single empty token.
        str = str.trim().toLowerCase();
        return str.split("\\s+");
    }

    /**
     * Compares case-insensitively for equality against each language's list in order, stopping at
     * the first hit. Null or unknown codes add nothing, because getStopWords returns an empty list
     * for them.
     */
    private static boolean isStopWord(String title, String... languageCodes) {

        boolean result = false;

        loop:
        for (String languageCode : languageCodes) {
            final List<String> stopWords = getStopWords(languageCode);
            for (String stopWord : stopWords) {
                if (stopWord.equalsIgnoreCase(title)) {
                    result = true;
                    break loop;
                }
            }
        }
        return result;
    }

    /**
     * Get stop words for each type of language locale.
     * <p/>
     * en-US: English
     * de-DE: German
     * es-ES: Spanish
     * fr-FR: French
     * it-IT: Italian
     * ko-KR: Korean
     * pt-BR: Portuguese
     * ru-RU: Russian
     * zh-CN: Chinese
     *
     * @param languageCode language locale
     * @return stop words list. If languageCode is illegal, Empty list is returned.
     */
    private static List<String> getStopWords(String languageCode) {

        final List<String> stopWords;
        // Matching uses exact string equality, so a code in another form, such as "en_us" or
        // "EN-US", falls through to the empty list.
        if (isEnglish(languageCode)) {
            stopWords = ALL_ENGLISH_STOP_WORDS;
        } else if ("de-DE".equals(languageCode)) {
            stopWords = ALL_GERMAN_STOP_WORDS;
        } else if (isSpanish(languageCode)) {
            stopWords = ALL_SPANISH_STOP_WORDS;
        } else if ("fr-FR".equals(languageCode)) {
            stopWords = ALL_FRENCH_STOP_WORDS;
        } else if ("it-IT".equals(languageCode)) {
            stopWords = ALL_ITALIAN_STOP_WORDS;
        } else if ("ko-KR".equals(languageCode)) {
            stopWords = ALL_KOREAN_STOP_WORDS;
        } else if ("zh-CN".equals(languageCode)) {
            stopWords = ALL_CHINESE_STOP_WORDS;
        } else if ("ru-RU".equals(languageCode)) {
            stopWords = ALL_RUSSIAN_STOP_WORDS;
        } else if ("pt-BR".equals(languageCode)) {
            stopWords = ALL_PORTUGUESE_STOP_WORDS;
        } else {
            // The empty list is immutable. Callers here only read it, except the sorting paths,
            // and those only request "zh-CN" and "ko-KR".
            stopWords = Collections.emptyList();
        }
        return stopWords;
    }

    private static boolean isEnglish(String languageCode) {
        // Both English codes share one stop-word list.
        return "en-US".equals(languageCode) || "en-GB".equals(languageCode);
    }

    /**
     * Lets addAllStopWords flatten any language's enum through one method, whatever categories it
     * declares.
     */
    private interface StopWordable {

        String[] getStopWords();
    }

    private static boolean isSpanish(String languageCode) {
        // All four Spanish codes select the Spanish stop words and the Spanish partial-matching
        // rule.
        return "es-ES".equals(languageCode) || "es-US".equals(languageCode) || "v-es-LA".equals(languageCode) ||
                "v-es-NA".equals(languageCode);
    }

    /**
     * Each constant groups one grammatical category; only the flattened union of all categories is
     * used, so adding a constant adds its words to the English list.
     */
    private enum EnglishStopWord implements StopWordable {
        ARTICLE(new String[]{"the", "a"}),
        POSSESSIVE(new String[]{"my"}),
        DEMONSTRATIVE(new String[]{"this", "that", "these", "those"}),
        PREPOSITION(new String[]{"at", "for", "from", "in", "to", "with"}),
        OTHER(new String[]{"and"});

        private String[] stopWords;

        EnglishStopWord(String[] stopWords) {
            this.stopWords = stopWords;
        }

        @Override
        public String[] getStopWords() {
            return stopWords;
        }
    }

    /**
     * Tokens are lowercased and compared case-insensitively, so these entries match whatever case
     * the input uses.
     */
    private enum GermanStopWord implements StopWordable {
        ARTICLE(new String[]{"der", "die", "das", "den", "dem", "des", "ein", "eine", "einer", "einen", "einem", "eines"}),
        POSSESSIVE(new String[]{"mein", "meine", "meiner", "meinen", "meines"}),
        DEMONSTRATIVE(new String[]{"dies", "diese", "dieser", "diesen", "dieses"}),
        PREPOSITION(new String[]{"bei", "beim", "für", "für", "für", "in", "im", "mit", "von", "vom", "zu", "zur", "zum"}),
        OTHER(new String[]{"und"});

        private String[] stopWords;

        GermanStopWord(String[] stopWords) {
            this.stopWords = stopWords;
        }

        @Override
        public String[] getStopWords() {
            return stopWords;
        }
    }

    /**
     * Spanish tokens that survive this list are also tried with partial matching in match, not
     * only with containment.
     */
    private enum SpanishStopWord implements StopWordable {
        ARTICLE(new String[]{"el", "la", "los", "las", "un", "una", "unas", "uno", "unos"}),
        POSSESSIVE(new String[]{"mi", "mis", "mio", "mios", "mia", "mias"}),
        DEMONSTRATIVE(new String[]{"este", "esta", "estas", "ésto", "estos", "aquel", "aquello", "aquellos", "aquella", "aquellas", "ese", "eso", "esos", "esa", "esas"}),
        PREPOSITION(new String[]{"en", "de", "del", "a", "al", "que", "si", "su", "para", "desde", "hacia", "con", "entre", "hacia", "hasta", "por", "según", "sin", "sobre", "dentro", "cual"}),
        OTHER(new String[]{"y"});

        private String[] stopWords;

        SpanishStopWord(String[] stopWords) {
            this.stopWords = stopWords;
        }

        @Override
        public String[] getStopWords() {
            return stopWords;
        }
    }

    /**
     * Entries are compared as whole tokens, so an entry matches only a token that is exactly that
     * word.
     */
    private enum FrenchStopWord implements StopWordable {
        ARTICLE(new String[]{"le", "la", "les", "un", "une", "des"}),
        POSSESSIVE(new String[]{"mon", "ma", "mes"}),
        DEMONSTRATIVE(new String[]{"ce", "cet", "cette", "ça", "ces"}),
        PREPOSITION(new String[]{"en", "pour", "de", "dans", "au", "aux", "avec", "par"}),
        OTHER(new String[]{"et", "là", "ou", "que"});

        private String[] stopWords;

        FrenchStopWord(String[] stopWords) {
            this.stopWords = stopWords;
        }

        @Override
        public String[] getStopWords() {
            return stopWords;
        }
    }

    /**
     * Tokens split only on whitespace, so an entry ending in an apostrophe matches just a token
     * that is exactly that text, not an elided word joined to it.
     */
    private enum ItalianStopWord implements StopWordable {
        ARTICLE(new String[]{"lo", "la", "l'", "il", "i", "gli", "le", "uno", "un", "una", "un'"}),
        POSSESSIVE(new String[]{"mio", "miei", "mia", "mie"}),
        DEMONSTRATIVE(new String[]{"questo", "quel", "quello", "quell'", "questa", "quella", "questi", "quei", "quegli", "queste", "quelle"}),
        PREPOSITION(new String[]{"a", "ad", "di", "d'", "da", "in", "con", "su", "per", "tra", "fra", "alla", "all'", "allo", "al", "ai", "agli", "alle", "del",
                "dello", "dell'", "della", "dei", "degli", "delle", "dal", "dallo", "dall'", "dalla", "dai", "dagli", "dalle", "nel", "nello", "nell'", "nella",
                "nei", "negli", "nelle", "sul", "sullo", "sull'", "sulla", "sui", "sugli", "sulle"}),
        OTHER(new String[]{"e", "ed"});

        private String[] stopWords;

        ItalianStopWord(String[] stopWords) {
            this.stopWords = stopWords;
        }

        @Override
        public String[] getStopWords() {
            return stopWords;
        }
    }

    /**
     * These entries are removed as substrings by matchKorean, so any entry, including single
     * syllables and those containing a space, is stripped wherever it occurs in the phrase or
     * title.
     */
    private enum KoreanStopWord implements StopWordable {
        ARTICLE(new String[]{"그", "그것", "한", "하나"}),
        POSSESSIVE(new String[]{"내", "나의"}),
        DEMONSTRATIVE(new String[]{"이", "저", "이것", "저것", "이것들", "저것들"}),
        PREPOSITION(new String[]{"에", "의", "으로", "에서", "을", "를", "위하여", "하기 위해", "하기 위한", "대하여", "대해", "대해서", "대한",
                "관하여", "관해서", "관한", "관해", "로", "으로", "동안", "부터", "로부터", "으로부터", "안에", "안에서", "에게", "까지", "와", "과", "랑"}),
        OTHER(new String[]{"그리고", "하고", "과", "및"});

        private String[] stopWords;

        KoreanStopWord(String[] stopWords) {
            this.stopWords = stopWords;
        }

        @Override
        public String[] getStopWords() {
            return stopWords;
        }
    }

    /**
     * Single-letter entries match only standalone tokens in the token path, not letters inside
     * longer words.
     */
    private enum PortugueseStopWord implements StopWordable {
        ARTICLE(new String[]{"o", "a", "os", "as", "um", "uma", "uns", "umas", "da"}),
        POSSESSIVE(new String[]{"meu", "minha", "meus", "minhas"}),
        DEMONSTRATIVE(new String[]{"este", "esta", "estes", "estas", "esse", "essa", "esses", "essas", "isto", "isso", "aquele", "aquela", "aqueles", "aquelas"}),
        PREPOSITION(new String[]{"em", "na", "no", "nas", "nos", "de", "para", "com"}),
        OTHER(new String[]{"e", "me"});

        private String[] stopWords;

        PortugueseStopWord(String[] stopWords) {
            this.stopWords = stopWords;
        }

        @Override
        public String[] getStopWords() {
            return stopWords;
        }
    }

    private enum RussianStopWord implements StopWordable {
        /**
         * This category is empty and adds nothing to the flattened Russian list.
         */
        ARTICLE(new String[]{}),
        POSSESSIVE(new String[]{"мой", "мои", "наш", "наши", "моего", "моих", "нашего", "наших", "моему", "моим", "нашему", "нашим", "моим", "моими", "нашим", "нашими", "моём", "нашем"}),
        DEMONSTRATIVE(new String[]{"этот", "эта", "то", "эти", "те", "этому", "той", "этим", "тем", "эту", "этим", "этими", "теми", "этом", "том"}),
        PREPOSITION(new String[]{"в", "без", "до", "из", "к", "на", "по", "о", "от", "перед", "при", "через", "с", "у", "за", "над", "об", "под", "про", "для", "чтобы", "хотя"}),
        OTHER(new String[]{"и", "а", "чтобы", "но", "если", "что", "или", "зачем", "почему, когда"});

        private String[] stopWords;

        RussianStopWord(String[] stopWords) {
            this.stopWords = stopWords;
        }

        @Override
        public String[] getStopWords() {
            return stopWords;
        }
    }

    /**
     * Used only by matchChinese, which strips entries as substrings, so single-character entries
     * vanish even from inside longer words before characters are compared.
     */
    private enum ChineseStopWord implements StopWordable {
        ARTICLE(new String[]{"那", "这", "一", "一个", "每一个", "任一个"}),
        POSSESSIVE(new String[]{"我的"}),
        DEMONSTRATIVE(new String[]{"这个", "那个", "这些", "那些"}),
        PREPOSITION(new String[]{"在", "向", "达", "为", "因为", "代表", "往", "支持", "关于", "给", "出自", "来自", "在", "里", "方面", "进入", "里面", "处于", "对于", "为了", "到"}),
        OTHER(new String[]{"接着", "那么", "的", "是", "有", "没", "也", "不", "很", "了", "并且", "一头", "那头"});

        private String[] stopWords;

        ChineseStopWord(String[] stopWords) {
            this.stopWords = stopWords;
        }

        @Override
        public String[] getStopWords() {
            return stopWords;
        }
    }

}
