/*
 * Declares one boolean query about the phone that implementing classes answer.
 */
package com.belviren.sdk.util;

public interface AllowsLocation {
  public boolean isChinesePhone();
}
