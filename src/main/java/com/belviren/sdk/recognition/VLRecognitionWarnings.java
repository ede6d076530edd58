package com.belviren.sdk.recognition;

public enum VLRecognitionWarnings {
  /**
   * Server side warnings
   */
  WARNING_SERVER,
  /**
   * Advisory notice that nothing was recognized in the result
   */
  WARNING_NOTHING_RECOGNIZED
}
