/*
 * Keeps one shared instance, created when the class loads and reached only through getInstance. It
 * holds two start-up statuses, which begin as STARTING, and a config-loaded flag, which begins
 * false. Listener registration goes straight to a property-change helper.
 */
package com.belviren.voicepad.jmx;

import com.elvetro.event.PropertyChangeHelper;
import com.elvetro.event.PropertyChangeListener;

public class VVSManager {
  
  private static VVSManager ivManager = new VVSManager();
  private PropertyChangeHelper ivWorkflowHelper;
  /**
   * Volatile so that a status written by one thread is seen by other threads without locking.
   */
  private volatile VVSStatus ivSRStatus;
  private volatile VVSStatus ivHelloStatus;
  private volatile boolean ivTagToActionConfigLoaded;
  
  private VVSManager() {
    ivWorkflowHelper = new PropertyChangeHelper();
    ivSRStatus = VVSStatus.STARTING;
    ivHelloStatus = VVSStatus.STARTING;
    ivTagToActionConfigLoaded = false;
  }

  public static VVSManager getInstance() {
    return ivManager;
  }

  public void addPropertyChangeListener(PropertyChangeListener pcl) {
    ivWorkflowHelper.addPropertyChangeListener(pcl);
  }

  public void removePropertyChangeListener(PropertyChangeListener pcl) {
    ivWorkflowHelper.removePropertyChangeListener(pcl);
  }
  
}
