/*
 * Passes one preference change to every listener in the set and accepts it only if all return
 * true. Every listener runs even after one refuses, and an empty set accepts.
 */
package com.belviren.core.internal.debug;

import android.preference.Preference;

import java.util.HashSet;

public class PreferenceChangeListenerHolder extends HashSet<Preference.OnPreferenceChangeListener>
implements Preference.OnPreferenceChangeListener {

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        boolean ret = true;
        for (Preference.OnPreferenceChangeListener listener : this) {
            ret &= listener.onPreferenceChange(preference, newValue);
        }
        return ret;
    }
}
