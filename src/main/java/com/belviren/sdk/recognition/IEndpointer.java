package com.belviren.sdk.recognition;

public interface IEndpointer {
  /**
   * Feeds the endpointer audio sample for processing.
   * @param samples Audio samples to process.
   * @param start Position of the first sample to process.
   * @param length Number of samples
   * @return state true if end of speech detected, otherwise false.
   */
  public boolean isEndOfSpeechDetected(short[] samples, int start, int length);
}
