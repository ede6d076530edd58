/*
 * Builds the subscription-cancelled status message: a new VMessage pairing
 * VVMessageCode.SubscriptionCancelled with a VText keyed by the VVMessage class name and the
 * constant's name. Otherwise it holds a numeric ID and framework metadata and string lookups keyed
 * by VVMessage.
 */
package com.belviren.voicepad.tagtoaction.model;

import com.belviren.common.VText;
import com.belviren.common.message.VMessage;
import com.belviren.mda.model.ClassMeta;
import com.belviren.mda.util.MDAObject;
import com.belviren.mda.util.MDAUtil;
import com.belviren.mda.util.ModelFactory;

import java.io.Serializable;

public class VVMessageBase
  implements MDAObject, Serializable
{
  public static final String PROP_ID = "ID";
  private long ID;
  
  public VVMessageBase()
  {
  }
  
  public long getID() { return ID; }
  public void setID(long val) { this.ID = val; }

  /**
   * Takes no values, so the VText gets an empty array; a new message is built on every call.
   */
  public static VMessage getSubscriptionCancelled()
  {
    return new VMessage(
            new VText(
      "com.belviren.voicepad.tagtoaction.model.VVMessage", 
      "SubscriptionCancelled", 
      new Object[0]), 
      VVMessageCode.SubscriptionCancelled);
  }

  /**
   * Gets the static meta for this class.
   */
  public static ClassMeta getClassMetaStatic() {
    return ModelFactory.getFactory().getClassMetaFromResource(VVMessage.class, "/VPRuntimeModel.xml");
  }
  
  /**
   * Gets the meta for this class.
   */
  public ClassMeta getClassMeta() {
    return ModelFactory.getFactory().getClassMetaFromResource(VVMessage.class, "/VPRuntimeModel.xml");
  }
  
  /**
   * @see com.belviren.mda.util.MDAUtil#toString
   */
  public String toString()
  {
    return MDAUtil.toString(this);
  }
}
