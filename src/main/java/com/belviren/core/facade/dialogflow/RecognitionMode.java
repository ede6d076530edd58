/*
 * Lists the recognition modes and can give their constant names as strings.
 */
package com.belviren.core.facade.dialogflow;

@SuppressWarnings("unused")
public enum RecognitionMode {
    CLOUD,
    EMBEDDED,
    HYBRID;

    /**
     * Builds a fresh array on each call, filled from values() so index i matches ordinal i, e.g.
     * index 0 holds "CLOUD".
     */
    public static String[] stringValues() {
        RecognitionMode[] enumValues = RecognitionMode.values();
        String[] stringValues = new String[enumValues.length];
        for(int i = 0; i< enumValues.length; i++) {
            stringValues[i] = enumValues[i].name();
        }
        return stringValues;
    }
}
