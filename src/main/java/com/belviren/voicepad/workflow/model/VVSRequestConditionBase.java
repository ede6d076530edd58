package com.belviren.voicepad.workflow.model;

/**
 * Represents a condition that must be satisfied by a request for a rule to be satisfied.
 */
public class VVSRequestConditionBase extends RequestCondition implements java.io.Serializable, com.belviren.mda.util.MDAObject{
/** Property name for <b>MinVVSVersion</b>. */
public static final String PROP_MinVVSVersion = "MinVVSVersion";
/** Property name for <b>LicenseClass</b>. */
public static final String PROP_LicenseClass = "LicenseClass";
/** Property name for <b>FeatureLevel</b>. */
public static final String PROP_FeatureLevel = "FeatureLevel";
/** Property name for <b>AutoTag</b>. */
public static final String PROP_AutoTag = "AutoTag";
/** Property name for <b>ID</b>. */
public static final String PROP_ID = "ID";

  private String MinVVSVersion;
  private String LicenseClass;
  private Integer FeatureLevel;
  private Boolean AutoTag;
  private long ID;

  /**
   * Get the value for MinVVSVersion.
   * @return MinVVSVersion
   */
  public String getMinVVSVersion() {
    return MinVVSVersion;
  }

  /**
   * Set the value for MinVVSVersion.
   * @param pMinVVSVersion
   */
  public void setMinVVSVersion(String pMinVVSVersion) {
    MinVVSVersion = pMinVVSVersion;
  }

  /**
   * Get the value for LicenseClass.
   * @return LicenseClass
   */
  public String getLicenseClass() {
    return LicenseClass;
  }

  /**
   * Set the value for LicenseClass.
   * @param pLicenseClass
   */
  public void setLicenseClass(String pLicenseClass) {
    LicenseClass = pLicenseClass;
  }

  /**
   * Get the value for FeatureLevel.
   * @return FeatureLevel
   */
  public Integer getFeatureLevel() {
    return FeatureLevel;
  }

  /**
   * Set the value for FeatureLevel.
   * @param pFeatureLevel
   */
  public void setFeatureLevel(Integer pFeatureLevel) {
    FeatureLevel = pFeatureLevel;
  }

  /**
   * Get the value for AutoTag.
   * @return AutoTag
   */
  public Boolean getAutoTag() {
    return AutoTag;
  }

  /**
   * Set the value for AutoTag.
   * @param pAutoTag
   */
  public void setAutoTag(Boolean pAutoTag) {
    AutoTag = pAutoTag;
  }

  /**
   * Default Constructor.
   */
  public VVSRequestConditionBase() {
    super();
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
   * Get the static ClassMeta for this MDAObject.
   * @return ClassMeta for this MDAObject
   */
  public static com.belviren.mda.model.ClassMeta getClassMetaStatic() {
    return com.belviren.mda.util.ModelFactory.getFactory().
    getClassMetaFromResource(VVSRequestCondition.class, "/VPRuntimeModel.xml");
  }

  /**
   * Get the ClassMeta for this MDAObject.
   * @return ClassMeta for this MDAObject
   */
  public com.belviren.mda.model.ClassMeta getClassMeta() {
    return com.belviren.mda.util.ModelFactory.getFactory().
    getClassMetaFromResource(VVSRequestCondition.class, "/VPRuntimeModel.xml");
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
