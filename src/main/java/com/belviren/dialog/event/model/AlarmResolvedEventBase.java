/*
 * Query event result that carries a match count and the list of matching Alarm objects, plus a
 * numeric ID. Metadata is looked up for AlarmResolvedEvent, and toString is delegated to MDAUtil.
 */
package com.belviren.dialog.event.model;

import com.belviren.mda.model.ClassMeta;
import com.belviren.mda.util.MDAObject;
import com.belviren.mda.util.MDAUtil;
import com.belviren.mda.util.ModelFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AlarmResolvedEventBase extends QueryEvent implements MDAObject, Serializable

{

  /**
   * Set on its own; nothing in this class keeps it equal to the size of Alarms.
   */
  private int NumMatches;
  public int getNumMatches()
  {
     return NumMatches;
  }
  
  public void setNumMatches(int val)
  {
     this.NumMatches = val;
  }
  

  /**
   * Starts as an empty ArrayList and has no setter. getAlarms returns this same list, so callers
   * fill it directly and never get null.
   */
  private List<Alarm> Alarms = new ArrayList<Alarm>();
  public  List<Alarm> getAlarms()
  {
     return Alarms;
  }
  

  /**
   * Primitive long, which stays 0 until setID is called.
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
  

  public final static String PROP_NumMatches = "NumMatches";

  public final static String PROP_Alarms = "Alarms";

  public final static String PROP_ID = "ID";

  public static ClassMeta getClassMetaStatic()
  {
    return ModelFactory.getFactory().getClassMetaFromResource(AlarmResolvedEvent.class, "/VPRuntimeModel.xml");
  }

  public ClassMeta getClassMeta()
  {
    return ModelFactory.getFactory().getClassMetaFromResource(AlarmResolvedEvent.class, "/VPRuntimeModel.xml");
  }

  
  public String toString()
  { 
    return MDAUtil.toString(this);
  }
}
