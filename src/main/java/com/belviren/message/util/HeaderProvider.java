package com.belviren.message.util;

import java.util.Enumeration;

/**
 * Provides header information of an HTTP request.
 */
public interface HeaderProvider
{
  public String getHeader(String name);
  public Enumeration getHeaderNames();
}
