package com.belviren.dialog.event.model;

import com.belviren.mda.model.ClassMeta;
import com.belviren.mda.util.MDAObject;
import com.belviren.mda.util.MDAUtil;
import com.belviren.mda.util.ModelFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Base class for TaskResolvedEvent
 */
public class TaskResolvedEventBase extends QueryEvent implements MDAObject, Serializable {

  //--------------------------------------------------
  // Constants
  //--------------------------------------------------

  public static final String PROP_ID = "ID";
  public static final String PROP_NumMatches = "NumMatches";
  public static final String PROP_Tasks = "Tasks";

  //--------------------------------------------------
  // Attributes
  //--------------------------------------------------

  private long ID;

  private int NumMatches;

  private List<Task> Tasks = new ArrayList<Task>();

  //--------------------------------------------------
  // Constructors
  //--------------------------------------------------

  /**
   * Constructor
   */
  public TaskResolvedEventBase()
  {
    // Tasks is allocated in the attribute declaration
  }

  //--------------------------------------------------
  // Methods
  //--------------------------------------------------

  /** 
   * Getter for NumMatches attribute
   * @return the NumMatches attribute
   */
  public int getNumMatches() 
  {
    return NumMatches;
  }

  
  /** 
   * Setter for the NumMatches attribute
   * @param val the NumMatches attribute value
   */
  public void setNumMatches(int val) 
  {
    NumMatches = val;
  }
  
  /** 
   * Getter for Tasks attribute
   * @return the Tasks attribute
   */
  public List<Task> getTasks() 
  {
    return Tasks;
  }

  
  /**
   * Getter for ID attribute.
   * @return the ID attribute
   */
  @Override
  public long getID()
  {
    return ID;
  }
  
  /**
   * Setter for ID attribute.
   * @param val the ID attribute value
   */
  @Override
  public void setID(long val)
  {
    ID = val;
  }
  
  /**
   * Static getter for metaclass object
   * @return the ClassMeta for this class
   */
  public static ClassMeta getClassMetaStatic()
  {
    return ModelFactory.getFactory().getClassMetaFromResource( TaskResolvedEvent.class, "/VPRuntimeModel.xml" );
  }
  
  /**
   * Getter for ClassMeta
   * @return the ClassMeta for this class
   */
  @Override
  public ClassMeta getClassMeta()
  {
    return ModelFactory.getFactory().getClassMetaFromResource( TaskResolvedEvent.class, "/VPRuntimeModel.xml" );
  }

  /**
   * Return a String representation of this MDA object
   * @return the String
   */
  @Override
  public String toString() {
    return MDAUtil.toString( this );
  }

}
