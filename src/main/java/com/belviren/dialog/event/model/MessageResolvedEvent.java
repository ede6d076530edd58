/*
 * Concrete class adding only an empty public no-argument constructor; its fields and methods are
 * inherited from MessageResolvedEventBase.
 */
package com.belviren.dialog.event.model;

public class MessageResolvedEvent extends MessageResolvedEventBase {

  //--------------------------------------------------
  // Constructors
  //--------------------------------------------------
  
  /**
   * Constructor
   */
  public MessageResolvedEvent()
  {
  }

}
