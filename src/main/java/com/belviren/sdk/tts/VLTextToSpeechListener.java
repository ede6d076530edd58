/*
 * Receives the outcome of a synthesis: an error code with message, or success.
 */
package com.belviren.sdk.tts;

public interface VLTextToSpeechListener {
  void onError(VLTextToSpeechErrors code, String msg);
  void onSuccess();
}
