package com.belviren.common.message;

/**
 * Three message severities; each prints as its display name, so ERROR prints "Error".
 */
public enum MessageCodeType {
  WARNING("Warning"),
  ERROR("Error"),
  STATUS("Status");
  
  private String ivDisplayName;  
  MessageCodeType(String pDisplayName){
    ivDisplayName = pDisplayName; 
  }
  
  public String toString()
  {
      return ivDisplayName;
  }

}
