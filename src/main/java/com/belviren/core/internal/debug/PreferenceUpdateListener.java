/*
 * Callback given the updated Preference, used by builders as their show-as-summary action.
 */
package com.belviren.core.internal.debug;

import android.preference.Preference;

public interface PreferenceUpdateListener {

    void onPreferenceUpdated(Preference pref);
}
