package com.belviren.core.internal.util;

import java.lang.Character.UnicodeBlock;
import java.lang.Character.UnicodeScript;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * String helpers: blank checks, tokens, TTS formatting and the script rules that pick a language's name handling.
 * In the script rules only letters count: spaces, digits and punctuation fit any script.
 */
public final class StringUtils {
    public static final Set<UnicodeBlock> CHINESE_UNICODE_BLOCKS = Collections.unmodifiableSet(new HashSet<UnicodeBlock>(
            Arrays.asList(UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS, UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A,
                    UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B, UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS,
                    UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS_SUPPLEMENT)));

    private static final Pattern TOKEN = Pattern.compile("\\{(\\w+)\\}");
    private static final Pattern PHONE_NUMBER = Pattern.compile("\\+?[\\d\\s().-]*\\d[\\d\\s().-]*");

    private static final int HAN = 1;
    private static final int KANA = 2;
    private static final int HANGUL = 4;
    private static final int CYRILLIC = 8;
    private static final int LATIN = 16;
    private static final int OTHER = 32;

    private StringUtils() {
    }

    public static boolean isNullOrWhiteSpace(String s) {
        if (s == null) {
            return true;
        }
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isWhitespace(s.charAt(i)) && !Character.isSpaceChar(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isBlank(String s) {
        return isNullOrWhiteSpace(s);
    }

    public static String capitalize(String s) {
        if (s == null || s.isEmpty()) {
            return s;
        }
        return s.substring(0, 1).toUpperCase() + s.substring(1);
    }

    public static String join(Collection<?> items, String separator) {
        StringBuilder sb = new StringBuilder();
        for (Iterator<?> it = items.iterator(); it.hasNext(); ) {
            sb.append(it.next());
            if (it.hasNext()) {
                sb.append(separator);
            }
        }
        return sb.toString();
    }

    /** Replaces each {name} in the text with its value in the map; unknown names stay as they are. */
    public static String replaceTokens(String text, Map<String, String> replacements) {
        if (text == null) {
            return null;
        }
        Matcher m = TOKEN.matcher(text);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            String value = replacements.get(m.group(1));
            m.appendReplacement(sb, Matcher.quoteReplacement(value != null ? value : m.group()));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /** Keeps letters, digits and spaces. */
    public static String removeSpecialChar(String s) {
        if (s == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (Character.isLetterOrDigit(c) || Character.isSpaceChar(c)) {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /** A name as TTS should say it: symbols that would be read aloud (_, *, # ...) become spaces. */
    public static String formatNameForTTS(String name) {
        if (name == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(name.length());
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            sb.append(Character.isLetterOrDigit(c) || ".,'-&".indexOf(c) >= 0 ? c : ' ');
        }
        return sb.toString().trim().replaceAll("\\s+", " ");
    }

    /** A phone number is read digit by digit: its digits are spaced; any other text is returned as is. */
    public static String formatPhoneNumberForTTS(String text) {
        if (text == null || !PHONE_NUMBER.matcher(text.trim()).matches()) {
            return text;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.isDigit(c) || c == '+') {
                if (sb.length() > 0) {
                    sb.append(' ');
                }
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /** All letters are Chinese, Japanese or Korean. */
    public static boolean isCJKString(String s) {
        return only(s, HAN | KANA | HANGUL);
    }

    /** All letters are Chinese characters. */
    public static boolean isChineseString(String s) {
        return only(s, HAN);
    }

    /** Has Chinese characters and no kana or hangul. */
    public static boolean mayBeChineseString(String s) {
        int found = scripts(s);
        return (found & HAN) != 0 && (found & (KANA | HANGUL)) == 0;
    }

    /** All letters are kana or kanji. */
    public static boolean isJapaneseString(String s) {
        return only(s, HAN | KANA);
    }

    /** All letters are kana or kanji, and there is kana: no other language writes it. */
    public static boolean nameIsJapanese(String s) {
        return isJapaneseString(s) && (scripts(s) & KANA) != 0;
    }

    /** Has kana or kanji and no hangul. */
    public static boolean nameMayBeJapanese(String s) {
        int found = scripts(s);
        return (found & (HAN | KANA)) != 0 && (found & HANGUL) == 0;
    }

    /** Has hangul. */
    public static boolean isKorean(String s) {
        return (scripts(s) & HANGUL) != 0;
    }

    /** All letters are hangul. */
    public static boolean nameIsKorean(String s) {
        return only(s, HANGUL);
    }

    /** Has hangul, and no letters other than hangul and hanja. */
    public static boolean nameMayBeKorean(String s) {
        return isKorean(s) && only(s, HANGUL | HAN);
    }

    /** All letters are Cyrillic. */
    public static boolean isRussian(String s) {
        return only(s, CYRILLIC);
    }

    /** All letters are Latin (accented ones included). */
    public static boolean isLatinCharacterOnlyString(String s) {
        return only(s, LATIN);
    }

    /** True when the string has letters and all of them are of the given scripts. */
    private static boolean only(String s, int allowed) {
        int found = scripts(s);
        return found != 0 && (found & ~allowed) == 0;
    }

    /** The scripts of the string's letters, as flags. */
    private static int scripts(String s) {
        int found = 0;
        if (s == null) {
            return found;
        }
        for (int i = 0; i < s.length(); ) {
            int cp = s.codePointAt(i);
            i += Character.charCount(cp);
            if (Character.isLetter(cp) || Character.isIdeographic(cp)) {
                found |= script(cp);
            }
        }
        return found;
    }

    private static int script(int cp) {
        if (CHINESE_UNICODE_BLOCKS.contains(UnicodeBlock.of(cp))) {
            return HAN;
        }
        switch (UnicodeScript.of(cp)) {
            case HAN:
                return HAN;
            case HIRAGANA:
            case KATAKANA:
                return KANA;
            case HANGUL:
                return HANGUL;
            case CYRILLIC:
                return CYRILLIC;
            case LATIN:
                return LATIN;
            case COMMON:
                return 0; // e.g. the prolonged sound mark of katakana
            default:
                return OTHER;
        }
    }
}
