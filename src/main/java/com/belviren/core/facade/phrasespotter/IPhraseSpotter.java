package com.belviren.core.facade.phrasespotter;

import com.belviren.core.internal.phrasespotter.PhraseSpotterListener;
import com.belviren.core.internal.phrasespotter.PhraseSpotterParameters;

@SuppressWarnings("unused")
public interface IPhraseSpotter {

    /**
     * Phrase Spotter  init method
     *
     * @param parameters typically the static values of PhraseSpotterParameters with desired updates
     */
    void init(PhraseSpotterParameters parameters, PhraseSpotterListener phraseSpotterListener);

    /**
     * Start listening for known keywords.
     *
     */
    void startPhraseSpotting();

    /**
     * Stops listening for wake up keywords.
     */
    void stopPhraseSpotting();

    /**
     * Stops listening for wake up keywords.
     */
    void stopPhraseSpottingRightNow();

    /**
     * Is trying to spot.
     *
     */
    boolean isListening();

    /**
     * Update wake up keywords on the fly.
     *
     */
    void updateParameters(PhraseSpotterParameters parameters);

}
