/*
 * Passes network recognition results and errors straight to the listener and rejects every
 * embedded notification with IllegalStateException.
 */
package com.belviren.sdk.internal.recognizer.arbiter;

import com.belviren.sdk.internal.recognizer.RecognizerListener;
import com.belviren.sdk.internal.recognizer.results.SRRecognitionResponse;

/**
 * Arbiter implementation that reports Cloud-only recognition results to a client
 */
public class CloudArbiter extends BaseArbiter {

  public CloudArbiter(ArbiterListener arbiterListener) {
    super(arbiterListener);
  }

  public void notifyOfVoconResult(VoconRecognitionResult result) {
    throw new IllegalStateException("Cloud arbiter does not support embedded result");
  }

  public void notifyOfVoconError(RecognizerListener.RecognizerError recError, String recMessage) {
    throw new IllegalStateException("Cloud arbiter does not support embedded error");
  }

  public void notifyOfNetworkResult(SRRecognitionResponse result) {
    // A null response is turned into a NO_RESULTS network error, so the listener receives one of
    // the two callbacks either way.
    if (result == null) {
      notifyOfNetworkError(RecognizerListener.RecognizerError.NO_RESULTS, "No network results");
    }
    else {
      arbiterListener.onNetworkResult(result);
    }
  }

  public void notifyOfNetworkError(RecognizerListener.RecognizerError recError, String recMessage) {
    arbiterListener.onNetworkError(recError, recMessage);
  }

  /**
   * Cancellation needs no cleanup here because this arbiter keeps no pending state.
   */
  public void notifyRecognitionCancelled() {
    // do nothing
  }
}
