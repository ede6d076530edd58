/*
 * Declares a text-to-speech component that lists its languages, cancels work and writes a
 * request's audio to a file.
 */
package com.belviren.sdk.tts;

import com.belviren.sdk.VLComponent;

public interface VLTextToSpeech extends VLComponent {
  String[] getSupportedLanguageList();
  void cancel();
  void synthesizeToFile(VLTextToSpeechRequest request, String tempFileName, VLTextToSpeechListener listener);
}
