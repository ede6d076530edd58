package com.belviren.sdk.internal.recognizer.arbiter;

import com.belviren.sdk.internal.recognizer.RecognizerListener;
import com.belviren.sdk.internal.recognizer.results.SRRecognitionResponse;

/**
 * Recognition result arbiter interface.  Handles result aggregation and reporting to the
 * client.
 */
public interface IArbiter {
  /**
   * Notify the arbiter with embedded recognition result
   * @param result result from embedded recognition.  May be <code>null</code>
   */
  public void notifyOfVoconResult(VoconRecognitionResult result);

  /**
   * Notify the arbiter that embedded recognition was unsuccessful
   * @param recError error type
   * @param recMessage an error message
   */
  public void notifyOfVoconError(RecognizerListener.RecognizerError recError, String recMessage);

  /**
   * Notify the arbiter with results from the Cloud recognizer
   * @param result results from the Cloud recognizer.  May be <code>null</code>.
   */
  public void notifyOfNetworkResult(SRRecognitionResponse result);

  /**
   * Notify the arbiter that Cloud recognition was unsuccessful
   * @param recError error type
   * @param recMessage an error message
   */
  public void notifyOfNetworkError(RecognizerListener.RecognizerError recError, String recMessage);

  /**
   * Notify the arbiter that recognition was cancelled by the client
   */
  public void notifyRecognitionCancelled();
}
