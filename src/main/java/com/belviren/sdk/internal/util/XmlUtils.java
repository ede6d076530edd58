package com.belviren.sdk.internal.util;

import android.text.TextUtils;

public final class XmlUtils {
    private XmlUtils() {
    }

    /**
     * Appends the text to the builder with the XML special characters escaped.
     */
    public static void xmlEncode(String text, StringBuilder sb) {
        if (text != null) {
            sb.append(TextUtils.htmlEncode(text));
        }
    }
}
