/*
 * Callback contract for phrase-spotting events: detections, spots, seamless spots with their
 * microphone stream, and spotter start and stop.
 */
package com.belviren.core.internal.phrasespotter;

import com.belviren.core.internal.audio.MicrophoneStream;

public interface PhraseSpotterListener {
    void onPhraseDetected(String phrase);

    void onPhraseSpotted(String phrase);

    void onSeamlessPhraseSpotted(String phrase, MicrophoneStream micStream);

    void onPhraseSpotterStarted();

    void onPhraseSpotterStopped();
}
