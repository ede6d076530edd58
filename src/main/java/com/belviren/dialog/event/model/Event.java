/*
 * Concrete class with only an empty public constructor; its members are inherited from EventBase.
 */
package com.belviren.dialog.event.model;

public class Event extends EventBase {

  //--------------------------------------------------
  // Constructors
  //--------------------------------------------------
  
  /**
   * Constructor
   */
  public Event()
  {
  }

}
