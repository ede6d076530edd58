package com.belviren.core.internal.debug;

import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.belviren.core.internal.settings.Settings;

/**
 * Base of the debug screen's preference builders: each binds one core setting to the preference of the same key
 * on a settings screen and, where the builder gives an update action, shows the value as its summary.
 */
public abstract class PreferenceBuilder<T extends Preference> {
    private String setting;
    private PreferenceUpdateListener showAsSummary;

    public PreferenceBuilder() {
    }

    public PreferenceBuilder(String setting) {
        this.setting = setting;
    }

    /** Binds the setting to its preference on the screen; returns the preference. */
    public T register(PreferenceActivity activity) {
        T pref = attach(activity);
        if (isShowAsSummary()) {
            showAsSummary.onPreferenceUpdated(pref);
        }
        return pref;
    }

    @SuppressWarnings("unchecked")
    protected T attach(PreferenceActivity activity) {
        return (T) activity.findPreference(setting);
    }

    protected void setShowAsSummary(PreferenceUpdateListener action) {
        showAsSummary = action;
    }

    protected boolean isShowAsSummary() {
        return showAsSummary != null;
    }

    protected boolean hasValue() {
        return Settings.hasSetting(setting);
    }

    protected Object getValue() {
        return Settings.getSharedPreferences().getAll().get(setting);
    }

    /** The value shown before the setting has one; the builders here have none. */
    protected Object getDefault() {
        return null;
    }

    protected Object getSummary() {
        return getValue();
    }
}
