package com.belviren.voicepad.jmx;

/**
 * Enum for the various "startup" states of the VVS
 */
public enum VVSStatus {
  /**
   *  Waiting/querying for the SR server(s) to be started/ready
   */
  STARTING,
  /**
   *  Waiting for ongoing transactions (i.e. requests) to complete (with a longer timeout)
   */
  SHUTTING_DOWN,
  /**
   *  Normal, ready for querying state (i.e. up and running)
   */
  RUNNING,
  /**
   *  Abnormal, server-unique/permanent failure to connect to the SR server(s)
   */
  STARTUP_FAILED
}
