/*
 * Concrete class whose only member is an empty public constructor; its members come from TaskBase.
 */
package com.belviren.dialog.event.model;

public class Task extends TaskBase {

  //--------------------------------------------------
  // Constructors
  //--------------------------------------------------
  
  /**
   * Constructor
   */
  public Task()
  {
  }

}
