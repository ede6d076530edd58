/*
 * Callback with no arguments, run after a preference update.
 */
package com.belviren.core.internal.debug;

public interface PreferenceUpdateAction {

    void onPreferenceUpdated();
}
