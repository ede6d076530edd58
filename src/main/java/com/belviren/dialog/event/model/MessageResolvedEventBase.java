package com.belviren.dialog.event.model;

import com.belviren.mda.model.ClassMeta;
import com.belviren.mda.util.MDAObject;
import com.belviren.mda.util.MDAUtil;
import com.belviren.mda.util.ModelFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Base class for MessageResolvedEvent
 */
public class MessageResolvedEventBase extends QueryEvent implements MDAObject, Serializable {

  //--------------------------------------------------
  // Constants
  //--------------------------------------------------

  public static final String PROP_ID = "ID";
  public static final String PROP_NumMatches = "NumMatches";
  public static final String PROP_Messages = "Messages";

  //--------------------------------------------------
  // Attributes
  //--------------------------------------------------

  private long ID;

  private int NumMatches;

  private List<Message> Messages = new ArrayList<Message>();

  //--------------------------------------------------
  // Constructors
  //--------------------------------------------------

  /**
   * Constructor
   */
  public MessageResolvedEventBase()
  {
    // Messages is allocated in the attribute declaration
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
   * Getter for Messages attribute
   * @return the Messages attribute
   */
  public List<Message> getMessages() 
  {
    return Messages;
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
    return ModelFactory.getFactory().getClassMetaFromResource( MessageResolvedEvent.class, "/VPRuntimeModel.xml" );
  }
  
  /**
   * Getter for ClassMeta
   * @return the ClassMeta for this class
   */
  @Override
  public ClassMeta getClassMeta()
  {
    return ModelFactory.getFactory().getClassMetaFromResource( MessageResolvedEvent.class, "/VPRuntimeModel.xml" );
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
