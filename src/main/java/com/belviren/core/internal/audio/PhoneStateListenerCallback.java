/*
 * Receives each call state change forwarded by the phone state listener.
 */
package com.belviren.core.internal.audio;

public interface PhoneStateListenerCallback {
    public abstract void onCallStateChanged(int state, String incomingNumber);
}
