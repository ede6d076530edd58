package com.belviren.dialog.state.model;

import com.belviren.mda.model.ClassMeta;
import com.belviren.mda.util.MDAObject;
import com.belviren.mda.util.MDAUtil;
import com.belviren.mda.util.ModelFactory;

import java.io.Serializable;

@SuppressWarnings("serial")
public class StartDialogHistoryItemBase
  extends HistoryItem
  implements MDAObject, Serializable
{

  public static final String PROP_ID = "ID";
  public static final String PROP_TaskName = "TaskName";

  private long ID;

  // default relationships
  private String TaskName;

  public String getTaskName () {
    return this.TaskName;
  }

  public void setTaskName (String val) {
    this.TaskName = val;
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
    return ModelFactory.getFactory().getClassMetaFromResource(StartDialogHistoryItem.class, "/VPRuntimeModel.xml");
  }

  /**
   * Returns the class meta-object of this object, loaded from the runtime model resource.
   */
  public ClassMeta getClassMeta () {
    return ModelFactory.getFactory().getClassMetaFromResource(StartDialogHistoryItem.class, "/VPRuntimeModel.xml");
  }

  /**
   * Returns a simple string of this object for debugging.
   */
  public String toString() {
    return MDAUtil.toString(this);
  }

}
