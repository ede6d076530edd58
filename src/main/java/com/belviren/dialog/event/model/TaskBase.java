package com.belviren.dialog.event.model;

import com.belviren.mda.model.ClassMeta;
import com.belviren.mda.util.MDAObject;
import com.belviren.mda.util.MDAUtil;
import com.belviren.mda.util.ModelFactory;

import java.io.Serializable;

/**
 * Base class for Task
 */
public class TaskBase implements MDAObject, Serializable {

  //--------------------------------------------------
  // Constants
  //--------------------------------------------------

  public static final String PROP_ID = "ID";
  public static final String PROP_Id = "Id";
  public static final String PROP_Title = "Title";
  public static final String PROP_Date = "Date";
  public static final String PROP_ReminderDate = "ReminderDate";
  public static final String PROP_ReminderTime = "ReminderTime";
  public static final String PROP_ReminderSet = "ReminderSet";
  public static final String PROP_Complete = "Complete";

  //--------------------------------------------------
  // Attributes
  //--------------------------------------------------

  private long ID;

  private String Id;

  private String Title;

  private String Date;

  private String ReminderDate;

  private String ReminderTime;

  private Boolean ReminderSet;

  private Boolean Complete;

  //--------------------------------------------------
  // Constructors
  //--------------------------------------------------

  /**
   * Constructor
   */
  public TaskBase()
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
   * Getter for Title attribute
   * @return the Title attribute
   */
  public String getTitle() 
  {
    return Title;
  }

  
  /** 
   * Setter for the Title attribute
   * @param val the Title attribute value
   */
  public void setTitle(String val) 
  {
    Title = val;
  }
  
  /** 
   * Getter for Date attribute
   * @return the Date attribute
   */
  public String getDate() 
  {
    return Date;
  }

  
  /** 
   * Setter for the Date attribute
   * @param val the Date attribute value
   */
  public void setDate(String val) 
  {
    Date = val;
  }
  
  /** 
   * Getter for ReminderDate attribute
   * @return the ReminderDate attribute
   */
  public String getReminderDate() 
  {
    return ReminderDate;
  }

  
  /** 
   * Setter for the ReminderDate attribute
   * @param val the ReminderDate attribute value
   */
  public void setReminderDate(String val) 
  {
    ReminderDate = val;
  }
  
  /** 
   * Getter for ReminderTime attribute
   * @return the ReminderTime attribute
   */
  public String getReminderTime() 
  {
    return ReminderTime;
  }

  
  /** 
   * Setter for the ReminderTime attribute
   * @param val the ReminderTime attribute value
   */
  public void setReminderTime(String val) 
  {
    ReminderTime = val;
  }
  
  /** 
   * Getter for ReminderSet attribute
   * @return the ReminderSet attribute
   */
  public Boolean getReminderSet() 
  {
    return ReminderSet;
  }

  
  /** 
   * Setter for the ReminderSet attribute
   * @param val the ReminderSet attribute value
   */
  public void setReminderSet(Boolean val) 
  {
    ReminderSet = val;
  }
  
  /** 
   * Getter for Complete attribute
   * @return the Complete attribute
   */
  public Boolean getComplete() 
  {
    return Complete;
  }

  
  /** 
   * Setter for the Complete attribute
   * @param val the Complete attribute value
   */
  public void setComplete(Boolean val) 
  {
    Complete = val;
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
    return ModelFactory.getFactory().getClassMetaFromResource( Task.class, "/VPRuntimeModel.xml" );
  }
  
  /**
   * Getter for ClassMeta
   * @return the ClassMeta for this class
   */
  @Override
  public ClassMeta getClassMeta()
  {
    return ModelFactory.getFactory().getClassMetaFromResource( Task.class, "/VPRuntimeModel.xml" );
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
