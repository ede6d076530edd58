/*
 * Holds compile-time boolean flags for CDMA/GSM SMS modes; only the DUOS flag is enabled.
 */
package com.sec.android.app;

public class SecProductFeature_RIL {
    public static final boolean SEC_PRODUCT_FEATURE_RIL_SMS_DUALMODE_CDMAGSM = false;
    public static final boolean SEC_PRODUCT_FEATURE_RIL_SMS_DUOS_CDMAGSM = true;
}
