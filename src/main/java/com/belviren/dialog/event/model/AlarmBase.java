/*
 * Serializable bean for one alarm: a string Id, the days and time, set and repeat flags, and a
 * numeric ID. Each property has a getter, a setter and a PROP_ name constant. Metadata is looked
 * up for Alarm in /VPRuntimeModel.xml, and toString is delegated to MDAUtil.
 */
package com.belviren.dialog.event.model;

import com.belviren.mda.model.ClassMeta;
import com.belviren.mda.util.MDAObject;
import com.belviren.mda.util.MDAUtil;
import com.belviren.mda.util.ModelFactory;

import java.io.Serializable;

public class AlarmBase implements MDAObject, Serializable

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
  

  /**
   * Days and Time are kept as raw strings; this class does no parsing or format checking on them.
   */
  private String Days;
  public String getDays()
  {
     return Days;
  }
  
  public void setDays(String val)
  {
     this.Days = val;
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
  

  /**
   * Set and Repeat are boxed Booleans, so each can be null as well as true or false. A plain if
   * (getSet()) throws NullPointerException while the flag is unset.
   */
  private Boolean Set;
  public Boolean getSet()
  {
     return Set;
  }
  
  public void setSet(Boolean val)
  {
     this.Set = val;
  }
  

  private Boolean Repeat;
  public Boolean getRepeat()
  {
     return Repeat;
  }
  
  public void setRepeat(Boolean val)
  {
     this.Repeat = val;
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

  public final static String PROP_Days = "Days";

  public final static String PROP_Time = "Time";

  public final static String PROP_Set = "Set";

  public final static String PROP_Repeat = "Repeat";

  public final static String PROP_ID = "ID";

  public static ClassMeta getClassMetaStatic()
  {
    return ModelFactory.getFactory().getClassMetaFromResource(Alarm.class, "/VPRuntimeModel.xml");
  }

  public ClassMeta getClassMeta()
  {
    return ModelFactory.getFactory().getClassMetaFromResource(Alarm.class, "/VPRuntimeModel.xml");
  }

  
  public String toString()
  { 
    return MDAUtil.toString(this);
  }
}
