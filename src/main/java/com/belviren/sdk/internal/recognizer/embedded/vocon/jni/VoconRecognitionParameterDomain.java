/*
 * Defines three parameter domains, each holding a fixed long id from 0 to 2.
 */
package com.belviren.sdk.internal.recognizer.embedded.vocon.jni;

public enum VoconRecognitionParameterDomain {
    FX(0),
    RECONGITION(1),
    CONTEXT(2);

    private final long mId;

    VoconRecognitionParameterDomain(long id) {
        mId = id;
    }

    /**
     * Returns the id passed to the constructor, not the ordinal.
     */
    public long getId() {
        return mId;
    }
}
