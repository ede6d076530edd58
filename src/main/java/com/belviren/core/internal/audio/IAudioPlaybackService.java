package com.belviren.core.internal.audio;

/**
 * Plays audio requests one at a time.
 */
public interface IAudioPlaybackService {
    /** Plays the request, stopping the one playing; the listener hears how it went. */
    void play(AudioRequest request, AudioPlaybackListener listener);

    /** Stops (or drops while it is prepared) the request the listener is waiting for. */
    void stop(AudioPlaybackListener listener);

    /** Events of one request; exactly one of DidPlay, Cancelled and Failed ends it. */
    interface AudioPlaybackListener {
        void onRequestWillPlay(AudioRequest request);

        void onRequestDidPlay(AudioRequest request);

        void onRequestCancelled(AudioRequest request);

        void onRequestFailed(AudioRequest request);
    }
}
