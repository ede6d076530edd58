package com.belviren.voicepad.model;

import com.elvetro.util.Base64;

public class VLDialogStateResult {
  private final String ivEncodedState;
  
  public VLDialogStateResult(byte[] state) {
    ivEncodedState = Base64.encodeBytes(state);
  }
  
  public String getDialogState() {
    return ivEncodedState;
  }
}
