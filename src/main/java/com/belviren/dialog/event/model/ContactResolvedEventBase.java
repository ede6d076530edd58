package com.belviren.dialog.event.model;

import com.belviren.mda.model.ClassMeta;
import com.belviren.mda.util.MDAObject;
import com.belviren.mda.util.MDAUtil;
import com.belviren.mda.util.ModelFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Base class for ContactResolvedEvent
 */
public class ContactResolvedEventBase extends QueryEvent implements MDAObject, Serializable {

  //--------------------------------------------------
  // Constants
  //--------------------------------------------------

  public static final String PROP_ID = "ID";
  public static final String PROP_Query = "Query";
  public static final String PROP_NumMatches = "NumMatches";
  public static final String PROP_Matches = "Matches";

  //--------------------------------------------------
  // Attributes
  //--------------------------------------------------

  private long ID;

  private String Query;

  private int NumMatches;

  private List<Contact> Matches = new ArrayList<Contact>();

  //--------------------------------------------------
  // Constructors
  //--------------------------------------------------

  /**
   * Constructor
   */
  public ContactResolvedEventBase()
  {
    // Matches is allocated in the attribute declaration
  }

  //--------------------------------------------------
  // Methods
  //--------------------------------------------------

  /** 
   * Getter for Query attribute
   * @return the Query attribute
   */
  public String getQuery() 
  {
    return Query;
  }

  
  /** 
   * Setter for the Query attribute
   * @param val the Query attribute value
   */
  public void setQuery(String val) 
  {
    Query = val;
  }
  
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
   * Getter for Matches attribute
   * @return the Matches attribute
   */
  public List<Contact> getMatches() 
  {
    return Matches;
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
    return ModelFactory.getFactory().getClassMetaFromResource( ContactResolvedEvent.class, "/VPRuntimeModel.xml" );
  }
  
  /**
   * Getter for ClassMeta
   * @return the ClassMeta for this class
   */
  @Override
  public ClassMeta getClassMeta()
  {
    return ModelFactory.getFactory().getClassMetaFromResource( ContactResolvedEvent.class, "/VPRuntimeModel.xml" );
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
