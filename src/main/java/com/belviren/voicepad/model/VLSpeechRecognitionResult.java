package com.belviren.voicepad.model;

import com.belviren.common.message.MNode;

public class VLSpeechRecognitionResult {

  /**
   * Content of the result, in MNode format
   */
  private MNode ivContent;
  
  public VLSpeechRecognitionResult(MNode content) {
    ivContent = content;
  }
  
  public MNode getContent() {
    return ivContent;
  }
  
}
