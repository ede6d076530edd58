package com.belviren.voicepad.workflow.model;

/**
 * Represents a condition that must be satisfied by a request for a rule to be satisfied.
 */
public class RequestConditionBase implements java.io.Serializable, com.belviren.mda.util.MDAObject{
/** Property name for <b>ServletName</b>. */
public static final String PROP_ServletName = "ServletName";
/** Property name for <b>MinVVSVersion</b>. */
public static final String PROP_MinVVSVersion = "MinVVSVersion";
/** Property name for <b>SoftwareName</b>. */
public static final String PROP_SoftwareName = "SoftwareName";
/** Property name for <b>MinSoftwareVersion</b>. */
public static final String PROP_MinSoftwareVersion = "MinSoftwareVersion";
/** Property name for <b>AppChannel</b>. */
public static final String PROP_AppChannel = "AppChannel";
/** Property name for <b>DeviceCarrier</b>. */
public static final String PROP_DeviceCarrier = "DeviceCarrier";
/** Property name for <b>DeviceCarrierCountry</b>. */
public static final String PROP_DeviceCarrierCountry = "DeviceCarrierCountry";
/** Property name for <b>Language</b>. */
public static final String PROP_Language = "Language";
/** Property name for <b>DeviceMake</b>. */
public static final String PROP_DeviceMake = "DeviceMake";
/** Property name for <b>DeviceModel</b>. */
public static final String PROP_DeviceModel = "DeviceModel";
/** Property name for <b>DeviceOSName</b>. */
public static final String PROP_DeviceOSName = "DeviceOSName";
/** Property name for <b>DeviceOS</b>. */
public static final String PROP_DeviceOS = "DeviceOS";
/** Property name for <b>DeviceID</b>. */
public static final String PROP_DeviceID = "DeviceID";
/** Property name for <b>AppID</b>. */
public static final String PROP_AppID = "AppID";
/** Property name for <b>LicenseClass</b>. */
public static final String PROP_LicenseClass = "LicenseClass";
/** Property name for <b>FeatureLevel</b>. */
public static final String PROP_FeatureLevel = "FeatureLevel";
/** Property name for <b>AutoTag</b>. */
public static final String PROP_AutoTag = "AutoTag";
/** Property name for <b>ID</b>. */
public static final String PROP_ID = "ID";

  private String ServletName;
  private String MinVVSVersion;
  private String SoftwareName;
  private String MinSoftwareVersion;
  private String AppChannel;
  private String DeviceCarrier;
  private String DeviceCarrierCountry;
  private String Language;
  private String DeviceMake;
  private String DeviceModel;
  private String DeviceOSName;
  private String DeviceOS;
  private String DeviceID;
  private String AppID;
  private String LicenseClass;
  private Integer FeatureLevel;
  private Boolean AutoTag;
  private long ID;

  /**
   * Get the value for ServletName.
   * @return ServletName
   */
  public String getServletName() {
    return ServletName;
  }

  /**
   * Set the value for ServletName.
   * @param pServletName
   */
  public void setServletName(String pServletName) {
    ServletName = pServletName;
  }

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
   * Get the value for SoftwareName.
   * @return SoftwareName
   */
  public String getSoftwareName() {
    return SoftwareName;
  }

  /**
   * Set the value for SoftwareName.
   * @param pSoftwareName
   */
  public void setSoftwareName(String pSoftwareName) {
    SoftwareName = pSoftwareName;
  }

  /**
   * Get the value for MinSoftwareVersion.
   * @return MinSoftwareVersion
   */
  public String getMinSoftwareVersion() {
    return MinSoftwareVersion;
  }

  /**
   * Set the value for MinSoftwareVersion.
   * @param pMinSoftwareVersion
   */
  public void setMinSoftwareVersion(String pMinSoftwareVersion) {
    MinSoftwareVersion = pMinSoftwareVersion;
  }

  /**
   * Get the value for AppChannel.
   * @return AppChannel
   */
  public String getAppChannel() {
    return AppChannel;
  }

  /**
   * Set the value for AppChannel.
   * @param pAppChannel
   */
  public void setAppChannel(String pAppChannel) {
    AppChannel = pAppChannel;
  }

  /**
   * Get the value for DeviceCarrier.
   * @return DeviceCarrier
   */
  public String getDeviceCarrier() {
    return DeviceCarrier;
  }

  /**
   * Set the value for DeviceCarrier.
   * @param pDeviceCarrier
   */
  public void setDeviceCarrier(String pDeviceCarrier) {
    DeviceCarrier = pDeviceCarrier;
  }

  /**
   * Get the value for DeviceCarrierCountry.
   * @return DeviceCarrierCountry
   */
  public String getDeviceCarrierCountry() {
    return DeviceCarrierCountry;
  }

  /**
   * Set the value for DeviceCarrierCountry.
   * @param pDeviceCarrierCountry
   */
  public void setDeviceCarrierCountry(String pDeviceCarrierCountry) {
    DeviceCarrierCountry = pDeviceCarrierCountry;
  }

  /**
   * Get the value for Language.
   * @return Language
   */
  public String getLanguage() {
    return Language;
  }

  /**
   * Set the value for Language.
   * @param pLanguage
   */
  public void setLanguage(String pLanguage) {
    Language = pLanguage;
  }

  /**
   * Get the value for DeviceMake.
   * @return DeviceMake
   */
  public String getDeviceMake() {
    return DeviceMake;
  }

  /**
   * Set the value for DeviceMake.
   * @param pDeviceMake
   */
  public void setDeviceMake(String pDeviceMake) {
    DeviceMake = pDeviceMake;
  }

  /**
   * Get the value for DeviceModel.
   * @return DeviceModel
   */
  public String getDeviceModel() {
    return DeviceModel;
  }

  /**
   * Set the value for DeviceModel.
   * @param pDeviceModel
   */
  public void setDeviceModel(String pDeviceModel) {
    DeviceModel = pDeviceModel;
  }

  /**
   * Get the value for DeviceOSName.
   * @return DeviceOSName
   */
  public String getDeviceOSName() {
    return DeviceOSName;
  }

  /**
   * Set the value for DeviceOSName.
   * @param pDeviceOSName
   */
  public void setDeviceOSName(String pDeviceOSName) {
    DeviceOSName = pDeviceOSName;
  }

  /**
   * Get the value for DeviceOS.
   * @return DeviceOS
   */
  public String getDeviceOS() {
    return DeviceOS;
  }

  /**
   * Set the value for DeviceOS.
   * @param pDeviceOS
   */
  public void setDeviceOS(String pDeviceOS) {
    DeviceOS = pDeviceOS;
  }

  /**
   * Get the value for DeviceID.
   * @return DeviceID
   */
  public String getDeviceID() {
    return DeviceID;
  }

  /**
   * Set the value for DeviceID.
   * @param pDeviceID
   */
  public void setDeviceID(String pDeviceID) {
    DeviceID = pDeviceID;
  }

  /**
   * Get the value for AppID.
   * @return AppID
   */
  public String getAppID() {
    return AppID;
  }

  /**
   * Set the value for AppID.
   * @param pAppID
   */
  public void setAppID(String pAppID) {
    AppID = pAppID;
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
  public RequestConditionBase() {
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
    getClassMetaFromResource(RequestCondition.class, "/VPRuntimeModel.xml");
  }

  /**
   * Get the ClassMeta for this MDAObject.
   * @return ClassMeta for this MDAObject
   */
  public com.belviren.mda.model.ClassMeta getClassMeta() {
    return com.belviren.mda.util.ModelFactory.getFactory().
    getClassMetaFromResource(RequestCondition.class, "/VPRuntimeModel.xml");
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
