package com.belviren.core.internal.phrasespotter;

import com.belviren.core.facade.phrasespotter.IPhraseSpotter;

/**
 * Stand-in for the core wake-up phrase spotter (it runs the Sensory/Samsung engines, which are not here):
 * it keeps its listener and listening state and never spots a phrase.
 */
public class PhraseSpotter implements IPhraseSpotter {
    private static PhraseSpotter instance;
    private PhraseSpotterListener listener;
    private boolean listening;

    public static synchronized PhraseSpotter getInstance() {
        if (instance == null) {
            instance = new PhraseSpotter();
        }
        return instance;
    }

    public static synchronized void destroy() {
        instance = null;
    }

    public void init(PhraseSpotterParameters parameters, PhraseSpotterListener phraseSpotterListener) {
        listener = phraseSpotterListener;
    }

    public void startPhraseSpotting() {
        if (!listening && listener != null) {
            listening = true;
            listener.onPhraseSpotterStarted();
        }
    }

    public void stopPhraseSpotting() {
        if (listening) {
            listening = false;
            listener.onPhraseSpotterStopped();
        }
    }

    public void stopPhraseSpottingRightNow() {
        stopPhraseSpotting();
    }

    public boolean isListening() {
        return listening;
    }

    public void updateParameters(PhraseSpotterParameters parameters) {
    }

    public void updateAudioSettings(boolean audioEnabled) {
    }
}
