/*
 * Abstract servlet over BaseServlet that fixes, when the class loads, the protocol version strings
 * and content encodings it accepts.
 */
package com.belviren.servlet.util;

import com.belviren.common.log4j.VLogger;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

abstract public class VLServlet extends BaseServlet {
  private static HashSet<String> PROTOCOL_VERSIONS = new HashSet<String>();

  static {
    // Versions are exact strings from 3.0 to 4.0, so a set lookup of, for example, "3.10" or "4"
    // finds no match.
    PROTOCOL_VERSIONS.add("3.0");
    PROTOCOL_VERSIONS.add("3.1");
    PROTOCOL_VERSIONS.add("3.2");
    PROTOCOL_VERSIONS.add("3.3");
    PROTOCOL_VERSIONS.add("3.4");
    PROTOCOL_VERSIONS.add("3.5");
    PROTOCOL_VERSIONS.add("3.6");
    PROTOCOL_VERSIONS.add("3.7");
    PROTOCOL_VERSIONS.add("3.8");
    PROTOCOL_VERSIONS.add("3.9");
    PROTOCOL_VERSIONS.add("4.0");
  }

  /**
   * Lookups are exact string matches, so "text/xml; charset=UTF-8" would not match.
   */
  private static final Set<String> SUPPORTED_ENCODINGS = new HashSet<String>(Arrays.asList("text/xml"));

  private static VLogger ivLogger = VLogger.getLogger(VLServlet.class.getName());

  protected VLServlet() {}
}
