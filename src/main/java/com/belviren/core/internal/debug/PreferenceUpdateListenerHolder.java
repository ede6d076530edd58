/*
 * Keeps a set of listeners together with one Preference and forwards an update to every listener
 * in the set. setPreference returns the holder, so it can be chained before the holder is
 * registered.
 */
package com.belviren.core.internal.debug;

import android.preference.Preference;

import java.util.HashSet;

public class PreferenceUpdateListenerHolder extends HashSet<PreferenceUpdateListener> implements PreferenceUpdateAction, PreferenceUpdateListener {

    private Preference preference;

    public PreferenceUpdateListenerHolder() {
        super();
    }

    public PreferenceUpdateListenerHolder(PreferenceUpdateListenerHolder set) {
        super(set);
    }

    /**
     * The argument is not used: every listener gets the preference stored through setPreference,
     * which is null if none was set.
     */
    public void onPreferenceUpdated(Preference prefValue) {
        for (PreferenceUpdateListener listener : this) {
            listener.onPreferenceUpdated(this.getPreference());
        }
    }

    public Preference getPreference() {
        return this.preference;
    }

    public PreferenceUpdateListenerHolder setPreference(Preference prefValue) {
        this.preference = prefValue;
        return this;
    }

    @Override
    public void onPreferenceUpdated() {
        this.onPreferenceUpdated(this.getPreference());
    }


}
