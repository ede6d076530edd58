/*
 * Gives a ResourceIdProvider whose lookups return 0 or null for almost every key. Subclasses
 * supply only the start-tone and stop-tone resource ids, which the raw lookup hands back for the
 * tone keys.
 */
package com.belviren.core.internal.associatedservice;

import android.graphics.drawable.Drawable;

import com.belviren.core.internal.ResourceIdProvider;

public abstract class BResourceIdProvider implements ResourceIdProvider {
    @Override
    public int getResourceId(drawable key) {
        return 0;
    }

    @Override
    public Drawable getDrawable(drawable key) {
        return null;
    }

    @Override
    public int getResourceId(id key) {
        return 0;
    }

    @Override
    public int getResourceId(layout key) {
        return 0;
    }

    @Override
    public int getResourceId(string key) {
        return 0;
    }

    @Override
    public String getString(string key) {
        // Only this one string key has a value. Every other string lookup returns null.
        switch (key) {
            case core_tts_local_required_engine_name:
                return "com.samsung.SMT";
            default:
                return null;
        }
    }

    @Override
    public String getString(string key, Object... args) {
        // Formatted lookups ignore both the key and the arguments and always return null.
        return null;
    }

    @Override
    public int getResourceId(array key) {
        return 0;
    }

    @Override
    public String[] getStringArray(array key) {
        switch (key) {
            case core_languages_iso:
                // The ISO language list is an empty array rather than null, so callers can iterate
                // over it. Other array keys give null.
                return new String[0];
            default:
                return null;
        }
    }

    @Override
    public int getResourceId(raw key) {
        // All three start-tone variants map to the same subclass id, and the three stop-tone
        // variants likewise. Every other raw key gives 0.
        switch (key) {
            case core_start_tone:
            case core_start_tone_bt:
            case core_start_tone_drv:
                return getStartToneResId();
            case core_stop_tone:
            case core_stop_tone_bt:
            case core_stop_tone_drv:
                return getStopToneResId();
            default:
                return 0;
        }
    }

    /**
     * The id returned here is what getResourceId(raw) gives for each start-tone key.
     */
    public abstract int getStartToneResId();

    public abstract int getStopToneResId();

}
