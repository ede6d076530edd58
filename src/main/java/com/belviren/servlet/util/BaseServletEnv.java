/*
 * Looks up the local host name once, when the class loads, logging any failure, and gives each
 * instance an active locale through a getter.
 */
package com.belviren.servlet.util;

import com.belviren.common.log4j.VLogger;
import com.belviren.message.model.response.GeneralError;

import java.net.InetAddress;
import java.util.Locale;

public class BaseServletEnv {
  private static final VLogger ivLogger = VLogger.getLogger(BaseServletEnv.class);

  /**
   * Stays null if the lookup below throws, because the catch only logs the error and lets class
   * loading go on.
   */
  private static String ivLocalHostName = null;
  static {
    try {
      ivLocalHostName = InetAddress.getLocalHost().getHostName();
    } catch (Exception e) {
      ivLogger.error(GeneralError.getFailedOperation("Failed to determine local host name"), e);
    }
  }
  private Locale ivActiveLocale;

  public Locale getActiveLocale() {
    return ivActiveLocale;
  }

}
