/*
 * Declares nothing beyond an empty no-argument constructor, making EventListBase's inherited
 * members available through an instantiable type.
 */
package com.belviren.dialog.event.model;

public class EventList extends EventListBase {

  //--------------------------------------------------
  // Constructors
  //--------------------------------------------------
  
  /**
   * Constructor
   */
  public EventList()
  {
  }

}
