/*
 * Tracks control-state changes so that registered listeners can be told when the command domain
 * changes. A change is marked when the state moves from ASR_POST_RESPONSE to IDLE while user text
 * is available. The listeners are then called on the next move into ASR_POST_RESPONSE, and the
 * mark is cleared. All of this state is static and shared by every caller.
 */
package com.belviren.midas.util;

import android.util.Log;

import com.belviren.midas.gui.ControlFragment;

import java.util.ArrayList;
import java.util.List;

public class DomainChangeUtil {

    private static boolean isUserTextAvailable = false;
    private static boolean isDomainChanged;
    private static ControlFragment.ControlState prevState;
    /**
     * ArrayList keeps duplicates, so a listener registered twice is called twice, and one
     * unregister call removes only one occurrence.
     */
    private static List<OnDomainChangeListener> listeners = new ArrayList<OnDomainChangeListener>();

    public static void registerListener(OnDomainChangeListener listener) {
        listeners.add(listener);
    }

    public static void setUserTextAvailability(boolean flag) {
        isUserTextAvailable = flag;
    }

    public static void unregisterListener(OnDomainChangeListener listener) {
        listeners.remove(listener);
    }

    public static void setControlState(ControlFragment.ControlState value) {

        if (ControlFragment.ControlState.IDLE.equals(value)) {

            // prevState starts null, so an IDLE before any ASR_POST_RESPONSE never sets the mark.
            if(ControlFragment.ControlState.ASR_POST_RESPONSE.equals(prevState) && isUserTextAvailable) {
                isDomainChanged = true;
            }
        }

        if(isDomainChanged) {
            if(ControlFragment.ControlState.ASR_POST_RESPONSE.equals(value)) {
                if(listeners != null && listeners.size() > 0) {
                    Log.d("DomainChangeUtil" , "Command Domain is changed.So notifying the listeners about it.");
                    for (OnDomainChangeListener listener : listeners) {
                        listener.onDomainChange();
                    }
                }

                // The mark is cleared even when no listener is registered, so the next
                // ASR_POST_RESPONSE notifies no one unless a new IDLE transition sets it again.
                isDomainChanged = false;
            }
        }

        prevState = value;
    }

    public interface OnDomainChangeListener {
        public void onDomainChange();
    }
}
