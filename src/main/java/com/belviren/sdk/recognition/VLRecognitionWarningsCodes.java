package com.belviren.sdk.recognition;

/**
 * List of warning codes that are supplied with a VLRecognitionWarning
 */
public class VLRecognitionWarningsCodes {

  /**
   * Code for a warning that nothing was recognized in the result.
   * 
   * @see VLRecognitionListener#onWarning(
   *                            VLRecognitionWarnings, String)
   */
  public static final String NOTHING_RECOGNIZED = "NothingRecognized";
}
