/*
 * Passes one preference click to every listener in the set and reports it handled only if all
 * return true; an empty set returns true.
 */
package com.belviren.core.internal.debug;

import android.preference.Preference;

import java.util.HashSet;

public class PreferenceClickListenerHolder extends HashSet<Preference.OnPreferenceClickListener>
implements Preference.OnPreferenceClickListener {

    @Override
    public boolean onPreferenceClick(Preference preference) {
        boolean ret = true;
        for (Preference.OnPreferenceClickListener listener : this) {
            ret &= listener.onPreferenceClick(preference);
        }
        return ret;
    }
}
