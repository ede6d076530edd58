/*
 * Builds ServerPreferenceValue entries for a preference screen, set up so that the summary shows
 * the preference's current value.
 */
package com.belviren.core.internal.debug;

import android.preference.Preference;
import android.preference.PreferenceActivity;

public class ServerPreferenceBuilder extends PreferenceBuilder<ServerPreferenceValue> {

    /**
     * One instance is shared by all builders. It casts the updated preference to
     * ServerPreferenceValue, so it must only be handed that type or the cast throws.
     */
    private static PreferenceUpdateListener summaryDisplay = new PreferenceUpdateListener() {
        @Override
        public void onPreferenceUpdated(Preference preference) {
            preference.setSummary(((ServerPreferenceValue)preference).getValue());
        }
    };

    public ServerPreferenceBuilder() {
        super();
        this.setShowAsSummary(summaryDisplay);
    }
    public ServerPreferenceBuilder(String setting) {
        super(setting);
        this.setShowAsSummary(summaryDisplay);
    }

    @Override
    public ServerPreferenceValue register(PreferenceActivity preferenceActivity) {
        // attach creates the preference for the activity. The builder's value and summary are then
        // copied onto it, cast to String.
        ServerPreferenceValue result = this.attach(preferenceActivity);
        result.setValue((String) this.getValue());
        result.setSummary((String) this.getSummary());
        return result;
    }
}
