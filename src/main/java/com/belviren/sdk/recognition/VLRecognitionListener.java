package com.belviren.sdk.recognition;

/**
 * Listener to do asynchronous speech recognition call backs.
 *
 */
public interface VLRecognitionListener {
  /**
   * Call made when the recognition state changes.
   *
   */
  void onStateChanged(VLRecognitionStates state);

  /**
   * Call made if any errors are reported.
   *
   */
  void onError(VLRecognitionErrors type, String errorDetails);

  /**
   * Call made if any warnings are reported.
   *
   */
  void onWarning(VLRecognitionWarnings type, String errorDetails);

  /**
   * Call made after recognition is complete.
   *
   */
  void onRecognitionResults(VLRecognitionResult results);

  /**
   * Call made after audio rms changed.
   *
   */
  void onRmsChanged(int rmsdB);

  /**
   * Call made after all UI resources has been released after cancel.
   *
   */
  void onCancelled();

  /**
   * Call made after audio recording is started.
   */
  void onASRRecorderOpened();

  /**
   * Call made after audio recording is stopped.
   */
  void onASRRecorderClosed();

  /**
   * Call made before reco tone is started.
   * @return Time to wait before the tone actually starts in milliseconds.
   */
  long onRecoToneStarting(boolean inThread);

  /**
   * Call made after the reco tone is stopped.
   */
  void onRecoToneStopped(boolean inThread);
}
