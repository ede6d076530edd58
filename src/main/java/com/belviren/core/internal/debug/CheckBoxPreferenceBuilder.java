/*
 * Builds a CheckBoxPreference whose show-as-summary action does nothing. On register it applies
 * the builder's default only when no value is stored under the key, so a saved choice wins.
 */
package com.belviren.core.internal.debug;

import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

public class CheckBoxPreferenceBuilder extends PreferenceBuilder<CheckBoxPreference> {

    private static PreferenceUpdateListener showAsSummaryAction = new PreferenceUpdateListener() {
        @Override
        public void onPreferenceUpdated(Preference preference) { }
    };

    public CheckBoxPreferenceBuilder() {
        setShowAsSummary(showAsSummaryAction);
    }

    public CheckBoxPreferenceBuilder(String setting) {
        super(setting);
        setShowAsSummary(showAsSummaryAction);
    }

    @Override
    public CheckBoxPreference register(PreferenceActivity activity) {
        CheckBoxPreference pref = super.register(activity);
        // The default must be a Boolean, or the cast throws ClassCastException.
        if (!pref.getSharedPreferences().contains(pref.getKey()) && getDefault() != null) {
            pref.setChecked((Boolean) getDefault());
        }
        return pref;
    }
}
