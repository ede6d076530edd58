/*
 * Servlet metrics type that BaseServlet references; it declares only a log4j logger.
 */
package com.belviren.servlet.util;

import org.apache.log4j.Logger;

public class VLServletMetrics {
  private final static Logger ivLogger = Logger.getLogger(VLServletMetrics.class);

}
