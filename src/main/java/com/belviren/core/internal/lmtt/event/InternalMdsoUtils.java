/*
 * Coordinates several installed apps that each expose a settings content provider found by a
 * shared intent action. The master is the first such provider whose SETTINGS report
 * multiapp.am_master as "true". Reads and writes of other apps' settings go through content URIs
 * built from each provider's authority. Events from other apps reach the master as a broadcast
 * targeted at its LmttReceiver. Each master lookup queries every discovered provider in turn, so
 * callers pay one content query per installed app until a master is found.
 */
package com.belviren.core.internal.lmtt.event;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.belviren.core.facade.lmtt.LmttReceiver;
import com.belviren.core.internal.associatedservice.ApplicationQueryManager;
import com.belviren.core.internal.settings.Settings;
import com.belviren.core.internal.util.ApplicationAdapter;
import com.belviren.core.internal.util.ClientSuppliedValues;

import java.util.ArrayList;
import java.util.List;

public class InternalMdsoUtils {

    /**
     * Intent action used to discover the master's contact content provider.
     */
    private static final String MDSO_CONTACT_PROVIDER = "com.belviren.content.action.CONTACT_PROVIDER";

    /**
     * Intent action used to discover the settings provider of every participating app, including
     * this one.
     */
    private static final String MDSO_CONFIG_PROVIDER = "com.belviren.content.action.CONFIG_PROVIDER";

    /**
     * True only when this app's own flag says it is not master and another package's provider
     * reports being master.
     */
    public static boolean isSlave() {
        return !isMaster() && otherMasterExists();
    }

    /**
     * Returns null when no master exists or the master's package does not expose exactly one
     * contact provider.
     */
    public static String getMasterContactProviderAuthority() {
        String contactAuthority = null;
        ProviderInfo contactProvider = getMasterContactProvider();
        if (contactProvider != null) {
            contactAuthority = contactProvider.authority;
        }
        return contactAuthority;
    }

    /**
     * True only when this app is master and no other package's provider reports tos_accepted as
     * "true"; a provider that cannot be read counts as not accepted.
     */
    public static boolean isMasterWithoutActiveSlave() {
        boolean retVal = false;
        if (isMaster()) {
            retVal = true;
            final String myPackage = getContext().getPackageName();
            List<ProviderInfo> configProviders = getConfigProviders();
            for (ProviderInfo providerInfo : configProviders) {
                if (!myPackage.equals(providerInfo.packageName)
                        && getBooleanSetting(providerInfo, "tos_accepted")) {
                    retVal = false;
                    break;
                }
            }
        }
        return retVal;
    }

    /**
     * An app that is not an MDSO application always counts as master; otherwise the local flag
     * decides, defaulting to false.
     */
    static boolean isMaster() {
        boolean isMaster;
        if (!ClientSuppliedValues.isMdsoApplication()) {
            isMaster = true;
        } else {
            isMaster = Settings.getBoolean("multiapp.am_master", false);
        }
        return isMaster;
    }

    /**
     * Only the first provider reporting master is considered; if that is this app's own provider,
     * the result is false.
     */
    static boolean otherMasterExists() {
        ProviderInfo masterConfigProvider = getMasterConfigProvider();
        boolean masterExists = false;
        if (masterConfigProvider != null) {
            String myPackage = getContext().getPackageName();
            if (!myPackage.equals(masterConfigProvider.packageName)) {
                masterExists = true;
            }
        }
        return masterExists;
    }

    /**
     * The flag is written locally before this app's language is pushed to every other app's
     * settings.
     */
    static void becomeMaster() {
        Settings.setBoolean("multiapp.am_master", true);
        final String myLanguage = Settings.getLanguageApplication();
        setLanguageToAllNodes(myLanguage);
    }

    static void setLanguageToAllNodes(String language) {
        final String myPackage = getContext().getPackageName();
        List<ProviderInfo> configProviders = getConfigProviders();
        for (ProviderInfo providerInfo : configProviders) {
            if (!myPackage.equals(providerInfo.packageName)) {
                setSetting(providerInfo, "language", language);
            }
        }
    }

    /**
     * Null when no master is found or its language setting cannot be read.
     */
    static String getMasterLanguage() {
        String language = null;
        ProviderInfo masterConfigProvider = getMasterConfigProvider();
        if (masterConfigProvider != null) {
            language = getSetting(masterConfigProvider, "language");
        }
        return language;
    }

    /**
     * Does nothing when no master exists; if this app is the master, its own provider is written.
     */
    static void setMasterSetting(String key, Object value) {
        ProviderInfo masterConfigProvider = getMasterConfigProvider();
        if (masterConfigProvider != null) {
            setSetting(masterConfigProvider, key, value);
        }
    }

    /**
     * Returns true as soon as a master package is found, even when that package is this app, and
     * before delivery is known. The explicit class name routes the broadcast to the master's
     * LmttReceiver only.
     */
    static boolean sendEventToMaster(String eventName) {
        boolean eventSent = false;
        String masterPackage = getMasterPackage();
        if (masterPackage != null) {
            eventSent = true;
            Intent intent = new Intent("com.belviren.mdso.action.SLAVE_EVENT");
            intent.putExtra("com.belviren.mdso.extra.EVENT_NAME", eventName);
            intent.setClassName(masterPackage, LmttReceiver.class.getName());
            Context context = ApplicationAdapter.getInstance()
                                                .getApplicationContext();
            context.sendBroadcast(intent);
        }
        return eventSent;
    }

    private static ProviderInfo getMasterContactProvider() {
        ProviderInfo contactProvider = null;
        final String providerPkg = getMasterPackage();
        if (providerPkg != null) {
            Intent providerIntent = new Intent(MDSO_CONTACT_PROVIDER);
            providerIntent.setPackage(providerPkg);
            Context appContext = getContext();
            PackageManager pm = appContext.getPackageManager();
            List<ResolveInfo> results = pm.queryIntentContentProviders(providerIntent, 0);
            // Zero or several matches both yield null, so an ambiguous master exposes no contact
            // authority.
            if (results.size() == 1) {
                contactProvider = results.get(0).providerInfo;
            }
        }
        return contactProvider;
    }

    private static String getMasterPackage() {
        String masterPackage = null;
        ProviderInfo masterConfigProvider = getMasterConfigProvider();
        if (masterConfigProvider != null) {
            masterPackage = masterConfigProvider.packageName;
        }
        return masterPackage;
    }

    /**
     * The order of the PackageManager results decides which provider wins if more than one reports
     * master.
     */
    private static ProviderInfo getMasterConfigProvider() {
        ProviderInfo master = null;
        List<ProviderInfo> configProviders = getConfigProviders();
        for (ProviderInfo providerInfo : configProviders) {
            if (getBooleanSetting(providerInfo, "multiapp.am_master")) {
                master = providerInfo;
                break;
            }
        }
        return master;
    }

    private static List<ProviderInfo> getConfigProviders() {
        Intent providerIntent = new Intent(MDSO_CONFIG_PROVIDER);
        Context appContext = getContext();
        PackageManager pm = appContext.getPackageManager();
        List<ResolveInfo> configResults = pm.queryIntentContentProviders(providerIntent, 0);
        List<ProviderInfo> providers = new ArrayList<ProviderInfo>(configResults.size());
        for (ResolveInfo resInfo : configResults) {
            providers.add(resInfo.providerInfo);
        }
        return providers;
    }

    /**
     * Only the exact string "true" counts; null, failed reads and any other text give false.
     */
    private static boolean getBooleanSetting(ProviderInfo providerInfo, String key) {
        boolean result = false;
        String settingValue = getSetting(providerInfo, key);
        if (settingValue != null) {
            result = "true".equals(settingValue);
        }
        return result;
    }

    /**
     * Any exception from building the query or reading the value is swallowed and yields null.
     */
    private static String getSetting(ProviderInfo providerInfo, String key) {
        String result = null;
        try {
            ApplicationQueryManager resolver = new ApplicationQueryManager(getContext(), "content://" + providerInfo.authority + "/SETTINGS/");

            result = resolver.getValue(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Only IllegalArgumentException is caught here; other exceptions from the update reach the
     * caller.
     */
    private static void setSetting(ProviderInfo providerInfo, String key, Object value) {
        try {
            ContentValues cValues = buildContentValue(key, value);
            Uri uriValue = Uri.parse("content://" + providerInfo.authority + "/SETTINGS/");
            getContext().getContentResolver()
                        .update(uriValue, cValues, null, null);
        } catch (IllegalArgumentException iArgEx) {
            iArgEx.printStackTrace();
        }
    }

    /**
     * Values that are not a String, Boolean or Integer are not added, leaving the ContentValues
     * empty.
     */
    private static ContentValues buildContentValue(String key, Object value) {
        ContentValues cValues = new ContentValues();
        if (value instanceof String) {
            cValues.put(key, (String) value);
        } else if (value instanceof Boolean) {
            cValues.put(key, (Boolean) value);
        } else if (value instanceof Integer) {
            cValues.put(key, (Integer) value);
        }
        return cValues;
    }

    private static Context getContext() {
        return ApplicationAdapter.getInstance().getApplicationContext();
    }
}
