package com.belviren.voicepad.workflow.model;

/**
 * The top level class for all Workflow configuration in the Component.
 */
public class VVSWorkflowMetaBase implements java.io.Serializable, com.belviren.mda.util.MDAObject{
/** Property name for <b>ID</b>. */
public static final String PROP_ID = "ID";
/** Property name for <b>Workflows</b>. */
public static final String PROP_Workflows = "Workflows";

  private long ID;
  private java.util.Set<com.belviren.voicepad.workflow.model.Workflow> Workflows;

  /**
   * Default Constructor.
   */
  public VVSWorkflowMetaBase() {
    super();
    Workflows = new java.util.LinkedHashSet<com.belviren.voicepad.workflow.model.Workflow>();
  }

  /**
   * Get the surrogate primary key for this object.
   * @return ID
   */
  public long getID() {
    return ID;
  }

  /**
   * Set the value of ID.
   * @param pID
   */
  public void setID(long pID) {
    ID = pID;
  }

  /**
   * Gets the Workflows associated with this object.
   * @return Workflows
   */
  public java.util.Set<com.belviren.voicepad.workflow.model.Workflow> getWorkflows() {
    return Workflows;
  }

  /**
   * Get the static ClassMeta for this MDAObject.
   * @return ClassMeta for this MDAObject
   */
  public static com.belviren.mda.model.ClassMeta getClassMetaStatic() {
    return com.belviren.mda.util.ModelFactory.getFactory().
    getClassMetaFromResource(VVSWorkflowMeta.class, "/VPRuntimeModel.xml");
  }

  /**
   * Get the ClassMeta for this MDAObject.
   * @return ClassMeta for this MDAObject
   */
  public com.belviren.mda.model.ClassMeta getClassMeta() {
    return com.belviren.mda.util.ModelFactory.getFactory().
    getClassMetaFromResource(VVSWorkflowMeta.class, "/VPRuntimeModel.xml");
  }

  /**
   * Prints the state of the object.
   * @return State of the object
   */
  @Override
  public String toString() {
    return com.belviren.mda.util.MDAUtil.toString(this);
  }

}
