/*
 * Abstract event bean, built on Event, that holds a string Id, the sender's name and phone, a
 * field Id and a numeric ID. Each property has a plain getter and setter and a PROP_ name
 * constant. Metadata is read from /VPRuntimeModel.xml through ModelFactory, and toString is
 * delegated to MDAUtil.
 */
package com.belviren.dialog.event.model;

import com.belviren.mda.model.ClassMeta;
import com.belviren.mda.util.MDAObject;
import com.belviren.mda.util.MDAUtil;
import com.belviren.mda.util.ModelFactory;

import java.io.Serializable;

public abstract class ActionSafeReaderButtonEventBase extends Event implements MDAObject, Serializable

{

  /**
   * Id, a String, and ID, a long declared below, are separate properties that differ only in
   * letter case. PROP_Id and PROP_ID keep their names apart.
   */
  private String Id;
  public String getId()
  {
     return Id;
  }
  
  public void setId(String val)
  {
     this.Id = val;
  }
  

  private String SenderName;
  public String getSenderName()
  {
     return SenderName;
  }
  
  public void setSenderName(String val)
  {
     this.SenderName = val;
  }
  

  private String SenderPhone;
  public String getSenderPhone()
  {
     return SenderPhone;
  }
  
  public void setSenderPhone(String val)
  {
     this.SenderPhone = val;
  }
  

  private String FieldId;
  public String getFieldId()
  {
     return FieldId;
  }
  
  public void setFieldId(String val)
  {
     this.FieldId = val;
  }
  

  /**
   * Primitive long, so it reads 0 until setID is called.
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

  public final static String PROP_SenderName = "SenderName";

  public final static String PROP_SenderPhone = "SenderPhone";

  public final static String PROP_FieldId = "FieldId";

  public final static String PROP_ID = "ID";

  public static ClassMeta getClassMetaStatic()
  {
    return ModelFactory.getFactory().getClassMetaFromResource(ActionSafeReaderButtonEvent.class, "/VPRuntimeModel.xml");
  }

  /**
   * Looks up ActionSafeReaderButtonEvent metadata whatever the runtime class is. A subclass that
   * needs its own metadata must override this, as ActionForwardEventBase does.
   */
  public ClassMeta getClassMeta()
  {
    return ModelFactory.getFactory().getClassMetaFromResource(ActionSafeReaderButtonEvent.class, "/VPRuntimeModel.xml");
  }

  
  public String toString()
  { 
    return MDAUtil.toString(this);
  }
}
