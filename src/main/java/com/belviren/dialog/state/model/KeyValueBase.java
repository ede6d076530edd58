package com.belviren.dialog.state.model;

import com.belviren.mda.model.ClassMeta;
import com.belviren.mda.util.MDAObject;
import com.belviren.mda.util.MDAUtil;
import com.belviren.mda.util.ModelFactory;

import java.io.Serializable;

@SuppressWarnings("serial")
public class KeyValueBase
  implements MDAObject, Serializable
{

  public static final String PROP_ID = "ID";
  public static final String PROP_Key = "Key";
  public static final String PROP_Value = "Value";

  private long ID;

  // default relationships
  private String Key;
  private String Value;

  public String getKey () {
    return this.Key;
  }

  public void setKey (String val) {
    this.Key = val;
  }

  public String getValue () {
    return this.Value;
  }

  public void setValue (String val) {
    this.Value = val;
  }

  /**
   * The object identifier protected by getter/setter methods, for optional use
   * by applications, and of type '(long)'.
   */
  public long getID () {
    return this.ID;
  }

  public void setID (long val) {
    this.ID = val;
  }

  /**
   * Static version of getClassMeta(), loaded from the runtime model resource.
   */
  public static ClassMeta getClassMetaStatic () {
    return ModelFactory.getFactory().getClassMetaFromResource(KeyValue.class, "/VPRuntimeModel.xml");
  }

  /**
   * Returns the class meta-object of this object, loaded from the runtime model resource.
   */
  public ClassMeta getClassMeta () {
    return ModelFactory.getFactory().getClassMetaFromResource(KeyValue.class, "/VPRuntimeModel.xml");
  }

  /**
   * Returns a simple string of this object for debugging.
   */
  public String toString() {
    return MDAUtil.toString(this);
  }

}
