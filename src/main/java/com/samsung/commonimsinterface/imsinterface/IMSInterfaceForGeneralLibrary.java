/*
 * Implements the general IMS interface from one system property. isRegisteredToMobile reads
 * persist.radio.ims.reg, and isRegistered and getFeatureMask both derive from that read. Every
 * other state query returns false and getIMSSettingValues returns null. The command, setter and
 * listener methods do nothing. No state is kept, so calls may come in any order.
 */
package com.samsung.commonimsinterface.imsinterface;

import android.content.Context;
import android.os.SystemProperties;
import android.util.SparseArray;

import com.samsung.commonimsinterface.imscommon.IIMSListener;
import com.samsung.commonimsinterface.imscommon.IMSException;
import com.samsung.commonimsinterface.imscommon.IMSLog;

public class IMSInterfaceForGeneralLibrary implements IMSInterfaceForGeneral
{

    private final static String LOG_TAG = IMSInterfaceForGeneralLibrary.class.getSimpleName();
    /**
     * The context is not stored, so instances hold no state and any number can exist side by side.
     */
    public IMSInterfaceForGeneralLibrary(Context context) {


    }

   
    /**
     * Counts only mobile registration; isRegisteredToWiFi is not consulted and returns false here
     * anyway.
     */
    public boolean isRegistered()
    {
        IMSLog.d(LOG_TAG,"isRegistered()");
        return isRegisteredToMobile();
    }

   
    public boolean isRegisteredToMobile()
    {
        boolean _ret = false;
        IMSLog.d(LOG_TAG,"isRegisteredToMobile()");

        // Read fresh on every call with no caching, so the result follows the property's current
        // value; an unset property yields the default "false".
        String  _prop = SystemProperties.get("persist.radio.ims.reg", "false");
        // The case-insensitive match accepts "true", "TRUE" or "True"; any other value, such as
        // "1" or an empty string, leaves the result false.
        if (_prop.compareToIgnoreCase("true") == 0) {
            _ret = true;
        }

        // Logs the parsed boolean, not the raw property string.
        IMSLog.d(LOG_TAG,"isRegisteredToMobile(): read from system property : " + _ret);

        return _ret;
    }

        public boolean isRegisteringToMobile()
    {
        return false;
    }

        public boolean isDeregisteredToMobile()
    {
        return false;
    }

    
    public boolean isDeregisteringToMobile()
    {
        return false;
    }

        public boolean isRegisteredToWiFi()
    {
        return false;
    }

   
    public boolean isRegisteringToWiFi()
    {
        return false;
    }

    
    public boolean isDeregisteredToWiFi()
    {
        return false;
    }

    
    public boolean isDeregisteringToWiFi()
    {
        return false;
    }

    
    public boolean isEnablingMobileData()
    {
        return false;
    }

    
    public boolean isDisablingMobileData()
    {
        return false;
    }

    
    public int getFeatureMask()
    {
        IMSLog.d(LOG_TAG,"getFeatureMask()");
        // Trace: property "true" gives isRegistered true, so the mask is 2; any other value gives
        // 0. One call writes three debug lines, one from this method and two from isRegistered and
        // isRegisteredToMobile.
        if(isRegistered())
            return 2;

        return 0;
    }

    
    public boolean getServiceStatus()
    {
        return false;
    }

    
    public void manualRegister()
    {
    }

    
    public void manualDeregister()
    {
    }

    
    public boolean sendDeregister()
    {
        return false;
    }

    
    public boolean sendDeregister(int cause)
    {
        return false;
    }

    
    public boolean forceRestart()
    {
        return false;
    }

    public void enableWiFiCalling()
    {
    }

    public void disableWiFiCalling()
    {
    }
    
    public void setRegistrationFeatureTags(String serviceID, String featureTags[])
    {
    }

    
    public void sendInitialRegister(int networkType)
    {
    }

    
    public void handleActionsOverEpdg()
    {
    }

    
    public void setVoLTEFeatureEnable()
    {
    }

    
    public void setVoLTEFeatureDisable()
    {
    }

    
    public void setLTEVideoCallEnable()
    {
    }

    
    public void setLTEVideoCallDisable()
    {
    }

    
    public void setThirdPartyMode(boolean flag)
    {
    }

    
    /**
     * Returns null, not an empty SparseArray, whatever fields are asked for, so callers must check
     * for null before reading.
     */
    public SparseArray<String> getIMSSettingValues(int[] filed)
    {
        return null;
    }

    
    /**
     * Returns false for any map, including null, without reading it.
     */
    public boolean updateIMSSettingValues(SparseArray<String> mSettingsMap)
    {
        return false;
    }

    
    /**
     * The listener methods neither store the listener nor throw, so no callback ever arrives, and
     * deregistering an unknown listener has no effect.
     */
    public void registerForSettingStateListener(IIMSListener imslistener, int[] filed)
        throws IMSException
    {
    }

   
    public void deRegisterForSettingStateListener(IIMSListener imslistener)
        throws IMSException
    {
    }

    
    public void registerForConnectivityStateChange(IIMSListener imslistener)
        throws IMSException
    {
    }

    
    public void deRegisterForConnectivityStateChange(IIMSListener imslistener)
        throws IMSException
    {
    }

    
    public void registerForRegisterStateChange(IIMSListener imslistener)
        throws IMSException
    {
    }

    
    public void deRegisterForRegisterStateChange(IIMSListener imslistener)
        throws IMSException
    {
    }

    
    public void registerForAPCSStateChange(IIMSListener imslistener)
        throws IMSException
    {
    }

    
    public void deRegisterForAPCSStateChange(IIMSListener imslistener)
        throws IMSException
    {
    }

    
     /**
      * Stays false even after setVoLTEFeatureEnable, since that setter keeps no state;
      * isLTEVideoCallEnabled behaves the same way.
      */
     public boolean isVoLTEFeatureEnabled() {
    	return false;
    }
    
    
     public boolean isLTEVideoCallEnabled() {
    	return false;
    }
}
