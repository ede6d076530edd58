/*
 * Adds a Type string and a numeric ID to Action, and gives metadata and string lookups keyed to
 * the LocalServerAction subclass.
 */
package com.belviren.voicepad.tagtoaction.model;

import com.belviren.mda.model.ClassMeta;
import com.belviren.mda.util.MDAObject;
import com.belviren.mda.util.MDAUtil;
import com.belviren.mda.util.ModelFactory;

import java.io.Serializable;

public class LocalServerActionBase
  extends Action
  implements MDAObject, Serializable
{
  public static final String PROP_Type = "Type";
  public static final String PROP_ID = "ID";
  private String Type;
  /**
   * Primitive long, so it reads 0 until setID is called.
   */
  private long ID;
  
  public LocalServerActionBase()
  {
  }
  
  public String getType() { return Type; }
  public void setType(String val) { this.Type = val; }

  public long getID() { return ID; }
  public void setID(long val) { this.ID = val; }

  /**
   * Gets the static meta for this class.
   */
  public static ClassMeta getClassMetaStatic() {
    // Keyed by LocalServerAction.class rather than this base class, so this method and
    // getClassMeta below ask for the same entry whatever the runtime class.
    return ModelFactory.getFactory().getClassMetaFromResource(LocalServerAction.class, "/VPRuntimeModel.xml");
  }
  
  /**
   * Gets the meta for this class.
   */
  public ClassMeta getClassMeta() {
    return ModelFactory.getFactory().getClassMetaFromResource(LocalServerAction.class, "/VPRuntimeModel.xml");
  }
  
  /**
   * @see com.belviren.mda.util.MDAUtil#toString
   */
  public String toString()
  {
    return MDAUtil.toString(this);
  }
}
