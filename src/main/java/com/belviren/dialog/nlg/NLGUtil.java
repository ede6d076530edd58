package com.belviren.dialog.nlg;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helpers for generated prompt text.
 */
public class NLGUtil
{
    /** Digit runs this long or longer are read digit by digit (phone numbers, codes). */
    private static final Pattern LARGE_INTEGER = Pattern.compile("\\d{5,}");

    /** Spaces out the digits of each large integer: "call 5551234" -> "call 5 5 5 1 2 3 4". */
    public static String separateLargeIntegersIntoWords(String text)
    {
        if (text == null) {
            return null;
        }
        Matcher matcher = LARGE_INTEGER.matcher(text);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            matcher.appendReplacement(sb, matcher.group().replaceAll("(?<=\\d)(?=\\d)", " "));
        }
        matcher.appendTail(sb);
        return sb.toString();
    }
}
