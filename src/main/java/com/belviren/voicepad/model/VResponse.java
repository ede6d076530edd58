/*
 * Declares the header and cookie calls a response must offer, with the same signatures as on
 * servlet responses.
 */
package com.belviren.voicepad.model;

import javax.servlet.http.Cookie;

public interface VResponse {
  public boolean containsHeader(String key);
  public void addCookie(Cookie cookie);
  public void setHeader(String key, String value);
}
