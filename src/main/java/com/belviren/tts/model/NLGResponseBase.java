/*
 * Holds a response as a serializable bean made of an ID and two NLGSegment values, one for display
 * and one for speech. The setters store references as given, so a caller still holding a segment
 * can change the response's content. Metadata comes from the runtime model resource through the
 * model factory, keyed on NLGResponse, and toString is left to MDAUtil.
 */
package com.belviren.tts.model;

import com.belviren.mda.model.ClassMeta;
import com.belviren.mda.util.MDAObject;
import com.belviren.mda.util.MDAUtil;
import com.belviren.mda.util.ModelFactory;

import java.io.Serializable;

public class NLGResponseBase implements MDAObject, Serializable
{
  public static final String PROP_DisplayForm = "DisplayForm";
  public static final String PROP_ID = "ID";
  public static final String PROP_SpokenForm = "SpokenForm";

  /**
   * The display and spoken forms are independent; either may be null, or both may be the same
   * segment.
   */
  private NLGSegment DisplayForm;
  private long ID;
  private NLGSegment SpokenForm;

  public NLGResponseBase ()
  {
  }

  public NLGSegment getSpokenForm ()
  {
    return SpokenForm;
  }

  public void setSpokenForm ( NLGSegment val )
  {
    this.SpokenForm = val;
  }

  public NLGSegment getDisplayForm ()
  {
    return DisplayForm;
  }

  public void setDisplayForm ( NLGSegment val )
  {
    this.DisplayForm = val;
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
    // Keyed on NLGResponse.class, not on the runtime class.
    return ModelFactory.getFactory().getClassMetaFromResource(NLGResponse.class,"/VPRuntimeModel.xml");
  }
  
  public ClassMeta getClassMeta ()
  {
    return ModelFactory.getFactory().getClassMetaFromResource(NLGResponse.class,"/VPRuntimeModel.xml");
  }

  public String toString()
  {
  	return MDAUtil.toString(this);
  }

}
