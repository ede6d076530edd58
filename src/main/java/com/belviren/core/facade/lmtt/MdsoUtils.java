package com.belviren.core.facade.lmtt;

import com.belviren.core.internal.lmtt.event.InternalMdsoUtils;

/**
* Static helper class to encapsulate Multiple Devices Single
* Orchestration common operations.
* Provides id references like contact provider authority
* for contact synchronization etc.
 * */
public final class MdsoUtils {
    /**
     * Checks 'slave' property
     * Returns true only if this device has no contact DB and 
     * waits contact information from some master device.
     * */
    public static boolean isSlave() {
        return InternalMdsoUtils.isSlave();
    }

    /**
     * Checks if this device is an alone 'master'
     * Returns true only if this device is designated to be a 
     * 'master' device, but no suitable 'slave' has been yet connected.
     * */
    public static boolean isMasterWithoutActiveSlave() {
        return InternalMdsoUtils.isMasterWithoutActiveSlave();
    }

    /**
     * Returns master contact provider authority
     * This value should be used to observe contact changes on master device
     * */
    public static String getMasterContactProviderAuthority() {
    	return InternalMdsoUtils.getMasterContactProviderAuthority();
    }
}
