package com.belviren.core.internal.contacts;

import android.content.Context;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Maps a Chinese character to one representative character per pinyin reading (tones
 * ignored), so names that sound the same normalise to the same characters. A character with
 * several readings gets several representatives.
 */
public class ContactPinyinTools {
    private static final char CJK_FIRST = '\u4E00';
    private static final char CJK_LAST = '\u9FA5';

    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
    private Map<String, Character> representatives;

    public ContactPinyinTools(Context context) {
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    public List<Character> findNormalizedCharacterList(char c) {
        List<Character> result = new ArrayList<Character>();
        for (String reading : readings(c)) {
            Character representative = getRepresentatives().get(reading);
            if (representative != null && !result.contains(representative)) {
                result.add(representative);
            }
        }
        if (result.isEmpty()) {
            result.add(c);
        }
        return result;
    }

    public synchronized void destroyPinyinTranscriptionList() {
        representatives = null;
    }

    // the first character in code point order of each reading
    private synchronized Map<String, Character> getRepresentatives() {
        if (representatives == null) {
            representatives = new HashMap<String, Character>();
            for (char c = CJK_FIRST; c <= CJK_LAST; c++) {
                for (String reading : readings(c)) {
                    if (!representatives.containsKey(reading)) {
                        representatives.put(reading, c);
                    }
                }
            }
        }
        return representatives;
    }

    private String[] readings(char c) {
        try {
            String[] readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
            return readings == null ? new String[0] : readings;
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            return new String[0];
        }
    }
}
