package com.belviren.sdk.internal.recognizer.embedded.vocon;

/**
 * Interface for communication with task that performs recognition.
 * 
 */
public interface VoconRecognitionControl {
  /**
   * Instructs to interrupt recognition process immediately.
   */
  void cancelRecognition();

  /**
   * Passes audio to recognition.
   * 
   * @param audio
   *          an audio data.
   */
  void processAudio(final short[] audio);

  /**
   * Instructs to complete recognition. <br>
   * <br>
   * Recognition will not be stopped until all accumulated audio in audio queue
   * is shipped to the native part. It differs from {@link #cancelRecognition} that performs recognition interruption immediately.
   */
  void completeRecognition();
}
