/*
 * Engine contract for spotting phrases in 16-bit audio: initialize with a sample rate, feed short
 * buffers, then destroy.
 */
package com.belviren.core.internal.phrasespotter;

import com.belviren.core.internal.CoreAdapter;

public interface VLPhraseSpotter extends CoreAdapter {
    void init(int sampleRate);

    String processShortArray(short[] audio, int offset, int length);

    void destroy();

    float getSpottedPhraseScore();

    boolean useSeamlessFeature(String phrase);

    int getDeltaD();
}
