/*
 * Concrete subclass with an empty public no-argument constructor; every member it has comes from
 * ContactResolvedEventBase.
 */
package com.belviren.dialog.event.model;

public class ContactResolvedEvent extends ContactResolvedEventBase {

  //--------------------------------------------------
  // Constructors
  //--------------------------------------------------
  
  /**
   * Constructor
   */
  public ContactResolvedEvent()
  {
  }

}
