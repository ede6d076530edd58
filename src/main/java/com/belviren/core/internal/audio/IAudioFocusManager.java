/*
 * Contract for requesting audio focus on a stream, and for abandoning it.
 */
package com.belviren.core.internal.audio;

public interface IAudioFocusManager {
    public void requestAudioFocus(int stream,int duration);
    public void abandonAudioFocus();
}
