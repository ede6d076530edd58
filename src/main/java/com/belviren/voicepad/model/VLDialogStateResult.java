/*
 * Encodes the raw dialog-state bytes to Base64 once, at construction. NO_WRAP keeps line breaks
 * out of the text.
 */
package com.belviren.voicepad.model;

import android.util.Base64;

public class VLDialogStateResult {
  private final String ivEncodedState;
  
  public VLDialogStateResult(byte[] state) {
    ivEncodedState = Base64.encodeToString(state, Base64.NO_WRAP);
  }
  
  public String getDialogState() {
    return ivEncodedState;
  }
}
