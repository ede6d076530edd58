/*
 * Status codes for VVMessageBase messages; unlike TagToActionErrorCode, getType reports STATUS,
 * and getDoc returns the text "null".
 */
package com.belviren.voicepad.tagtoaction.model;

import com.belviren.common.message.MessageCodeType;
import com.belviren.common.message.StatusCode;

public enum VVMessageCode implements StatusCode
{
  SubscriptionCancelled("null");
  
  private String ivDoc;
  
  VVMessageCode(String doc)
  {
    ivDoc = doc;
  }
  
  public String getDoc() { return ivDoc; }

  public MessageCodeType getType() { return MessageCodeType.STATUS; }
}
