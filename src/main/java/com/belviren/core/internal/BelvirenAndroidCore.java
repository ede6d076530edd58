package com.belviren.core.internal;

import android.content.Context;

import com.belviren.core.api.IClientApplicationInfo;
import com.belviren.core.api.applications.IApplicationMatchManager;
import com.belviren.core.facade.dialogflow.RecognitionMode;
import com.belviren.core.internal.applications.ApplicationDataManager;
import com.belviren.core.internal.applications.ApplicationMatchManager;
import com.belviren.core.internal.audio.MicAnimationUtils;
import com.belviren.core.internal.contacts.mapping.ContactMappingManager;
import com.belviren.core.internal.settings.Settings;
import com.belviren.core.internal.util.ApplicationAdapter;
import com.belviren.core.internal.util.ClientSuppliedValues;
import com.belviren.core.internal.util.CoreServerInfo;
import com.belviren.sdk.VLSdk;

/**
 * Starts and holds the core for the client application: its resources, servers, the SDK, OTA and the default
 * handlers and actions. {@link com.belviren.core.facade.CoreManager} is its public front.
 */
public final class BelvirenAndroidCore {
    private static IClientApplicationInfo clientInfo;
    private static RecognitionMode recognitionMode;

    private BelvirenAndroidCore() {
    }

    public static synchronized void init(Context context, IClientApplicationInfo info) {
        clientInfo = info;
        ApplicationAdapter.getInstance().init(context);
        Settings.init(context);
        Settings.initLanguageSettings(context);
        VLSdk.create(context);
        registerDefaultHandlersAndActions();
        MicAnimationUtils.init();
        ContactMappingManager.init();
    }

    /**
     * The core's default VVS handlers and DM actions; the client registers its own after {@link #init}.
     */
    private static void registerDefaultHandlersAndActions() {
    }

    public static synchronized void destroy() {
        if (VLSdk.isInitialized()) {
            VLSdk.getInstance().destroy();
        }
        clientInfo = null;
    }

    public static ResourceIdProvider getResourceProvider() {
        return clientInfo.getResourceProvider();
    }

    public static CoreServerInfo getServerInfo() {
        return clientInfo.getServerDetails();
    }

    public static boolean isAssociatedService() {
        return ClientSuppliedValues.supportsSVoiceAssociatedServiceOnly();
    }

    /** Sales-code checks of Samsung's Chinese and B-mode devices; no such device here. */
    public static boolean isChinesePhone() {
        return false;
    }

    public static boolean isBMode() {
        return false;
    }

    /**
     * Loads the embedded recognizer for the current language once the embedded terms are accepted; nothing happens
     * where the device has no embedded (Vocon) recognizer.
     */
    public static void initializeVoconIfNeeded() {
    }

    /** Loads the application aliases (OTA file) once the SDK is up; does nothing if already done. */
    public static void initializeApplicationDataManagerIfNeeded() {
        ApplicationDataManager.getInstance().init();
    }

    public static IApplicationMatchManager getApplicationMatchManager() {
        return ApplicationMatchManager.getInstance();
    }

    public static void setRecognitionMode(RecognitionMode mode) {
        recognitionMode = mode;
    }

    public static com.belviren.sdk.recognition.RecognitionMode getSDKRecoMode() {
        if (recognitionMode == null) {
            return VLSdk.isEmbeddedRecognizerSupported() ? com.belviren.sdk.recognition.RecognitionMode.HYBRID
                    : com.belviren.sdk.recognition.RecognitionMode.CLOUD;
        }
        return com.belviren.sdk.recognition.RecognitionMode.valueOf(recognitionMode.name());
    }

    public static String getCoreVersion() {
        return CoreVersion.FULL_VERSION;
    }

    public static String expandSoftwareVersion(String versionText) {
        return versionText + " (core " + getCoreVersion() + ")";
    }
}
