/*
 * Holds a set of pass-through strings and a map from strings to VMessage objects.
 */
package com.belviren.servlet.util;

import com.belviren.common.log4j.VLogger;
import com.belviren.common.message.VMessage;

import java.util.HashMap;
import java.util.HashSet;

public class DisplayMessageMapper {
  private static VLogger ivLogger = VLogger.getLogger(DisplayMessageMapper.class);

  /**
   * Each mapper owns its own unsynchronized HashSet and HashMap.
   */
  private HashSet<String> ivPassThru = new HashSet<String>();
  private HashMap<String,VMessage> ivMapped = new HashMap<String,VMessage>();
}
