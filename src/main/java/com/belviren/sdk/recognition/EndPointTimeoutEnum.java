package com.belviren.sdk.recognition;

/**
 * Enumeration of the endpoint timeout values
 */
public enum EndPointTimeoutEnum {

    /**
     * Maximum endpoint timeout. Time is in ms.
     */
    MAX_ENDPOINT_TIMEOUT_MS(10000),

    /**
     * Minimum endpoint timeout. Time is in ms.
     */
    MIN_ENDPOINT_TIMEOUT_MS(200),

    /**
     * Default endpoint detection timeout if speech is present. Time is in ms.
     */
    DEFAULT_SPEECH_ENDPOINT_TIMEOUT_MS(1500),

    /**
     * Default endpoint detection timeout if no speech is started. Time is in ms.
     */
    DEFAULT_NOSPEECH_ENDPOINT_TIMEOUT_MS(5000),

    /**
     * Short silence setting after speech.
     */
    ENDPOINT_SILENCE_SPEECH_SHORT(0),

    /**
     * Medium silence setting after speech; the default.
     */
    DEFAULT_ENDPOINT_SILENCE_SPEECH_MEDIUM(1),

    /**
     * Medium-long silence setting after speech.
     */
    ENDPOINT_SILENCE_SPEECH_MEDIUM_LONG(2),

    /**
     * Long silence setting after speech.
     */
    ENDPOINT_SILENCE_SPEECH_LONG(3),

    /**
     * Extra long silence setting after speech.
     */
    ENDPOINT_SILENCE_SPEECH_LONG_LONG(4);

    private int value;

    EndPointTimeoutEnum(int value){
        this.value = value;
    }

    public int getValue() {
        return value;
    }


    /**
     * Does nothing; the values are fixed.
     */
    public void setValue(EndPointTimeoutEnum value) {
    }



}
