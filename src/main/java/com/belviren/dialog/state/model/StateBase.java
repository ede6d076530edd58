package com.belviren.dialog.state.model;

import com.belviren.dialog.model.IForm;
import com.belviren.mda.model.ClassMeta;
import com.belviren.mda.util.MDAObject;
import com.belviren.mda.util.MDAUtil;
import com.belviren.mda.util.ModelFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("serial")
public class StateBase
  extends HistoryItem
  implements MDAObject, Serializable
{

  public static final String PROP_ID = "ID";
  public static final String PROP_KeyValues = "KeyValues";
  public static final String PROP_ActivePath = "ActivePath";
  public static final String PROP_Top = "Top";
  public static final String PROP_Confirm = "Confirm";

  private long ID;

  // default relationships
  private List<KeyValue> KeyValues = new ArrayList<KeyValue>();
  private IForm Top;
  private String ActivePath;
  private String Confirm;

  /**
   * Takes the value of IForm.getPath(), with the empty string representing the top level IForm.
   */
  public String getActivePath () {
    return this.ActivePath;
  }

  public void setActivePath (String val) {
    this.ActivePath = val;
  }

  public String getConfirm () {
    return this.Confirm;
  }

  public void setConfirm (String val) {
    this.Confirm = val;
  }

  public List<KeyValue> getKeyValues () {
    return this.KeyValues;
  }

  public IForm getTop () {
    return this.Top;
  }

  public void setTop (IForm val) {
    this.Top = val;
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
    return ModelFactory.getFactory().getClassMetaFromResource(State.class, "/VPRuntimeModel.xml");
  }

  /**
   * Returns the class meta-object of this object, loaded from the runtime model resource.
   */
  public ClassMeta getClassMeta () {
    return ModelFactory.getFactory().getClassMetaFromResource(State.class, "/VPRuntimeModel.xml");
  }

  /**
   * Returns a simple string of this object for debugging.
   */
  public String toString() {
    return MDAUtil.toString(this);
  }

}
