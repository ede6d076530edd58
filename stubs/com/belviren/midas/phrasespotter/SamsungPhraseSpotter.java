package com.belviren.midas.phrasespotter;

import com.belviren.core.internal.phrasespotter.PhraseSpotterParameters;
import com.belviren.core.internal.phrasespotter.VLPhraseSpotter;

/**
 * Stand-in for Samsung's multiple wake-up engine adapter (a device engine that is not here): it spots nothing.
 */
public class SamsungPhraseSpotter implements VLPhraseSpotter {

    public static PhraseSpotterParameters getPhraseSpotterParameters() {
        return new PhraseSpotterParameters();
    }

    public void init(int sampleRate) {
    }

    public String processShortArray(short[] audio, int offset, int length) {
        return null;
    }

    public void destroy() {
    }

    public float getSpottedPhraseScore() {
        return 0;
    }

    public boolean useSeamlessFeature(String phrase) {
        return false;
    }

    public int getDeltaD() {
        return 0;
    }
}
