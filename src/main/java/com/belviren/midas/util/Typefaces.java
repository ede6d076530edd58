package com.belviren.midas.util;

import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Fonts loaded from files, each once; null where the file is missing.
 */
public final class Typefaces {
    private static final Map<String, Typeface> CACHE = new HashMap<String, Typeface>();

    private Typefaces() {
    }

    public static synchronized Typeface getTypeface(String path) {
        if (!CACHE.containsKey(path)) {
            Typeface typeface = null;
            try {
                typeface = Typeface.createFromFile(path);
            } catch (RuntimeException e) {
                // the device has no such font
            }
            CACHE.put(path, typeface);
        }
        return CACHE.get(path);
    }
}
