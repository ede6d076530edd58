package com.belviren.sdk.internal.recognizer.embedded.vocon;

import com.belviren.sdk.internal.recognizer.embedded.IEmbeddedListener;

/**
 * A listener interface that receives callbacks events from Vocon recognizer.
 * 
 */
public interface VoconRecognizerListener extends IEmbeddedListener {
  /**
   * This method will be called once the preparation for recognition finished.
   * @param success is {@code true} if recognition could start, {@code false}
   * otherwise.
   */
  void onPreparedForRecognition(boolean success);
}
