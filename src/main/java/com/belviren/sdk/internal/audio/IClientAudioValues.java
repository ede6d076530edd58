package com.belviren.sdk.internal.audio;

/**
 * Audio values the client gives the sdk.
 */
public interface IClientAudioValues {
    boolean isInCarMicInUse();
}
