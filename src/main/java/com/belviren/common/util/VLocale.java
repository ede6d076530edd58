package com.belviren.common.util;

/**
 * A language tag as the voice services write it: "en-US", "en_US", "en.-US" (prompt file names)
 * or "v-es-LA" (a virtual locale).
 */
public class VLocale
{
    private final String language;

    public VLocale(String tag)
    {
        String rest = tag.startsWith("v-") ? tag.substring(2) : tag;
        language = rest.split("[-_.]")[0];
    }

    /** The base language: "en" for "en-US". */
    public String getLanguage()
    {
        return language;
    }
}
