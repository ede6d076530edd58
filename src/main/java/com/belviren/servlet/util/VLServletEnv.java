/*
 * Supplies a servlet's base environment and its SoftwareMeta to callers.
 */
package com.belviren.servlet.util;

import com.belviren.message.model.request.SoftwareMeta;

public interface VLServletEnv {
  public BaseServletEnv getBaseSerlvetEnv();
  public SoftwareMeta getSoftwareMeta();
}
