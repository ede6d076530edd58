/*
 * Abstract IClientAudioValues base that leaves the in-car microphone check to each subclass.
 */
package com.belviren.core.facade.audio;

import com.belviren.sdk.internal.audio.IClientAudioValues;

public abstract class ClientAudioValues implements IClientAudioValues {

    @Override
    public abstract boolean isInCarMicInUse();

}
