/*
 * Contract for the two enrollment back ends: training a wake-up word from captured audio, and
 * enrolling a given word through the Vocon engine.
 */
package com.belviren.core.internal.phrasespotter.enroller.asrengine;

import com.belviren.core.api.audio.IAudioStream;
import com.belviren.core.api.phrasespotter.enroller.IWakeupListener;
import com.belviren.core.api.phrasespotter.enroller.IWakeupTrainingListener;

public interface IAsrEngineEnroller {
    void doTraining(IAudioStream stream, IWakeupTrainingListener wakeupListener);

    void trainVocon(String wakeupWord, IWakeupListener wakeupListener);
}
