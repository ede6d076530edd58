package com.belviren.sdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.belviren.sdk.edm.VLEmbeddedDialogManager;
import com.belviren.sdk.filedownload.VLDownloadService;
import com.belviren.sdk.internal.VLComponentManager;
import com.belviren.sdk.internal.VLDownloadServiceImpl;
import com.belviren.sdk.internal.VLEmbeddedDialogManagerImpl;
import com.belviren.sdk.internal.VLOtaUpdatesManagerImpl;
import com.belviren.sdk.internal.VLTrainerImpl;
import com.belviren.sdk.internal.VLVoconManagerImpl;
import com.belviren.sdk.internal.recognizer.SRRecognizer;
import com.belviren.sdk.internal.recognizer.embedded.vocon.jni.NativeVoconInstance;
import com.belviren.sdk.internal.settings.Settings;
import com.belviren.sdk.ota.VLOtaUpdatesManager;
import com.belviren.sdk.training.VLTrainer;
import com.belviren.sdk.vocon.VLVoconManager;

/**
 * The sdk: creates its components (OTA updates, file download, Vocon, embedded dialog manager, trainer)
 * and gives access to them until it is destroyed.
 */
public final class VLSdk {
    private static final String USE_EDM = "USE_EDM";

    private static volatile VLSdk instance;
    private static Boolean embeddedRecognizerSupported;

    private final String appVersion;
    private final VLComponentManager componentManager;
    private volatile boolean valid = true;
    private VLOtaUpdatesManager otaUpdatesManager;
    private VLDownloadService downloadService;
    private VLVoconManager voconManager;
    private VLEmbeddedDialogManager embeddedDialogManager;
    private VLTrainer trainer;
    private SRRecognizer recognizer;

    private VLSdk(final String appVersion) {
        this.appVersion = appVersion;
        componentManager = new VLComponentManager(this);
    }

    /**
     * Creates the sdk and its components; the sdk created before, if any, is destroyed.
     *
     * @param context the application context
     * @return the new instance, also returned by {@link #getInstance()}
     */
    public static synchronized VLSdk create(final Context context) {
        if (instance != null) {
            instance.destroy();
        }
        String version = null;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // no version
        }
        VLSdk sdk = new VLSdk(version);
        // components look the sdk up while they are created
        instance = sdk;
        sdk.createComponents();
        return sdk;
    }

    private void createComponents() {
        Handler mainHandler = componentManager.getMainHandler();
        otaUpdatesManager = componentManager.add(new VLOtaUpdatesManagerImpl(componentManager, mainHandler));
        downloadService = componentManager.add(new VLDownloadServiceImpl(componentManager, mainHandler));
        voconManager = componentManager.add(new VLVoconManagerImpl(componentManager, mainHandler));
        embeddedDialogManager = componentManager.add(new VLEmbeddedDialogManagerImpl(componentManager, mainHandler));
        embeddedDialogManager.setEnabled(Settings.getPersistentBoolean(USE_EDM, false));
        embeddedDialogManager.backgroundInit();
        trainer = componentManager.add(new VLTrainerImpl(componentManager, mainHandler));
    }

    /**
     * @return the live instance
     * @throws SDKIsShutdownException if the sdk is not created or is destroyed
     */
    public static VLSdk getInstance() {
        VLSdk sdk = instance;
        if (sdk == null) {
            throw new SDKIsShutdownException("VLSdk is not initialized");
        }
        return sdk;
    }

    public static boolean isInitialized() {
        return instance != null;
    }

    /**
     * @return whether the native Vocon engine loads; when it doesn't, Vocon must not be initialized
     */
    public static synchronized boolean isEmbeddedRecognizerSupported() {
        if (embeddedRecognizerSupported == null) {
            try {
                NativeVoconInstance.getInstance();
                embeddedRecognizerSupported = true;
            } catch (LinkageError e) {
                embeddedRecognizerSupported = false;
            }
        }
        return embeddedRecognizerSupported;
    }

    /**
     * Destroys the components in the reverse order of their creation.
     */
    public void destroy() {
        synchronized (VLSdk.class) {
            if (instance == this) {
                instance = null;
            }
        }
        valid = false;
        componentManager.destroy();
    }

    public boolean isValid() {
        return valid;
    }

    public VLOtaUpdatesManager getOtaUpdatesManager() {
        return otaUpdatesManager;
    }

    public VLDownloadService getVLDownloadService() {
        return downloadService;
    }

    public VLVoconManager getVoconManager() {
        return voconManager;
    }

    public VLEmbeddedDialogManager getEmbeddedDialogManager() {
        return embeddedDialogManager;
    }

    public VLTrainer getTrainer() {
        return trainer;
    }

    /**
     * @return the recognizer that runs the speech and text recognitions
     */
    public synchronized SRRecognizer getRecognizer() {
        if (recognizer == null) {
            recognizer = new SRRecognizer();
        }
        return recognizer;
    }

    public boolean doesUseEDM() {
        return embeddedDialogManager.isEnabled();
    }

    public String getAppVersion() {
        return appVersion;
    }
}
