/*
 * Serializable bean for a calendar appointment: id, title, date, time, duration, all-day and
 * read-only flags, location, invitee Contacts and a numeric ID. Scalar properties have a plain
 * getter and setter, and each property has a PROP_ name constant. The invitee list is exposed only
 * through its getter. Metadata is looked up for Appointment in /VPRuntimeModel.xml, and toString
 * is delegated to MDAUtil.
 */
package com.belviren.dialog.event.model;

import com.belviren.mda.model.ClassMeta;
import com.belviren.mda.util.MDAObject;
import com.belviren.mda.util.MDAUtil;
import com.belviren.mda.util.ModelFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AppointmentBase implements MDAObject, Serializable

{

  private String Id;
  public String getId()
  {
     return Id;
  }
  
  public void setId(String val)
  {
     this.Id = val;
  }
  

  private String Title;
  public String getTitle()
  {
     return Title;
  }
  
  public void setTitle(String val)
  {
     this.Title = val;
  }
  

  /**
   * Date, Time and Duration are plain strings; this class does no parsing or validation, so any
   * text is accepted.
   */
  private String Date;
  public String getDate()
  {
     return Date;
  }
  
  public void setDate(String val)
  {
     this.Date = val;
  }
  

  private String Time;
  public String getTime()
  {
     return Time;
  }
  
  public void setTime(String val)
  {
     this.Time = val;
  }
  

  private String Duration;
  public String getDuration()
  {
     return Duration;
  }
  
  public void setDuration(String val)
  {
     this.Duration = val;
  }
  

  /**
   * Primitive boolean that starts false, so an appointment is not all-day until setAllDay(true) is
   * called. It can never be null.
   */
  private boolean AllDay =  false;
  public boolean getAllDay()
  {
     return AllDay;
  }
  
  public void setAllDay(boolean val)
  {
     this.AllDay = val;
  }
  

  private String Location;
  public String getLocation()
  {
     return Location;
  }
  
  public void setLocation(String val)
  {
     this.Location = val;
  }
  

  /**
   * Also starts false. The flag is only stored here; none of this class's setters check it before
   * changing a value.
   */
  private boolean ReadOnly =  false;
  public boolean getReadOnly()
  {
     return ReadOnly;
  }
  
  public void setReadOnly(boolean val)
  {
     this.ReadOnly = val;
  }
  

  /**
   * An empty ArrayList from construction, with no setter. getInvitees hands out this live list, so
   * adding a Contact to the result changes the appointment itself.
   */
  private List<Contact> Invitees = new ArrayList<Contact>();
  public  List<Contact> getInvitees()
  {
     return Invitees;
  }
  

  /**
   * Numeric ID, 0 until set, and separate from the string Id above.
   */
  private long ID;
  public long getID()
  { 
     return ID;
  }
  
  public void setID(long val)
  {
     this.ID = val;
  }
  

  public final static String PROP_Id = "Id";

  public final static String PROP_Title = "Title";

  public final static String PROP_Date = "Date";

  public final static String PROP_Time = "Time";

  public final static String PROP_Duration = "Duration";

  public final static String PROP_AllDay = "AllDay";

  public final static String PROP_Location = "Location";

  public final static String PROP_ReadOnly = "ReadOnly";

  public final static String PROP_Invitees = "Invitees";

  public final static String PROP_ID = "ID";

  public static ClassMeta getClassMetaStatic()
  {
    return ModelFactory.getFactory().getClassMetaFromResource(Appointment.class, "/VPRuntimeModel.xml");
  }

  /**
   * Returns Appointment metadata from the factory given by ModelFactory.getFactory(), whatever the
   * runtime subclass is.
   */
  public ClassMeta getClassMeta()
  {
    return ModelFactory.getFactory().getClassMetaFromResource(Appointment.class, "/VPRuntimeModel.xml");
  }

  
  public String toString()
  { 
    return MDAUtil.toString(this);
  }
}
