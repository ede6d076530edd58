/*
 * Instantiable subclass whose only member is an empty constructor; all behavior comes from
 * MessageBase.
 */
package com.belviren.dialog.event.model;

public class Message extends MessageBase {

  //--------------------------------------------------
  // Constructors
  //--------------------------------------------------
  
  /**
   * Constructor
   */
  public Message()
  {
  }

}
