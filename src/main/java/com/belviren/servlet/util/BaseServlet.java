/*
 * Abstract servlet base holding loggers, a shared display-message mapper and per-instance
 * settings; the constructors only record whether an HTTP session should be initialized.
 */
package com.belviren.servlet.util;

import com.belviren.common.log4j.VLogger;

import java.util.concurrent.ThreadPoolExecutor;

import org.apache.log4j.Logger;

abstract public class BaseServlet extends JMXServlet {
  private static VLogger ivLogger = VLogger.getLogger(BaseServlet.class);
  private static Logger ivNonVLogger = Logger.getLogger(BaseServlet.class);
  private static VLogger ivRequestLogger = VLogger.getLogger("request.info");

  /**
   * Static, so a single mapper instance is shared by every instance of every subclass.
   */
  protected static final DisplayMessageMapper ivDisplayMessage = new DisplayMessageMapper();
  private ThreadPoolExecutor ivAuditExecutor = null;
  private boolean ivInitHttpSession;
  private boolean ivShowResponseAsInfo = true;

  private VLServletMetrics ivMetrics = null;

  protected BaseServlet(boolean initHttpSession) {
    ivInitHttpSession = initHttpSession;
  }

  protected BaseServlet() {
    this(false);
  }
}
