/*
 * Event bean that takes its sender and field properties from ActionSafeReaderButtonEvent and
 * declares only its own numeric ID. It also looks up metadata for ActionForwardEvent and formats
 * itself through MDAUtil.
 */
package com.belviren.dialog.event.model;

import com.belviren.mda.model.ClassMeta;
import com.belviren.mda.util.MDAObject;
import com.belviren.mda.util.MDAUtil;
import com.belviren.mda.util.ModelFactory;

import java.io.Serializable;

public class ActionForwardEventBase extends ActionSafeReaderButtonEvent implements MDAObject, Serializable

{

  /**
   * getID and setID below override the inherited pair, so ID calls on this event use this field
   * rather than the superclass one.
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
  

  public final static String PROP_ID = "ID";

  public static ClassMeta getClassMetaStatic()
  {
    return ModelFactory.getFactory().getClassMetaFromResource(ActionForwardEvent.class, "/VPRuntimeModel.xml");
  }

  /**
   * Overrides the superclass lookup, so these events report ActionForwardEvent metadata instead of
   * ActionSafeReaderButtonEvent metadata.
   */
  public ClassMeta getClassMeta()
  {
    return ModelFactory.getFactory().getClassMetaFromResource(ActionForwardEvent.class, "/VPRuntimeModel.xml");
  }

  
  public String toString()
  { 
    return MDAUtil.toString(this);
  }
}
