package com.belviren.midas;

import android.media.AudioManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioManager;

/**
 * Robolectric's audio manager wants each parameter string to end with ';', which the platform's does not: the
 * wake-up code sets single "key=value" parameters of the audio HAL (registered in robolectric.properties).
 */
@Implements(AudioManager.class)
public class ShadowParametersAudioManager extends ShadowAudioManager {
    @Implementation
    @Override
    protected void setParameters(String keyValuePairs) {
        // The ';' is added only when missing: "a=b" becomes "a=b;", and "a=b;" is passed
        // unchanged.
        super.setParameters(keyValuePairs.endsWith(";") ? keyValuePairs : keyValuePairs + ";");
    }
}
