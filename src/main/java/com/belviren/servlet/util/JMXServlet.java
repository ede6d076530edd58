/*
 * Abstract servlet between CoreServlet and BaseServlet that adds only its own logger.
 */
package com.belviren.servlet.util;

import com.belviren.common.log4j.VLogger;

abstract public class JMXServlet extends CoreServlet {
  private static VLogger ivLogger = VLogger.getLogger(JMXServlet.class);
}
