/*
 * Lists the tag-to-action error codes used by TagToActionErrorBase; every constant reports type
 * ERROR.
 */
package com.belviren.voicepad.tagtoaction.model;

import com.belviren.common.message.ErrorCode;
import com.belviren.common.message.MessageCodeType;

public enum TagToActionErrorCode implements ErrorCode
{
  /**
   * Each constant passes the text "null", so getDoc returns that four-letter string, not a null
   * reference.
   */
  MissingMeta("null"), 
  InvalidXML("null"), 
  BadMeta("null"), 
  InvalidRecognitionReference("null"), 
  InvalidVariableReference("null"), 
  NoMatchingFeatureMap("null"), 
  NoMatchingFeature("null");
  
  private String ivDoc;
  
  TagToActionErrorCode(String doc)
  {
    ivDoc = doc;
  }
  
  public String getDoc() { return ivDoc; }

  public MessageCodeType getType() { return MessageCodeType.ERROR; }
}
