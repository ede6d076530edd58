package com.belviren.dialog.event.model;

import com.belviren.mda.model.ClassMeta;
import com.belviren.mda.util.MDAObject;
import com.belviren.mda.util.MDAUtil;
import com.belviren.mda.util.ModelFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Base class for Contact
 */
public class ContactBase implements MDAObject, Serializable {

  //--------------------------------------------------
  // Constants
  //--------------------------------------------------

  public static final String PROP_ID = "ID";
  public static final String PROP_Id = "Id";
  public static final String PROP_Name = "Name";
  public static final String PROP_Score = "Score";
  public static final String PROP_Addresses = "Addresses";

  //--------------------------------------------------
  // Attributes
  //--------------------------------------------------

  private long ID;

  private String Id;

  private String Name;

  private Float Score;

  private List<Address> Addresses = new ArrayList<Address>();

  //--------------------------------------------------
  // Constructors
  //--------------------------------------------------

  /**
   * Constructor
   */
  public ContactBase()
  {
    // Addresses is allocated in the attribute declaration
  }

  //--------------------------------------------------
  // Methods
  //--------------------------------------------------

  /** 
   * Getter for Name attribute
   * @return the Name attribute
   */
  public String getName() 
  {
    return Name;
  }

  
  /** 
   * Setter for the Name attribute
   * @param val the Name attribute value
   */
  public void setName(String val) 
  {
    Name = val;
  }
  
  /** 
   * Getter for Id attribute
   * @return the Id attribute
   */
  public String getId() 
  {
    return Id;
  }

  
  /** 
   * Setter for the Id attribute
   * @param val the Id attribute value
   */
  public void setId(String val) 
  {
    Id = val;
  }
  
  /** 
   * Getter for Score attribute
   * @return the Score attribute
   */
  public Float getScore() 
  {
    return Score;
  }

  
  /** 
   * Setter for the Score attribute
   * @param val the Score attribute value
   */
  public void setScore(Float val) 
  {
    Score = val;
  }
  
  /** 
   * Getter for Addresses attribute
   * @return the Addresses attribute
   */
  public List<Address> getAddresses() 
  {
    return Addresses;
  }

  
  /**
   * Getter for ID attribute.
   * @return the ID attribute
   */
  public long getID()
  {
    return ID;
  }
  
  /**
   * Setter for ID attribute.
   * @param val the ID attribute value
   */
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
    return ModelFactory.getFactory().getClassMetaFromResource( Contact.class, "/VPRuntimeModel.xml" );
  }
  
  /**
   * Getter for ClassMeta
   * @return the ClassMeta for this class
   */
  @Override
  public ClassMeta getClassMeta()
  {
    return ModelFactory.getFactory().getClassMetaFromResource( Contact.class, "/VPRuntimeModel.xml" );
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
