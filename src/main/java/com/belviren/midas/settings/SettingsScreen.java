package com.belviren.midas.settings;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

/**
 * The app's settings screen, opened from the first run's tutorial (associated-service mode) and the help
 * screens. Its preference pages come with the settings issue; here it holds the shared wake-up preference.
 */
public class SettingsScreen extends PreferenceActivity {
    /** The "secured lock" wake-up preference, set while its page is shown. */
    public static Preference wakeupSecured;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(com.belviren.midas.R.string.app_name);
    }
}
