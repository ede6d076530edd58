/*
 * Finds a header value by name, ignoring case, through a HeaderProvider.
 */
package com.belviren.message;

import com.belviren.common.log4j.VLogger;
import com.belviren.message.util.HeaderProvider;

import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;

import org.apache.log4j.Logger;

public class VWebUtil
{
  private final static Set<String> FREE_FORM_HEADERS = new HashSet<String>(Arrays.asList("x-vlconfiguration", "x-vlenvironment", "x-vlrequest"));
  private final static VLogger ivLogger = VLogger.getLogger(VWebUtil.class.getName());
  private final static Logger ivNonVLogger = Logger.getLogger(VWebUtil.class);

  /**
   * Scans the header names in order and returns the value of the first one that equals headerName
   * ignoring case, or null when none matches; for example, asking for "content-type" finds a
   * header named "Content-Type".
   */
  public static String getHeaderIgnoreCase(HeaderProvider request, String headerName)
  {
    Enumeration iter;
    String key;

    iter = request.getHeaderNames();
    while(iter.hasMoreElements())
    {
      key = (String) iter.nextElement();
      if(key.equalsIgnoreCase(headerName))
      {
        return request.getHeader(key);
      }
    }
    return null;
  }
}
