/*
 * Forwards an embedded recognition result only when it carries threshold info and reaches mid or
 * high confidence, and reports every other case as a NO_RESULTS error; network notifications throw
 * IllegalStateException.
 */
package com.belviren.sdk.internal.recognizer.arbiter;

import com.belviren.sdk.internal.recognizer.RecognizerListener;
import com.belviren.sdk.internal.recognizer.results.SRRecognitionResponse;

/**
 * Arbiter implementation that reports Embedded-only recognition results to a client
 */
public class EmbeddedArbiter extends BaseArbiter {

  public EmbeddedArbiter(ArbiterListener arbiterListener) {
    super(arbiterListener);
  }

  public void notifyOfVoconResult(VoconRecognitionResult result) {
    if (result == null) {
      notifyOfVoconError(RecognizerListener.RecognizerError.NO_RESULTS, "Can't record.  Please try again.");
    }
    else if (result.getThresholdInfo() == null) {
      notifyOfVoconError(RecognizerListener.RecognizerError.NO_RESULTS, "Can't record.  Please try again.");
    }
    else if (result.hasMidConfidence() == true || result.hasHighConfidence() == true) {
      arbiterListener.onVoconResult(result.getResult());
    }
    else {
      notifyOfVoconError(RecognizerListener.RecognizerError.NO_RESULTS, "Can't record.  Please try again.");
    }
  }

  /**
   * Embedded errors reach the client through the listener's onNetworkError callback, the same one
   * the other arbiters use for errors.
   */
  public void notifyOfVoconError(RecognizerListener.RecognizerError recError, String recMessage) {
    arbiterListener.onNetworkError(recError, recMessage);
  }

  public void notifyOfNetworkResult(SRRecognitionResponse result) {
    throw new IllegalStateException("Embedded arbiter does not support network result");
  }

  public void notifyOfNetworkError(RecognizerListener.RecognizerError recError, String recMessage) {
    throw new IllegalStateException("Embedded arbiter does not support network result");
  }

  public void notifyRecognitionCancelled() {
    // do nothing
  }
}
