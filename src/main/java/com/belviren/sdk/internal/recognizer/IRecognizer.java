/*
 * Declares the callbacks a recognizer receives over a recognition request's lifecycle.
 */
package com.belviren.sdk.internal.recognizer;

public interface IRecognizer {

    boolean prepareForRequest(SRContext context, boolean flushPreviousAudio);

    void onRecordingStarted();

    void completeAudioRecognition();

    void onCancelled();

    void destroy();
}
