/*
 * Holds a ready flag, true at start, which the two callbacks lower and raise.
 */
package com.belviren.sdk.internal.recognizer.reader;

public class DataReadyListener {

  private boolean isDataReady = true;

  public void onDataNotReady() {
    isDataReady = false;
  }

  public void onDataReady() {
    isDataReady = true;
  }

  public boolean isDataReady() {
    return isDataReady;
  }

}
