/*
 * A ResourceIdProvider that resolves no real resources. Every id lookup returns 0, and drawable,
 * formatted-string and most string and array lookups return null. The only exceptions are two
 * hard-coded answers.
 */
package com.belviren.core.internal;

import android.graphics.drawable.Drawable;

/**
 * Empty resource id provider.
 * Provides embedding values for {@code core_languages_iso} and {@code core_tts_local_required_engine_name}
 */
public class DummyResourceIdProvider implements ResourceIdProvider {
    public int getResourceId(drawable id) {
        return 0;
    }
    public Drawable getDrawable(drawable id) {
        return null;
    }
    public int getResourceId(id id) {
        return 0;
    }
    public int getResourceId(layout id) {
        return 0;
    }
    public int getResourceId(string id) {
        return 0;
    }
    /**
     * Only core_tts_local_required_engine_name maps to a fixed engine package name; any other
     * string id falls through and returns null.
     */
    public String getString(string id) {
        switch (id) {
            case core_tts_local_required_engine_name:
                return "com.samsung.SMT";
        }
        return null;
    }
    public String getString(string id, Object... args) {
        return null;
    }
    public int getResourceId(array id) {
        return 0;
    }
    /**
     * core_languages_iso yields an empty array rather than null, so a caller looping over it sees
     * zero languages; other ids return null.
     */
    public String[] getStringArray(array id) {
        switch (id) {
            case core_languages_iso:
                return new String[0];
        }
        return null;
    }
    public int getResourceId(raw id) {
        return 0;
    }
}
