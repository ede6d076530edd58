package com.belviren.dialog.event.model;

import com.belviren.mda.model.ClassMeta;
import com.belviren.mda.util.MDAObject;
import com.belviren.mda.util.MDAUtil;
import com.belviren.mda.util.ModelFactory;

import java.io.Serializable;

/**
 * Base class for Message
 */
public class MessageBase implements MDAObject, Serializable {

  //--------------------------------------------------
  // Constants
  //--------------------------------------------------

  public static final String PROP_ID = "ID";
  public static final String PROP_Id = "Id";
  public static final String PROP_SenderName = "SenderName";
  public static final String PROP_SenderPhone = "SenderPhone";

  //--------------------------------------------------
  // Attributes
  //--------------------------------------------------

  private long ID;

  private String Id;

  private String SenderName;

  private String SenderPhone;

  //--------------------------------------------------
  // Constructors
  //--------------------------------------------------

  /**
   * Constructor
   */
  public MessageBase()
  {
  }

  //--------------------------------------------------
  // Methods
  //--------------------------------------------------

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
   * Getter for SenderName attribute
   * @return the SenderName attribute
   */
  public String getSenderName() 
  {
    return SenderName;
  }

  
  /** 
   * Setter for the SenderName attribute
   * @param val the SenderName attribute value
   */
  public void setSenderName(String val) 
  {
    SenderName = val;
  }
  
  /** 
   * Getter for SenderPhone attribute
   * @return the SenderPhone attribute
   */
  public String getSenderPhone() 
  {
    return SenderPhone;
  }

  
  /** 
   * Setter for the SenderPhone attribute
   * @param val the SenderPhone attribute value
   */
  public void setSenderPhone(String val) 
  {
    SenderPhone = val;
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
    return ModelFactory.getFactory().getClassMetaFromResource( Message.class, "/VPRuntimeModel.xml" );
  }
  
  /**
   * Getter for ClassMeta
   * @return the ClassMeta for this class
   */
  @Override
  public ClassMeta getClassMeta()
  {
    return ModelFactory.getFactory().getClassMetaFromResource( Message.class, "/VPRuntimeModel.xml" );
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
