package com.belviren.core.internal;

import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.belviren.core.api.IClientApplicationInfo;
import com.belviren.core.api.applications.IApplicationMatchManager;
import com.belviren.core.api.lmtt.LmttMode;
import com.belviren.core.facade.CoreRegistrar;
import com.belviren.core.facade.endpoints.IEndpointManager;
import com.belviren.core.facade.dialogflow.RecognitionMode;
import com.belviren.core.internal.applications.ApplicationDataManager;
import com.belviren.core.internal.applications.ApplicationMatchManager;
import com.belviren.core.internal.audio.MicAnimationUtils;
import com.belviren.core.internal.audio.PhoneListenerImpl;
import com.belviren.core.internal.contacts.mapping.ContactMappingManager;
import com.belviren.core.internal.dialogmanager.DialogFieldID;
import com.belviren.core.internal.dialogmanager.FieldIds;
import com.belviren.core.internal.endpoints.EndpointManager;
import com.belviren.core.internal.lmtt.LmttController;
import com.belviren.core.internal.ota.OtaManager;
import com.belviren.core.internal.settings.LanguageSettings;
import com.belviren.core.internal.settings.Settings;
import com.belviren.core.internal.terms.TermsManager;
import com.belviren.core.internal.util.ApplicationAdapter;
import com.belviren.core.internal.util.ClientSuppliedValues;
import com.belviren.core.internal.util.CoreServerInfo;
import com.belviren.core.internal.util.DynamicConfigUtil;
import com.belviren.sdk.VLSdk;
import com.belviren.sdk.internal.settings.Language;
import com.belviren.sdk.vocon.VLVoconManagerInitCallback;

/**
 * Starts and holds the core for the client application: its resources, servers, the SDK, OTA and the default
 * handlers and actions. {@link com.belviren.core.facade.CoreManager} is its public front.
 */
public final class BelvirenAndroidCore {
    private static IClientApplicationInfo clientInfo;
    private static RecognitionMode recognitionMode;
    private static final IEndpointManager ENDPOINT_MANAGER = new EndpointManager();
    private static PhoneListenerImpl phoneListener;

    private BelvirenAndroidCore() {
    }

    public static synchronized void init(Context context, IClientApplicationInfo info) {
        clientInfo = info;
        ApplicationAdapter.getInstance().init(context);
        Settings.init(context);
        Settings.initLanguageSettings(context);
        VLSdk.create(context);
        registerDefaultHandlersAndActions();
        OtaManager.init(info.getOtaListener(), info.getOtaFilesDirectoryPath());
        MicAnimationUtils.init();
        ContactMappingManager.init();
        DynamicConfigUtil.updateConfig();
        registerPhoneListener(context);
        initializeVoconIfNeeded();
        if (getTermsManager().isTermsCloudAccepted() || getTermsManager().isTermsEmbeddedAccepted()) {
            initializeApplicationDataManagerIfNeeded();
        }
    }

    /**
     * The core's default VVS handlers and DM actions: the tables of VVSDispatcher.setupStandardMappings and
     * DMActionFactory.setupStandardMappings, where each area adds its own; the client registers its handlers and
     * actions after {@link #init}.
     */
    private static void registerDefaultHandlersAndActions() {
        CoreRegistrar.setUpStandardActionMappings();
    }

    public static IEndpointManager getEndpointManager() {
        return ENDPOINT_MANAGER;
    }

    public static IEndpointManager getSmEndpointManager() {
        return ENDPOINT_MANAGER;
    }

    public static DialogFieldID getFieldId(FieldIds fieldId) {
        return ENDPOINT_MANAGER.getFieldId(fieldId);
    }

    /** A ringing phone cancels the dialog turn; reading the call state needs READ_PHONE_STATE. */
    private static void registerPhoneListener(Context context) {
        if (phoneListener == null
                && context.checkSelfPermission(android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            phoneListener = new PhoneListenerImpl();
            ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    /** Tears the core down: phone listener, application data, OTA and the SDK. */
    public static synchronized void destroy() {
        ContactMappingManager.shutdown();
        if (phoneListener != null) {
            ((TelephonyManager) ApplicationAdapter.getInstance().getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE))
                    .listen(phoneListener, PhoneStateListener.LISTEN_NONE);
            phoneListener = null;
        }
        ApplicationDataManager.getInstance().deinit();
        OtaManager.destroy();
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

    public static TermsManager getTermsManager() {
        return TermsManager.getInstance();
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
        final Language language = LanguageSettings.getLanguage();
        if (VLSdk.isEmbeddedRecognizerSupported() && VLSdk.isInitialized() && language != null
                && getTermsManager().isTermsEmbeddedAccepted()) {
            VLSdk.getInstance().getVoconManager().init(language, new VLVoconManagerInitCallback() {
                @Override
                public void onSlotUpdateRequested(Language language) {
                    // the embedded LMTT fills the slots of the new grammar
                    LmttController.getInstance().updateLanguage(LmttMode.EMBEDDED);
                }
            });
        }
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
