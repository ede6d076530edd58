/*
 * Instantiable subclass with just an empty no-argument constructor, so every field and method
 * comes from QueryEventBase.
 */
package com.belviren.dialog.event.model;

public class QueryEvent extends QueryEventBase {

  //--------------------------------------------------
  // Constructors
  //--------------------------------------------------
  
  /**
   * Constructor
   */
  public QueryEvent()
  {
  }

}
