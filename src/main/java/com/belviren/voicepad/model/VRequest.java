package com.belviren.voicepad.model;

import com.belviren.common.message.MNode;
import com.belviren.message.util.HeaderProvider;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import javax.servlet.http.Cookie;

/**
 * Interface for handling a request sent to the VVS
 * @see VRequestProvider for implementations of instantiating VRequests from various streams of data (HTTP servlet, Buffered, etc)
 */
public interface VRequest extends HeaderProvider {
  public static final String HEADER_XVL_PROTOCOL = "x-vlprotocol";
  public static final String HEADER_XVL_CLIENT = "x-vlclient";
  public static final String HEADER_XVL_SOFTWARE = "x-vlsoftware";
  public static final String HEADER_XVL_CONFIGURATION = "x-vlconfiguration";
  public static final String HEADER_XVL_REQUEST = "x-vlrequest";
  public static final String HEADER_XVL_LOCATION = "x-vllocation";
  public static final String HEADER_XVL_SR = "x-vlsr";
  public static final String HEADER_XVL_DM = "x-vldm";
  public static final String HEADER_XVL_VVS = "x-vvs";

  public void destroy();
  
  /**
   * Returns a new InputStream for reading content of the request
   * @return InputStream
   */
  public InputStream newInputStream();

  /**
   * Reads the request content and returns it as an MNode (configuration for VL protocol)
   * @return MNode representing request
   * @throws IOException In case of IO failures reading the stream
   */
  public MNode readBodyAsTree() throws IOException;
  
  /**
   * Returns the unique request ID assigned to this request
   * @return Request ID string
   */
  public String getRequestId();
  
  /**
   * Returns the Method invoked for the request (POST, GET, etc)
   * @return
   */
  public String getMethod();
  
  /**
   * Returns the Request URI
   * @return Request URI
   */
  public String getRequestURI();
  
  /**
   * Returns the names of all headers of the request
   * @return List of header names
   */
  public List<String> getHeaderNameList();
  
  /**
   * Returns all values of the named header
   * @param headerName header name
   * @return List of header values
   */
  public List<String> getHeaderValueList(String headerName);
  
  /**
   * Returns the values of the named header as a single string
   * @param headerName header name
   * @return Header values
   */
  public String getHeaderValues(String headerName);
  
  
  /**
   * Utility for reading VL header field
   * @param headerName header name (should be one of the constants)
   * @param defaultValue Default value if unable to derive the hader
   * @return Header
   */
  public String parseVLHeaderField(String headerName, String defaultValue);
  
  
  /**
   * Returns the unique session ID for the request
   * @return Session ID string
   */
  public String getSessionID();
  
  /**
   * Returns the remote address where the request originated
   * @return Remote address
   */
  public String getRemoteAddress();
  
  
  /**
   * Returns the assigned cookies for the request
   * @return Cookies assigned
   */
  public Cookie[] getCookies();
  
  
  /**
   * Returns a found reference to a specific cookie name
   * @param name Name of the cookie
   * @return Cookie found if exists.  Else returns null
   */
  public Cookie findCookie(String name);
  
}
