package com.belviren.dialog.event.model;

import com.belviren.mda.model.ClassMeta;
import com.belviren.mda.util.MDAObject;
import com.belviren.mda.util.MDAUtil;
import com.belviren.mda.util.ModelFactory;

import java.io.Serializable;

/**
 * Base class for ContentChangedEvent
 */
public class ContentChangedEventBase extends Event implements MDAObject, Serializable {

  //--------------------------------------------------
  // Constants
  //--------------------------------------------------

  public static final String PROP_ID = "ID";
  public static final String PROP_Key = "Key";
  public static final String PROP_Value = "Value";

  //--------------------------------------------------
  // Attributes
  //--------------------------------------------------

  private long ID;

  private String Key;

  private String Value;

  //--------------------------------------------------
  // Constructors
  //--------------------------------------------------

  /**
   * Constructor
   */
  public ContentChangedEventBase()
  {
  }

  //--------------------------------------------------
  // Methods
  //--------------------------------------------------

  /** 
   * Getter for Key attribute
   * @return the Key attribute
   */
  public String getKey() 
  {
    return Key;
  }

  
  /** 
   * Setter for the Key attribute
   * @param val the Key attribute value
   */
  public void setKey(String val) 
  {
    Key = val;
  }
  
  /** 
   * Getter for Value attribute
   * @return the Value attribute
   */
  public String getValue() 
  {
    return Value;
  }

  
  /** 
   * Setter for the Value attribute
   * @param val the Value attribute value
   */
  public void setValue(String val) 
  {
    Value = val;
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
    return ModelFactory.getFactory().getClassMetaFromResource( ContentChangedEvent.class, "/VPRuntimeModel.xml" );
  }
  
  /**
   * Getter for ClassMeta
   * @return the ClassMeta for this class
   */
  @Override
  public ClassMeta getClassMeta()
  {
    return ModelFactory.getFactory().getClassMetaFromResource( ContentChangedEvent.class, "/VPRuntimeModel.xml" );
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
