/*
 * Abstract HttpServlet at the root of the servlet hierarchy, holding a logger and a class-wide
 * counter.
 */
package com.belviren.servlet.util;

import com.belviren.common.log4j.VLogger;

import java.util.concurrent.atomic.AtomicInteger;

import javax.servlet.http.HttpServlet;

abstract public class CoreServlet extends HttpServlet {
  private static VLogger ivLogger = VLogger.getLogger(BaseServlet.class);

  /**
   * Starts at zero and is shared by all subclasses and threads.
   */
  private static final AtomicInteger ivInited = new AtomicInteger(0);

}
