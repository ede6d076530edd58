/*
 * Adapts an EndpointerAdapter to IEndpointer. The constructor initializes the adapter with the
 * sample rate and timeouts, end-of-speech checks are passed on to it, and destroy quits it and
 * drops the reference.
 */
package com.belviren.core.internal.audio;

import com.belviren.sdk.recognition.IEndpointer;

public final class EndpointerAdapterWrapper implements IEndpointer {

    private EndpointerAdapter mEndpointerAdapter;
    
    public EndpointerAdapterWrapper(EndpointerAdapter endpointerAdapter, int sampleRate, int speechEndpointTimeout, int noSpeechEndpointTimeout) {
        mEndpointerAdapter = endpointerAdapter;
        mEndpointerAdapter.init(sampleRate, speechEndpointTimeout, noSpeechEndpointTimeout);
    }

    public synchronized void destroy() {
        if (mEndpointerAdapter != null) {
            mEndpointerAdapter.quit();
        }
        // Clearing the reference makes a second destroy call skip quit.
        mEndpointerAdapter = null;
    }

    // Once destroyed, always reports end of speech.
    @Override
    public boolean isEndOfSpeechDetected(short[] audio, int offsetInShorts, int size) {
        boolean b = true;
        if (mEndpointerAdapter != null) {
            b = mEndpointerAdapter.isEndOfSpeechDetected(audio, offsetInShorts, size);
        }
        return b;
    }
}
