package com.belviren.sdk.internal.recognizer.arbiter;

import com.belviren.sdk.internal.recognizer.RecognizerListener;
import com.belviren.sdk.internal.recognizer.results.SRRecognitionResponse;

/**
 * Listener interface for use by {@link IArbiter} implementations to report results back to the
 * client.
 */

public interface ArbiterListener {  
  public void onVoconResult(SRRecognitionResponse result);
  public void onNetworkResult(SRRecognitionResponse result);
  public void onNetworkError(RecognizerListener.RecognizerError recError, String recMessage);
}
