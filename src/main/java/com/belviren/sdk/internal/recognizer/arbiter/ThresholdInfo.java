/*
 * Holds a high and a mid confidence threshold as plain mutable ints, both zero until set.
 */
package com.belviren.sdk.internal.recognizer.arbiter;

public class ThresholdInfo {

  private int highThreshold;
  private int midThreshold;
  
  public int getHighThreshold() {
    return highThreshold;
  }
  
  public void setHighThreshold(int highThreshold) {
    this.highThreshold = highThreshold;
  }
  
  public int getMidThreshold() {
    return midThreshold;
  }
  
  public void setMidThreshold(int midThreshold) {
    this.midThreshold = midThreshold;
  }
}
