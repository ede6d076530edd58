package com.belviren.midas.settings;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.util.DisplayMetrics;

import com.belviren.core.internal.audio.AudioPlayerProxy;
import com.belviren.core.internal.audio.TTSRequest;
import com.belviren.core.internal.settings.LanguageDefaulter;
import com.belviren.core.internal.settings.LanguageSettings;
import com.belviren.core.internal.settings.Settings;
import com.belviren.core.internal.util.ClientSuppliedValues;
import com.belviren.midas.R;
import com.belviren.midas.samsungutils.SalesCodeProperties;
import com.belviren.sdk.internal.settings.Language;
import com.samsung.android.sdk.cover.ScoverManager;
import com.samsung.android.sdk.cover.ScoverState;
import com.samsung.wrapper.reflect.SystemPropertiesWrapper;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * The app's settings: the core {@link Settings} plus the device, GUI, terms, locale, car-mode and wake-up values
 * the app branches on.
 */
public class MidasSettings extends Settings {
    public enum DeviceType {
        PHONE, TABLET_HIGH_RESOLUTION, TABLET_LOW_RESOLUTION
    }

    /** Whether the wake-up recorder applies the audio clean-up; set from the wake-up intent. */
    public static boolean AudioSurgery = true;

    private static final Set<String> FEATURES = new HashSet<String>();
    private static Locale currentLocale;
    private static boolean seamlessWakeupStarted;
    private static boolean helpVisible;
    private static boolean musicLaunchedFromSvoice;

    private MidasSettings() {
    }

    public static String getString(int resId, Object... args) {
        return getContext().getString(resId, args);
    }

    // Device and GUI

    public static DeviceType getDeviceType() {
        Configuration config = getContext().getResources().getConfiguration();
        if (config.smallestScreenWidthDp < 600) {
            return DeviceType.PHONE;
        }
        return config.densityDpi >= DisplayMetrics.DENSITY_XHIGH ? DeviceType.TABLET_HIGH_RESOLUTION
                : DeviceType.TABLET_LOW_RESOLUTION;
    }

    public static boolean isKitkatGUI() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean isKitkatPhoneGUI() {
        return isKitkatGUI() && getDeviceType() == DeviceType.PHONE;
    }

    public static boolean isKitkatTabletGUI() {
        return isKitkatGUI() && getDeviceType() != DeviceType.PHONE;
    }

    public static boolean isKitkatTabletHighGUI() {
        return isKitkatGUI() && getDeviceType() == DeviceType.TABLET_HIGH_RESOLUTION;
    }

    public static boolean isKitkatTabletLowGUI() {
        return isKitkatGUI() && getDeviceType() == DeviceType.TABLET_LOW_RESOLUTION;
    }

    /** The "T" phone layout of another product line; this build uses the Kitkat GUI. */
    public static boolean isTPhoneGUI() {
        return false;
    }

    /** Galaxy S6 family (product "zero..."). */
    public static boolean isZeroDevice() {
        return SystemPropertiesWrapper.getInstance().get("ro.product.name").startsWith("zero");
    }

    /** Lollipop or later. */
    public static boolean isLOSDevice() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /** Samsung (System LSI) Exynos chipset. */
    public static boolean hasLSIChipset() {
        return SystemPropertiesWrapper.getInstance().get("ro.board.platform").toLowerCase(Locale.US).startsWith("exynos");
    }

    public static boolean isKDDIPhone() {
        return SalesCodeProperties.getInstance().isKDDIPhone();
    }

    /** Carriers that show "Galaxy" in place of the Samsung brand; none in this build. */
    public static boolean isReplaceSecBrandAsGalaxy() {
        return false;
    }

    public static boolean isWifiOnly(Context context) {
        return !context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }

    public static boolean isMobileDataConnected() {
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = cm == null ? null : cm.getActiveNetwork();
        NetworkCapabilities caps = network == null ? null : cm.getNetworkCapabilities(network);
        return caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
    }

    public static boolean isTalkBackOn(Context context) {
        return ClientSuppliedValues.isTalkbackOn();
    }

    public static boolean hasFeature(String feature) {
        return FEATURES.contains(feature);
    }

    /** A tablet has no earpiece, so calls use the speaker. */
    public static void makeFeatureForTablet() {
        if (getDeviceType() != DeviceType.PHONE) {
            FEATURES.add("no_receiver_in_call");
        }
    }

    /** Samsung's multi-window is not offered; the manifest makes the activities non-resizeable. */
    public static void disableMultiWindowFeature(Activity activity) {
    }

    /** Samsung's flip cover is open, or there is none. */
    public static boolean isCoverOpened() {
        ScoverState state = new ScoverManager(getContext()).getCoverState();
        return state == null || state.getSwitchState();
    }

    /** Says that what was asked needs the cover open. */
    public static void playCoverUnsupportedTTS() {
        AudioPlayerProxy.play(TTSRequest.getRequest(getContext().getString(R.string.sview_cover_alwaysmicon)), null);
    }

    // Terms and notifications

    public static boolean isTOSAccepted() {
        return getBoolean("terms_accepted_cloud", false) && getBoolean("terms_accepted_embedded", false);
    }

    public static boolean isSamsungDisclaimerAccepted() {
        return getBoolean("samsung_disclaimer_accepted", false);
    }

    public static void setSamsungDisclaimerAccepted(boolean accepted) {
        setBoolean("samsung_disclaimer_accepted", accepted);
    }

    public static boolean isAllNotificationsAccepted() {
        return getBoolean("all_notifications_accepted", false);
    }

    public static void setNotificationAccepted(String version, boolean accepted) {
        Set<String> versions = new HashSet<String>(
                getSharedPreferences().getStringSet("accepted_notifications", new HashSet<String>()));
        if (accepted) {
            versions.add(version);
        } else {
            versions.remove(version);
        }
        setStringSet("accepted_notifications", versions);
    }

    public static boolean isHandsFreeInformationAccepted() {
        return getBoolean("hands_free_information_accepted", false);
    }

    public static void setHandsFreeInformationAccepted(boolean accepted) {
        setBoolean("hands_free_information_accepted", accepted);
    }

    public static void setLocationEnabled(boolean enabled) {
        setBoolean("location_enabled", enabled);
    }

    public static void setShowAgainBackgroundData(boolean show) {
        setBoolean("show_again_background_data", show);
    }

    // Locale

    /** The locale of the application language. */
    public static Locale getCurrentLocale() {
        if (currentLocale == null) {
            updateCurrentLocale();
        }
        return currentLocale;
    }

    public static void updateCurrentLocale() {
        Language language = Language.fromBelvirenLanguage(getLanguageApplication());
        currentLocale = language != null ? language.getLocale() : Locale.US;
    }

    public static Locale getSystemLocale() {
        return getContext().getResources().getConfiguration().getLocales().get(0);
    }

    /** Makes sure the application language is set and supported, else applies the default one. */
    public static void languageSupportListCheck() {
        Language language = Language.fromBelvirenLanguage(getString("language", null));
        if (language == null || !LanguageSettings.isLanguageSupported(language)) {
            setLanguageApplication(LanguageDefaulter.getDefaultLanguage(getContext()), getContext());
            updateCurrentLocale();
        }
    }

    public static String getHomeMainPrompt() {
        return getContext().getString(R.string.home_main_prompt);
    }

    // Car mode

    public static boolean hasCarModeApp() {
        try {
            getContext().getPackageManager().getPackageInfo(ClientSuppliedValues.getCarModePackageName(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean offerCarMode() {
        return hasCarModeApp();
    }

    /** The phone's own driving mode (a Samsung system setting) exists. */
    public static boolean offerPhoneCarMode() {
        try {
            android.provider.Settings.System.getInt(getContext().getContentResolver(), "driving_mode_on");
            return true;
        } catch (android.provider.Settings.SettingNotFoundException e) {
            return false;
        }
    }

    public static boolean isCarModeSupported() {
        return hasCarModeApp();
    }

    public static boolean isCarModeEnabled() {
        return Settings.isCarModeEnabled();
    }

    // Wake-up

    public static boolean isSeamlessWakeupStarted() {
        return seamlessWakeupStarted;
    }

    public static void setSeamlessWakeupStarted(boolean started) {
        seamlessWakeupStarted = started;
    }

    public static boolean isSamsungDSPWakeupEnabled() {
        return getBoolean("samsung_wakeup_engine_enable", false);
    }

    public static boolean isGoogleDSPWakeupEnabled() {
        return getBoolean("gsa_alwayson_preference_enabled", false);
    }

    public static boolean isAnyDSPWakeupEnabled() {
        return isSamsungDSPWakeupEnabled() || isGoogleDSPWakeupEnabled();
    }

    /** Samsung's sound detector (an accessibility setting) holds the microphone while it is on. */
    public static boolean isSoundDetectorSettingOn() {
        return android.provider.Settings.System.getInt(getContext().getContentResolver(), "sound_detector", 0) == 1;
    }

    /** Samsung's wake-up engine needs its DSP (Exynos); elsewhere it is switched off. */
    public static void checkVoiceWakeupFeature() {
        if (!hasLSIChipset()) {
            setBoolean("samsung_wakeup_engine_enable", false);
        }
    }

    // Misc

    public static boolean getHelpVisible() {
        return helpVisible;
    }

    public static void setHelpVisible(boolean visible) {
        helpVisible = visible;
    }

    public static boolean isNewAlarmConcept() {
        return getBoolean("is_new_alarm_concept", false);
    }

    public static void setNewAlarmConcept(boolean newConcept) {
        setBoolean("is_new_alarm_concept", newConcept);
    }

    public static boolean getMusicLaunchedFromSvoice() {
        return musicLaunchedFromSvoice;
    }

    public static void setMusicLaunchedFromSvoice(boolean launched) {
        musicLaunchedFromSvoice = launched;
    }
}
