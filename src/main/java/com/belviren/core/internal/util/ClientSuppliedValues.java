package com.belviren.core.internal.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.accessibility.AccessibilityManager;

import com.belviren.core.api.lmtt.LmttContentType;
import com.belviren.core.api.lmtt.LmttMode;
import com.belviren.core.facade.dialogflow.IDialogFlow;
import com.belviren.core.internal.safereader.SafeReaderObserver;
import com.belviren.core.internal.settings.Settings;

import java.util.EnumSet;
import java.util.Set;

/**
 * Values about the client and the device that the core asks for. Samsung's driving mode is read from its
 * Settings.System keys; on other devices they are absent and read as off.
 */
public final class ClientSuppliedValues {
    private static final String CAR_MODE_PACKAGE = "com.sec.android.app.automotive.carmode";
    private static final String MEMO_URI = "content://com.samsung.android.memo/memo";

    private static Object foregroundFocus;

    private ClientSuppliedValues() {
    }

    /** The memo application the memo domain reads and updates. */
    public static final class MemoApplicationInfo {
        private final Uri updateContentProviderUri;

        MemoApplicationInfo(Uri updateContentProviderUri) {
            this.updateContentProviderUri = updateContentProviderUri;
        }

        public Uri getUpdateContentProviderUri() {
            return updateContentProviderUri;
        }
    }

    private static Context context() {
        return ApplicationAdapter.getInstance().getApplicationContext();
    }

    private static int systemInt(String key) {
        ContentResolver resolver = context().getContentResolver();
        return android.provider.Settings.System.getInt(resolver, key, 0);
    }

    public static boolean isTalkbackOn() {
        AccessibilityManager am = (AccessibilityManager) context().getSystemService(Context.ACCESSIBILITY_SERVICE);
        return am != null && am.isEnabled() && am.isTouchExplorationEnabled();
    }

    public static boolean isAppCarModeEnabled() {
        return Settings.isCarModeEnabled();
    }

    public static boolean isPhoneDrivingModeEnabled() {
        return systemInt("driving_mode_on") == 1;
    }

    /** Incoming messages are read aloud in the phone's driving mode when its message notification is on. */
    public static boolean shouldIncomingMessagesReadout() {
        return isPhoneDrivingModeEnabled() && systemInt("driving_mode_message_notification") == 1;
    }

    public static boolean isVideoCallingSupported() {
        return context().getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY_IMS);
    }

    /** This client is the full application, not the associated (accessory) service only. */
    public static boolean supportsSVoiceAssociatedServiceOnly() {
        return false;
    }

    /** This client is not part of a multi-application (master/slave) set. */
    public static boolean isMdsoApplication() {
        return false;
    }

    /** Whether the Gear companion's voice provider is installed. */
    public static boolean isGearProviderExistOnPhone() {
        return context().getPackageManager().resolveContentProvider("com.samsung.android.svoiceprovider", 0) != null;
    }

    public static String getCarModePackageName() {
        return CAR_MODE_PACKAGE;
    }

    public static String getContactProviderName() {
        return context().getPackageName() + ".contacts";
    }

    public static String getSettingsProviderName() {
        return context().getPackageName() + ".settings";
    }

    public static String getHomeAddress() {
        return Settings.getString("car_nav_home_address", null);
    }

    public static int getMaxDisplayNumber() {
        return Settings.getMultiWidgetItemsInitialMax();
    }

    public static int getRegularWidgetMax() {
        return Settings.getMultiWidgetItemsInitialMax();
    }

    public static Set<LmttContentType> getSupportedLmttContentTypes(LmttMode mode) {
        return EnumSet.allOf(LmttContentType.class);
    }

    public static MemoApplicationInfo getMemoApplicationInfo() {
        return new MemoApplicationInfo(Uri.parse(MEMO_URI));
    }

    /** The dialog flow in the foreground takes the incoming alerts while it holds the focus. */
    public static synchronized void getForegroundFocus(IDialogFlow dialogFlow) {
        foregroundFocus = dialogFlow;
        SafeReaderObserver.watch(dialogFlow);
    }

    public static synchronized void releaseForegroundFocus(IDialogFlow dialogFlow) {
        if (foregroundFocus == dialogFlow) {
            foregroundFocus = null;
            SafeReaderObserver.unwatch();
        }
    }

    /** The holder of the foreground focus, or null. */
    public static synchronized Object getForegroundFocusHolder() {
        return foregroundFocus;
    }
}
