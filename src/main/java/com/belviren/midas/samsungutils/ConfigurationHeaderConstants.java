/*
 * Declares string constants only, with no logic or state: eleven X_VLCONF keys written in camel
 * case and two APP_TYPE values.
 */
package com.belviren.midas.samsungutils;

public class ConfigurationHeaderConstants {
    /**
     * The values are literal strings, so any code that compares against them depends on this exact
     * spelling and case.
     */
    public static final String APP_TYPE_ACCESSORY = "forAccessory";
    public static final String APP_TYPE_FULL = "full";
    public static final String X_VLCONF_APPLICATION_TYPE = "applicationType";
    public static final String X_VLCONF_APP_DRIVING_MODE = "isInDrivingMode";
    public static final String X_VLCONF_APP_LCD_STATE = "isLCDOff";
    public static final String X_VLCONF_EMERGENCY_MODE_SUPPORTED = "emergencyModeSupported";
    public static final String X_VLCONF_EYES_FREE = "isEyesFree";
    public static final String X_VLCONF_HAS_APP_CAR_MODE = "hasCarModeApp";
    public static final String X_VLCONF_OFFER_APP_CAR_MODE = "offerAppCarMode";
    public static final String X_VLCONF_OFFER_PHONE_CAR_MODE = "offerPhoneCarMode";
    public static final String X_VLCONF_PHONE_DRIVING_MODE = "isPhoneInDrivingMode";
    public static final String X_VLCONF_SALES_CODE = "salesCode";
    public static final String X_VLCONF_VIDEO_CALL_SUPPORTED = "videoCallSupported";
}
