/*
 * Instantiable class declaring only an empty no-argument constructor; all its state and behavior
 * are inherited from TaskResolvedEventBase.
 */
package com.belviren.dialog.event.model;

public class TaskResolvedEvent extends TaskResolvedEventBase {

  //--------------------------------------------------
  // Constructors
  //--------------------------------------------------
  
  /**
   * Constructor
   */
  public TaskResolvedEvent()
  {
  }

}
