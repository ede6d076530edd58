/*
 * Holds one piece of text with a numeric ID as a serializable bean; ID defaults to 0 and Text to
 * null until set. Metadata comes from the runtime model resource through the model factory, keyed
 * on NLGSegment, and toString is delegated to MDAUtil.
 */
package com.belviren.tts.model;

import com.belviren.mda.model.ClassMeta;
import com.belviren.mda.util.MDAObject;
import com.belviren.mda.util.MDAUtil;
import com.belviren.mda.util.ModelFactory;

import java.io.Serializable;

public class NLGSegmentBase implements MDAObject, Serializable
{
  public static final String PROP_ID = "ID";
  public static final String PROP_Text = "Text";

  private long ID;
  private String Text;

  public NLGSegmentBase ()
  {
  }

  public String getText ()
  {
    return Text;
  }

  public void setText ( String val )
  {
    this.Text = val;
  }

  public long getID ()
  {
    return ID;
  }

  public void setID ( long val )
  {
    this.ID = val;
  }

  public static ClassMeta getClassMetaStatic()
  {
    return ModelFactory.getFactory().getClassMetaFromResource(NLGSegment.class,"/VPRuntimeModel.xml");
  }
  
  public ClassMeta getClassMeta ()
  {
    return ModelFactory.getFactory().getClassMetaFromResource(NLGSegment.class,"/VPRuntimeModel.xml");
  }

  public String toString()
  {
  	return MDAUtil.toString(this);
  }

}
