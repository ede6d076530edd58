package com.belviren.sdk.internal.recognizer.reader;

/**
  * Listener which is notified from the data reader thread. All notification
  * methods will be called from the reader thread.
  */
public interface DataReaderListener {
  public enum ErrorCode {
    READ_ERROR
  };

  /**
    * Called when the recognizer can start recording.
    */
  void onStarted();

  /**
    * Called after the data reader has been stopped.
    * @param totalDataLenMsec total msec of data returned via onDataAvailable
    * @param startDetected true if speech start was detected during recording
    * @param endSource notes where the utterance ended (EndSourceType)
    */
  void onStopped(int totalDataLenMsec, boolean startDetected, int endSource);

  /**
    * Called when an error was encountered during data reading.
    * @param errorCode the kind of error
    * @param description The description of error
    */
  void onError(ErrorCode errorCode, String description);

  /**
    * Provides the next set of audio data. This method may be called multiple
    * times, but all calls must be on the same thread.
    * @param data the byte voice data recorded.
    * @param rawData the raw shorts of voice data recorded
    */
  void onDataAvailable(byte[] data, short[] rawData);

  /**
   * Provides the next set of rms audio data. This method will be called every time rms data is available.
   * @param rms the energy level of the recorded audio.
   */
  void onRMSDataAvailable(int rms);
}
