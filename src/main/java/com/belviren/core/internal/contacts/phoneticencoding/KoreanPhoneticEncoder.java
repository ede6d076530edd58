package com.belviren.core.internal.contacts.phoneticencoding;

import java.util.List;

/**
 * Encodes Hangul names by sound: each syllable becomes its initial, vowel and final jamo,
 * with vowels and finals that sound alike merged (e.g. ㅐ/ㅔ, the finals ㄷ/ㅅ/ㅈ/ㅊ/ㅌ/ㅎ).
 * A '%' in a query becomes the GLOB wildcard '*'.
 */
public class KoreanPhoneticEncoder extends PhoneticEncoder {

    private static final String[] DATA_KINDS = { "vnd.android.cursor.item/name",
            "vnd.android.cursor.item/nickname", "vnd.android.cursor.item/organization" };

    private static final char HANGUL_FIRST = '\uAC00';
    private static final char HANGUL_LAST = '\uD7A3';

    // 21 vowels: ㅏ ㅐ ㅑ ㅒ ㅓ ㅔ ㅕ ㅖ ㅗ ㅘ ㅙ ㅚ ㅛ ㅜ ㅝ ㅞ ㅟ ㅠ ㅡ ㅢ ㅣ
    private static final String VOWELS = "ABCDEBFDGHIIJKLIMNOPQ";
    // 28 finals: none ㄱ ㄲ ㄳ ㄴ ㄵ ㄶ ㄷ ㄹ ㄺ ㄻ ㄼ ㄽ ㄾ ㄿ ㅀ ㅁ ㅂ ㅄ ㅅ ㅆ ㅇ ㅈ ㅊ ㅋ ㅌ ㅍ ㅎ
    private static final String FINALS = "0KKKNNNTLKMLLLPLMPPTTGTTKTPT";

    @Override
    public String getMimeType() {
        return "_svoice_korean_phonetic_encoding";
    }

    @Override
    public String encode(String name) {
        if (cacheContainsValue(name)) {
            return getCachedValue(name);
        }
        StringBuilder sb = new StringBuilder();
        for (char c : name.toCharArray()) {
            if (c >= HANGUL_FIRST && c <= HANGUL_LAST) {
                int index = c - HANGUL_FIRST;
                sb.append((char) ('a' + index / 588));
                sb.append(VOWELS.charAt(index % 588 / 28));
                sb.append(FINALS.charAt(index % 28));
            } else if (c == '%' && (sb.length() == 0 || sb.charAt(sb.length() - 1) != '*')) {
                sb.append('*');
            }
        }
        String encoded = sb.toString();
        addCachedValue(name, encoded);
        return encoded;
    }

    @Override
    public boolean canEncode(String name) {
        for (char c : name.toCharArray()) {
            if (c >= HANGUL_FIRST && c <= HANGUL_LAST) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String[] getDataColumns() {
        return new String[] { "data1", "data2", "data3" };
    }

    @Override
    protected String[] getDataKinds() {
        return DATA_KINDS;
    }

    @Override
    public String getNameQueryPart(List<String> words, String... fields) {
        StringBuilder sb = new StringBuilder("(");
        boolean first = true;
        for (String field : fields) {
            for (String word : words) {
                String encoded = encode(word);
                sb.append(first ? "" : " OR ");
                // a query without Hangul would match everything
                sb.append(encoded.replace("*", "").isEmpty() ? "(0=1)" : "(" + field + " GLOB '" + encoded + "')");
                first = false;
            }
        }
        return sb.append(")").toString();
    }
}
