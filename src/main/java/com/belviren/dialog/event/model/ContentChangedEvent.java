/*
 * Instantiable class that declares only an empty no-argument constructor, so all state and
 * behavior come from ContentChangedEventBase.
 */
package com.belviren.dialog.event.model;

public class ContentChangedEvent extends ContentChangedEventBase {

  //--------------------------------------------------
  // Constructors
  //--------------------------------------------------
  
  /**
   * Constructor
   */
  public ContentChangedEvent()
  {
  }

}
