/*
 * Drops a trailing honorific from a name that is one word plus that honorific, keeping surrounding
 * % and ; markers.
 */
package com.belviren.core.internal.contacts.normalizers;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JapaneseHonorificsContactNameNormalizer extends ContactNameNormalizer {
    private static final Pattern JAPANESE_HONORIFICS = Pattern
        .compile("(%?;?[\\w]+)(さん|サン|ちゃん|チャン|君|くん|クン|様|さま|サマ)(\\b\\s?;?%?)");

    @Override
    public boolean canNormalize(String name) {
        final Matcher m = JAPANESE_HONORIFICS.matcher(name);

        return m.matches();
    }

    @Override
    public String normalize(String name) {
        final Matcher m = JAPANESE_HONORIFICS.matcher(name);

        // Group 2, the honorific, is omitted; a name not wholly matched returns unchanged.
        return m.matches() ? m.group(1) + m.group(3) : name;
    }

}
