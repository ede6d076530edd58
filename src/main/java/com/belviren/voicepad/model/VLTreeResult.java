/*
 * Holds one message-tree node as a result and returns it unchanged.
 */
package com.belviren.voicepad.model;

import com.belviren.common.message.MNode;

public class VLTreeResult {

  private MNode ivResult;
  
  public VLTreeResult(MNode result) {
    ivResult = result;
  }

  public MNode getResult() {
    return ivResult;
  }  
  
}
