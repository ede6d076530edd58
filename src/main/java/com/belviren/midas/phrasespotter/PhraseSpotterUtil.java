package com.belviren.midas.phrasespotter;

import android.content.res.Resources;

import com.belviren.core.internal.phrasespotter.PhraseSpotterParameters;

public class PhraseSpotterUtil {

    public static PhraseSpotterParameters getPhraseSpotterParameters(Resources res) {
        return new PhraseSpotterParameters();
    }

    /** A custom wake-up word is spotted as its command number. */
    public static boolean isCustomWakeupWordPhrase(String phrase) {
        return phrase != null && phrase.matches("\\d+");
    }
}
