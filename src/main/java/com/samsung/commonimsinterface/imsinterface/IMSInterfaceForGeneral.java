/*
 * Declares what a client can do with the IMS service. It can register listeners for connectivity,
 * registration, APCS and setting changes, and query registration state over mobile and Wi-Fi. It
 * can also trigger registration or deregistration, toggle VoLTE, video-call and Wi-Fi calling, and
 * read or write settings. Settings cross the interface as SparseArray<String>, an int-keyed map of
 * string values.
 */
package com.samsung.commonimsinterface.imsinterface;

import android.util.SparseArray;

import com.samsung.commonimsinterface.imscommon.IIMSListener;
import com.samsung.commonimsinterface.imscommon.IMSException;

public interface IMSInterfaceForGeneral {

    /** application interface register **/
    void registerForConnectivityStateChange(IIMSListener listener) throws IMSException;
    void deRegisterForConnectivityStateChange(IIMSListener listener) throws IMSException;
    void registerForRegisterStateChange(IIMSListener listener) throws IMSException;
    void deRegisterForRegisterStateChange(IIMSListener listener) throws IMSException;
    void registerForAPCSStateChange(IIMSListener listener) throws IMSException;
    void deRegisterForAPCSStateChange(IIMSListener listener) throws IMSException;
    /**
     * Stands apart from the per-network queries below, so each implementation decides which
     * networks count toward it.
     */
    boolean isRegistered();
    boolean isRegisteredToMobile();
    boolean isRegisteringToMobile();
    boolean isDeregisteredToMobile();
    boolean isDeregisteringToMobile();
    boolean isRegisteredToWiFi();
    boolean isRegisteringToWiFi();
    boolean isDeregisteredToWiFi();
    boolean isDeregisteringToWiFi();
    boolean isEnablingMobileData();
    boolean isDisablingMobileData();


    int getFeatureMask();
    boolean getServiceStatus();

    void manualRegister();
    void manualDeregister();
    boolean sendDeregister();
    /**
     * Unlike the no-argument form, this overload takes an int that names the network.
     */
    boolean sendDeregister(int networkType);
    boolean forceRestart();

    void enableWiFiCalling();
    void disableWiFiCalling();


    void setRegistrationFeatureTags(String serviceID, String[] featureTags);
    void sendInitialRegister(int networkType);

    void handleActionsOverEpdg();

    void setVoLTEFeatureEnable();
    void setVoLTEFeatureDisable();
    void setLTEVideoCallEnable();
    void setLTEVideoCallDisable();

    /** Call settings interface **/
    SparseArray<String> getIMSSettingValues(int[] cp_field) ;
    boolean updateIMSSettingValues(SparseArray<String> cp_map);
    /**
     * The matching deregister call takes only the listener, so the field array is named only when
     * registering.
     */
    void registerForSettingStateListener(IIMSListener listener, int[] cp_field) throws IMSException;
    void deRegisterForSettingStateListener(IIMSListener listener) throws IMSException;

    /** debug interface **/
    void setThirdPartyMode(boolean enable);

    /**
     * These getters report state; the setters above take no argument and return nothing, so
     * reading back here is the only way to see a toggle's effect.
     */
    boolean isVoLTEFeatureEnabled();
    boolean isLTEVideoCallEnabled();
}
