package com.belviren.midas.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.belviren.core.internal.associatedservice.ApplicationQueryManager;
import com.belviren.core.internal.util.ApplicationAdapter;

import java.util.List;

public class LanguageSettingUtil {

    private static final String MDSO_CONFIG_PROVIDER_ACTION = "com.belviren.content.action.CONFIG_PROVIDER";

    /**
     * This method provides the language setting of the Master device.
     * @return language setting, or null if no provider is available
     */
    public static String getMasterLanguage() {
        String language = null;
        ProviderInfo providerInfo = getMasterConfigProvider();
        if (providerInfo != null) {
            language = getSetting(providerInfo, "language");
        }
        return language;
    }

    /**
     * This method returns the provider information from which is masterConfigProvider.
     * @return
     *  Case 1: Return ProviderInfo object.
     *  Case 2: Return null.
     */
    private static ProviderInfo getMasterConfigProvider() {

        Intent intent = new Intent(MDSO_CONFIG_PROVIDER_ACTION);
        PackageManager pm = ApplicationAdapter.getInstance().getApplicationContext().getPackageManager();
        List<ResolveInfo> resolveInfos = pm.queryIntentContentProviders(intent, 0);
        ProviderInfo providerInfo = null;

        if(resolveInfos != null && resolveInfos.size() > 0)
        {
            ResolveInfo resolveInfo = resolveInfos.get(0);
            providerInfo = resolveInfo.providerInfo;
        }
        return providerInfo;
    }

    /**
     * This method is used set change language.
     * @param value locale code which needs to change language
     */
    public static void setMasterLanguage(String value) {
        ProviderInfo providerInfo = getMasterConfigProvider();
        if (providerInfo != null) {
            setSetting(providerInfo, "language", value);
        }
    }

    /**
     * This method provides the data stored in content provider using Application Query Manager.
     * @param provider Provider information from which Provider
     * @param key Key object which want to get from provider
     * @return stored value of key
     */
    private static String getSetting(ProviderInfo provider, String key) {
        String value = null;
        try {
            ApplicationQueryManager queryManager = new ApplicationQueryManager(
                    ApplicationAdapter.getInstance().getApplicationContext(),
                    ContentResolver.SCHEME_CONTENT + "://" + provider.authority
                            + "/" + "SETTINGS" + "/");

            value = queryManager.getValue(key);
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return value;
    }

    /**
     * This method provides boolean data stored in content provider using Application Query Manager.
     * @param provider Provider information from which Provider
     * @param key Key object which want to get from provider
     * @return stored value of key
     */
    private static boolean getBooleanSetting(ProviderInfo provider, String key) {
        String value = getSetting(provider, key);
        return value != null ? "true".equals(value) : false;
    }

    /**
     * This method is used to set data stored in content provider.
     * @param provider Provider information from which provider.
     * @param key Key object which want to set a value in provider
     * @param value value assigned to Key
     */
    private static void setSetting(ProviderInfo provider, String key, Object value)
    {
        try {
            ContentValues cv = buildContentValue(key, value);
            Uri setSettingUri = Uri.parse(ContentResolver.SCHEME_CONTENT + "://"
                    + provider.authority + "/" + "SETTINGS" + "/");
            ApplicationAdapter.getInstance().getApplicationContext().getContentResolver().update(setSettingUri, cv, null, null);
        } catch (IllegalArgumentException iArgEx) {
            iArgEx.printStackTrace();
        }
    }

    /**
     * This method used to put the Key value pair into ContentValue.
     * @param key Key object which needs to set a new value
     * @param value value assigned to Key
     * @return ContentValues object
     */
    static private ContentValues buildContentValue(String key, Object value) {
        ContentValues cv = new ContentValues();

        if (value instanceof String) {
            cv.put(key, (String) value);
        } else if (value instanceof Boolean) {
            cv.put(key, (Boolean) value);
        } else if (value instanceof Integer) {
            cv.put(key, (Integer) value);
        }
        return cv;
    }
}
