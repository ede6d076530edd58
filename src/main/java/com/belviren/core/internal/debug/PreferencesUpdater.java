/*
 * Maps a string key to a single update action. Registering under a key that is already present
 * replaces the earlier action.
 */
package com.belviren.core.internal.debug;

import java.util.HashMap;

public class PreferencesUpdater extends HashMap<String, PreferenceUpdateAction> {

    public void register(String key, PreferenceUpdateAction listener){
        this.put(key, listener);
    }

    public void unregister(String key) {
        if (this.containsKey(key)) {
            this.remove(key);
        }
    }

    /**
     * Removes the entry only when the stored action is the same instance as the one given,
     * compared by reference.
     */
    public void unregister(String key, PreferenceUpdateAction listener) {
        if (this.containsKey(key) && this.get(key) == listener) {
            this.remove(key);
        }
    }

}
