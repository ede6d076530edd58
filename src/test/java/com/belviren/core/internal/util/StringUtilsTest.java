package com.belviren.core.internal.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class StringUtilsTest {

    @Test
    public void blankRules() {
        assertTrue(StringUtils.isNullOrWhiteSpace(null));
        assertTrue(StringUtils.isNullOrWhiteSpace(""));
        // The ideographic space (U+3000) counts as blank, as do tabs and newlines.
        assertTrue(StringUtils.isBlank(" \t\n\u3000"));
        assertFalse(StringUtils.isBlank(" a "));
    }

    @Test
    public void scriptRulesOnMixedInputs() {
        // Empty input, digits with punctuation, and null count as no script at all for every
        // check.
        for (String none : new String[] {"", "123 !", null}) {
            assertFalse(StringUtils.isCJKString(none) || StringUtils.isChineseString(none)
                    || StringUtils.mayBeChineseString(none) || StringUtils.isJapaneseString(none)
                    || StringUtils.nameMayBeJapanese(none) || StringUtils.isKorean(none)
                    || StringUtils.nameMayBeKorean(none) || StringUtils.isRussian(none)
                    || StringUtils.isLatinCharacterOnlyString(none));
        }
        // hangul
        assertTrue(StringUtils.nameIsKorean("김 철수"));
        assertTrue(StringUtils.isCJKString("김철수"));
        assertFalse(StringUtils.isJapaneseString("김철수"));
        assertFalse(StringUtils.mayBeChineseString("김철수"));
        // isKorean needs only some hangul. The name checks reject a name that mixes hangul with
        // Latin letters.
        assertTrue(StringUtils.isKorean("김 John"));
        assertFalse(StringUtils.nameIsKorean("김 John"));
        assertFalse(StringUtils.nameMayBeKorean("김 John"));
        // A han surname followed by a hangul given name may still be Korean.
        assertTrue(StringUtils.nameMayBeKorean("金철수"));
        // han only: Chinese, maybe Japanese, not surely Japanese
        assertTrue(StringUtils.isChineseString("王 小明"));
        assertTrue(StringUtils.mayBeChineseString("王小明"));
        assertTrue(StringUtils.nameMayBeJapanese("王小明"));
        assertFalse(StringUtils.nameIsJapanese("王小明"));
        assertFalse(StringUtils.isKorean("王小明"));
        // kana (with the prolonged sound mark) marks Japanese
        assertTrue(StringUtils.nameIsJapanese("ラーメン太郎"));
        assertFalse(StringUtils.isChineseString("ラーメン太郎"));
        assertFalse(StringUtils.mayBeChineseString("ラーメン太郎"));
        // Cyrillic and Latin
        assertTrue(StringUtils.isRussian("Иван-2"));
        assertFalse(StringUtils.isRussian("Иван Petrov"));
        assertFalse(StringUtils.isLatinCharacterOnlyString("Иван Petrov"));
        // Accented letters, apostrophes and spaces all count as Latin.
        assertTrue(StringUtils.isLatinCharacterOnlyString("José O'Neil"));
        assertFalse(StringUtils.isLatinCharacterOnlyString("José 王"));
    }

    @Test
    public void ttsFormattingAndTokens() {
        // The digits are spoken one by one with '+' kept, and brackets, hyphens and spaces are
        // dropped. Input with letters comes back unchanged.
        assertEquals("+ 1 5 5 5 0 1 0 9", StringUtils.formatPhoneNumberForTTS("+1 (555) 010-9"));
        assertEquals("Bob 2", StringUtils.formatPhoneNumberForTTS("Bob 2"));
        // Underscores and asterisks become a single space, and the ends are trimmed.
        assertEquals("John Smith", StringUtils.formatNameForTTS(" John_*Smith "));
        Map<String, String> values = new HashMap<String, String>();
        values.put("day", "Mon");
        values.put("temp", "$20");
        // Unknown tokens stay as written, and a '$' in a value is inserted literally.
        assertEquals("Mon: $20 {x}", StringUtils.replaceTokens("{day}: {temp} {x}", values));
        assertNull(StringUtils.removeSpecialChar(null));
        // Brackets, '&' and '!' are removed without leaving a space.
        assertEquals("Samsung RD", StringUtils.removeSpecialChar("Samsung (R&D)!"));
    }
}
