/*
 * Holds the state of a request as a serializable bean: an attached context object, a numeric ID,
 * an optional index, a language and a type. The getters and setters do no checking, so any value,
 * including null, is stored as given. The PROP_ constants give each property's name as a string.
 * Class metadata is loaded by the model factory from the runtime model resource and keyed on the
 * NLGRequest subclass.
 */
package com.belviren.tts.model;

import com.belviren.mda.model.ClassMeta;
import com.belviren.mda.util.MDAObject;
import com.belviren.mda.util.MDAUtil;
import com.belviren.mda.util.ModelFactory;

import java.io.Serializable;

public class NLGRequestBase implements MDAObject, Serializable
{
  public static final String PROP_Context = "Context";
  public static final String PROP_ID = "ID";
  public static final String PROP_Index = "Index";
  public static final String PROP_Language = "Language";
  public static final String PROP_Type = "Type";

  /**
   * Typed only as MDAObject, so any model object can be attached; if it is not serializable,
   * serializing the request fails.
   */
  private MDAObject Context;
  private long ID;
  /**
   * Boxed, so it stays null until set, unlike ID, which defaults to 0.
   */
  private Integer Index;
  private String Language;
  private String Type;

  public NLGRequestBase ()
  {
  }

  public String getType ()
  {
    return Type;
  }

  public void setType ( String val )
  {
    this.Type = val;
  }

  public String getLanguage ()
  {
    return Language;
  }

  public void setLanguage ( String val )
  {
    this.Language = val;
  }

  public Integer getIndex ()
  {
    return Index;
  }

  public void setIndex ( Integer val )
  {
    this.Index = val;
  }

  public MDAObject getContext ()
  {
    return Context;
  }

  public void setContext ( MDAObject val )
  {
    this.Context = val;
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
    // Both lookups pass NLGRequest.class, so every subclass reports NLGRequest's metadata.
    return ModelFactory.getFactory().getClassMetaFromResource(NLGRequest.class,"/VPRuntimeModel.xml");
  }
  
  public ClassMeta getClassMeta ()
  {
    return ModelFactory.getFactory().getClassMetaFromResource(NLGRequest.class,"/VPRuntimeModel.xml");
  }

  public String toString()
  {
  	return MDAUtil.toString(this);
  }

}
