/*
 * Static gate in front of the PhraseSpotter singleton that turns each operation into a no-op on a
 * zero device, as reported by MidasSettings. Every method checks isEnabled first, so on such
 * devices PhraseSpotter.getInstance is never reached and isListening reports false. The remaining
 * methods forward their arguments unchanged, and destroy calls the static PhraseSpotter.destroy
 * rather than an instance method.
 */
package com.belviren.midas.gui;

import com.belviren.core.internal.phrasespotter.PhraseSpotter;
import com.belviren.core.internal.phrasespotter.PhraseSpotterListener;
import com.belviren.core.internal.phrasespotter.PhraseSpotterParameters;
import com.belviren.midas.settings.MidasSettings;

public class PhraseSpotterWrapper {
    
    /**
     * Returns false without touching the spotter when disabled, so callers can poll it on any
     * device.
     */
    public static boolean isListening() {
        if (!isEnabled()) {
            return false;
        }
        return PhraseSpotter.getInstance().isListening();
    }

    public static void startPhraseSpotting() {
        if (!isEnabled()) {
            return;
        }
        PhraseSpotter.getInstance().startPhraseSpotting();
    }

    /**
     * Passes the listener straight to the singleton; on a zero device it is never registered.
     */
    public static void init(PhraseSpotterParameters phraseSpotterParams, PhraseSpotterListener controlFragment) {
        if (!isEnabled()) {
            return;
        }
        PhraseSpotter.getInstance().init(phraseSpotterParams, controlFragment);
    }

    public static void stopPhraseSpotting() {
        if (!isEnabled()) {
            return;
        }
        PhraseSpotter.getInstance().stopPhraseSpotting();
    }

    public static void updateAudioSettings(boolean audioEnabled) {
        if (!isEnabled()) {
            return;
        }
        PhraseSpotter.getInstance().updateAudioSettings(audioEnabled);
    }

    public static void updateParameters(PhraseSpotterParameters phraseSpotterParams) {
        if (!isEnabled()) {
            return;
        }
        PhraseSpotter.getInstance().updateParameters(phraseSpotterParams);
    }

    /**
     * Kept separate from stopPhraseSpotting; any difference between the two lies in PhraseSpotter,
     * and this wrapper only gates the call.
     */
    public static void stopPhraseSpottingRightNow() {
        if (!isEnabled()) {
            return;
        }
        PhraseSpotter.getInstance().stopPhraseSpottingRightNow();
    }

    public static void destroy() {
        if (!isEnabled()) {
            return;
        }
        PhraseSpotter.destroy();
    }
    
    /**
     * Evaluated on every call rather than cached here.
     */
    public static boolean isEnabled() {
        return !MidasSettings.isZeroDevice();
    }
}
