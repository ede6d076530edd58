/*
 * Keeps an embedded dialog manager (EDM) switched on or off through a flag and brings it up on a
 * low-priority background thread from two OTA configuration files, of types EDM_TTA_CFG and
 * EDM_VVS_CFG. Startup goes through the public backgroundInit, which reads both files from the OTA
 * manager, while onNewFileVersions takes whichever of the two types an update carries and fills
 * the gap from the OTA manager. The worker thread runs under the component's destroy lock and
 * checks the shutdown state between steps. Each outcome goes to onFilesApplied: files taken into
 * use in the first set, files EDM failed to init with in the second, and files left unused in the
 * third.
 */
package com.belviren.sdk.internal;

import android.content.SharedPreferences;
import android.os.Handler;

import com.ixnotec.embeddeddialogmanager.EDM;
import com.belviren.sdk.SDKIsShutdownException;
import com.belviren.sdk.VLSdk;
import com.belviren.sdk.edm.VLEmbeddedDialogManager;
import com.belviren.core.internal.util.ApplicationAdapter;
import com.belviren.sdk.internal.settings.Language;
import com.belviren.sdk.internal.settings.Settings;
import com.belviren.sdk.ota.VLOtaUpdatesManagerCallback;
import com.belviren.sdk.ota.VLOtaUpdatesManagerFile;
import com.belviren.sdk.ota.VLOtaUpdatesManagerFileType;
import com.belviren.sdk.ota.VLOtaUpdatesManagerListener;
import com.belviren.sdk.ota.VLOtaUpdatesManagerModule;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Implementation of {@link VLEmbeddedDialogManager}
 */
public class VLEmbeddedDialogManagerImpl extends VLComponentImpl implements VLEmbeddedDialogManager, VLOtaUpdatesManagerListener {
    /**
     * Returned when registering for the EDM module; the public backgroundInit reports through it
     * because no update callback exists on that path.
     */
    private final VLOtaUpdatesManagerCallback otaUpdatesManagerCallback;
    /**
     * Starts false, so EDM stays off until setEnabled or the USE_EDM preference turns it on.
     */
    private Boolean enabled = false;
    /**
     * Holds the most recently started init thread. Each backgroundInit call replaces it, so
     * onDestroy and increasePriority only reach the newest one.
     */
    private Thread thread;
    private final SharedPreferences.OnSharedPreferenceChangeListener PREFERENCE_CHANGE_LISTENER = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(final SharedPreferences sharedPreferences, final String key) {
            // A null key is guarded against before the case-insensitive match.
            if (key != null && "USE_EDM".equalsIgnoreCase(key)) {
                // The current value is the default, so a removed key leaves the state unchanged.
                Boolean newEnabledValue = sharedPreferences.getBoolean("USE_EDM", enabled);
                if (!newEnabledValue.equals(enabled)) {
                    enabled = newEnabledValue;
                    // Turning off destroys EDM at once. Turning on only sets the flag, and EDM
                    // starts later through backgroundInit or increasePriority.
                    if (!enabled) {
                        EDM.getInstance().destroy();
                    }
                }
            }
        }
    };

    /**
     * Creates the component and registers it for settings changes and EDM OTA updates.
     *
     * @param componentManager The instance of Component Manager owning this {@code component}
     * @param mainHandler The instance of {@code Handler} responsible for main thread
     */
    public VLEmbeddedDialogManagerImpl(final VLComponentManager componentManager, final Handler mainHandler) {
        super(componentManager, mainHandler);
        SharedPreferences prefs = Settings.getSharedPreferences();
        prefs.registerOnSharedPreferenceChangeListener(PREFERENCE_CHANGE_LISTENER);
        otaUpdatesManagerCallback = VLSdk.getInstance().getOtaUpdatesManager().registerListener(VLOtaUpdatesManagerModule.EDM, this);
    }

    @Override
    void onDestroy() {
        SharedPreferences prefs = Settings.getSharedPreferences();
        // Unregistering stops the listener from changing the flag or destroying EDM after the
        // component is gone.
        prefs.unregisterOnSharedPreferenceChangeListener(PREFERENCE_CHANGE_LISTENER);
        if (thread != null) {
            // An interrupt only stops the thread if it comes before the isInterrupted check. After
            // that the run goes on until init returns or a shutdown check throws.
            thread.interrupt();
        }
        // EDM is destroyed whether or not it was enabled.
        EDM.getInstance().destroy();
    }

    @Override
    public boolean updateDynamicFeaturesConfig() {
        return EDM.getInstance().updateDynamicFeatureConfig(ApplicationAdapter.getInstance().getApplicationContext());
    }

    @Override
    public void onNewFileVersions(final Set<VLOtaUpdatesManagerFile> newFiles, final Language updatedLanguage, final VLOtaUpdatesManagerCallback callback) {
        // While disabled, every incoming file goes back in the third set, meaning unused.
        if (!isEnabled()) {
            callback.onFilesApplied(Collections.<VLOtaUpdatesManagerFile>emptySet(), Collections.<VLOtaUpdatesManagerFile>emptySet(), newFiles, null);
        } else {
            VLOtaUpdatesManagerFile ttaCfg = null;
            VLOtaUpdatesManagerFile vvsCfg = null;
            // Other file types are ignored, and if two files share a type the last one iterated
            // wins.
            for (VLOtaUpdatesManagerFile newFile : newFiles) {
                switch (newFile.getType()) {
                    case EDM_TTA_CFG:
                        ttaCfg = newFile;
                        break;
                    case EDM_VVS_CFG:
                        vvsCfg = newFile;
                        break;
                }
            }
            // For example, an update holding only a TTA file runs init with that file plus the
            // stored VVS file. An update holding neither type is reported entirely unused.
            if (ttaCfg == null && vvsCfg == null) {
                callback.onFilesApplied(Collections.<VLOtaUpdatesManagerFile>emptySet(), Collections.<VLOtaUpdatesManagerFile>emptySet(), newFiles, null);
            } else {
                backgroundInit(callback, ttaCfg, vvsCfg);
            }
        }
    }

    @Override
    public void backgroundInit() {
        if (isEnabled()) {
            backgroundInit(otaUpdatesManagerCallback, null, null);
        }
    }

    private void backgroundInit(final VLOtaUpdatesManagerCallback otaCallback, final VLOtaUpdatesManagerFile newTtaCfgFile, final VLOtaUpdatesManagerFile newVvsCfgFile) {
        // No running thread is checked for, so every call starts a new thread.
        thread = new Thread("EDM Initialization") {
            @Override
            public void run() {
                try {
                    synchronized (getDestroyLock()) {
                        if (isValid() && !isInterrupted()) {
                            // When this throws SDKIsShutdownException, the catch below ends the
                            // run without calling the callback.
                            checkShutdownState();
                            VLOtaUpdatesManagerFile ttaCfgFileToUse;
                            if (newTtaCfgFile != null) {
                                ttaCfgFileToUse = newTtaCfgFile;
                            } else {
                                ttaCfgFileToUse = VLSdk.getInstance().getOtaUpdatesManager().getFile(VLOtaUpdatesManagerFileType.EDM_TTA_CFG);
                            }
                            checkShutdownState();
                            VLOtaUpdatesManagerFile vvsCfgFileToUse;
                            if (newVvsCfgFile != null) {
                                vvsCfgFileToUse = newVvsCfgFile;
                            } else {
                                vvsCfgFileToUse = VLSdk.getInstance().getOtaUpdatesManager().getFile(VLOtaUpdatesManagerFileType.EDM_VVS_CFG);
                            }
                            // A missing file throws here. The general catch rewraps the exception
                            // on the worker thread, and no callback is made.
                            if (ttaCfgFileToUse == null || vvsCfgFileToUse == null) {
                                throw new IllegalStateException(
                                        "Not all required files provided for EDM by OTA updates. Next files are missed : "
                                                + (ttaCfgFileToUse == null ? VLOtaUpdatesManagerFileType.EDM_TTA_CFG + ", " : "")
                                                + (vvsCfgFileToUse == null ? VLOtaUpdatesManagerFileType.EDM_VVS_CFG : ""));
                            }

                            Set<VLOtaUpdatesManagerFile> appliedFiles = new HashSet<>();
                            if (newTtaCfgFile != null) {
                                appliedFiles.add(newTtaCfgFile);
                            }
                            if (newVvsCfgFile != null) {
                                appliedFiles.add(newVvsCfgFile);
                            }
                            // Only files from the update count as applied. On the startup path
                            // both arguments are null, so the two stored files are reported
                            // instead.
                            if (appliedFiles.isEmpty()) {
                                appliedFiles.add(ttaCfgFileToUse);
                                appliedFiles.add(vvsCfgFileToUse);
                            }
                            checkShutdownState();
                            if (!EDM.getInstance().init(ApplicationAdapter.getInstance().getApplicationContext(),
                                    VLSdk.getInstance().getAppVersion(),
                                    ttaCfgFileToUse.getFile(),
                                    vvsCfgFileToUse.getFile())) {
                                checkShutdownState();
                                // Init returned false, so the files tried are reported as failed
                                // in the second set.
                                otaCallback.onFilesApplied(Collections.<VLOtaUpdatesManagerFile>emptySet(), appliedFiles, Collections.<VLOtaUpdatesManagerFile>emptySet(), null);
                                //Try to initialize EDM again with the files currently provided by OTA
                                if (ttaCfgFileToUse.isInitialVersion() && vvsCfgFileToUse.isInitialVersion()) {
                                    throw new IllegalStateException("Initial ttacfg and vvscfg fiels are invalid. Cannot initialize EDM");
                                } else {
                                    backgroundInit(otaCallback, null, null);
                                }
                            } else {
                                otaCallback.onFilesApplied(appliedFiles, Collections.<VLOtaUpdatesManagerFile>emptySet(), Collections.<VLOtaUpdatesManagerFile>emptySet(), null);
                            }
                        }
                    }
                } catch (SDKIsShutdownException sisd) {
                    //inited files should not be used because SDK was shutdowned
                } catch (Exception e) {
                    // The exception is thrown on the worker thread, not to any caller.
                    throw new IllegalStateException("EDM Can not be initialized due to unknown error", e);
                }
            }
        };
        // Stays at minimum priority until increasePriority raises it.
        thread.setPriority(Thread.MIN_PRIORITY);
        thread.start();
    }

    @Override
    public boolean doesDependOnSettings() {
        return false;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void setEnabled(final boolean enabled) {
        // Unlike the preference listener, this neither destroys nor starts EDM.
        this.enabled = enabled;
    }

    @Override
    public void increasePriority() {
        if (enabled) {
            // Starts init if none has run. backgroundInit always assigns thread while enabled, so
            // the next line has a thread to raise, though it may be one that has already finished.
            if (thread == null) {
                backgroundInit();
            }
            thread.setPriority(Thread.NORM_PRIORITY);
        }
    }
}
