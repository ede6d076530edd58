/*
 * Wraps one servlet cookie as a VLResult and returns it as it was given.
 */
package com.belviren.voicepad.model;

import javax.servlet.http.Cookie;

public class VLCookieResult implements VLResult {

  private Cookie ivCookie;
  
  public VLCookieResult(Cookie cook) {
    ivCookie = cook;
  }

  public Cookie getCookie() {
    return ivCookie;
  }
  
}
