package com.belviren.midas.settings;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.belviren.midas.R;

/**
 * The app's settings screen, opened from the conversation screen's menu key, the first run's tutorial
 * (associated-service mode) and the help screens: the language and its packs, the voice wake-up in secured
 * lock, and the advanced settings. Language and advanced open their pages (settings.twopane.SettingsScreenTwoPane).
 */
public class SettingsScreen extends PreferenceActivity {
    /** The "secured lock" wake-up preference, set while its page is shown. */
    public static Preference wakeupSecured;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.settings);
        addPreferencesFromResource(R.xml.settings);
        wakeupSecured = findPreference("wakeup_secured");
    }

    @Override
    protected void onDestroy() {
        wakeupSecured = null;
        super.onDestroy();
    }
}
