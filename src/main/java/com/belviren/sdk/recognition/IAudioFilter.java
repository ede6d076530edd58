package com.belviren.sdk.recognition;

public interface IAudioFilter {

  /**
   * 
   * This method filters (e.g. normalizes, etc.) audio data that will be send to the cloud recognizer.
   * 
   * @param audio
   *          array with the audio samples to filter
   * @param start
   *          position from where to start the filtering operation
   * @param count
   *          number of samples to process
   * @return result of the filtering operation
   */
  public int filterCloudStream(short[] audio, int start, int count);

  /**
   * 
   * This method filters (e.g. normalizes, etc.) audio data that will be send to the embedded recognizer.
   * 
   * @param audio
   *          array with the audio samples to filter
   * @param start
   *          position from where to start the filtering operation
   * @param count
   *          number of samples to process
   * @return result of the filtering operation
   */
  public int filterEmbeddedStream(short[] audio, int start, int count);
}
