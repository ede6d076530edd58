/*
 * Tracks module reinitialization across threads to decide when file metadata must be reloaded and
 * when an install-completed notice may go out. A module joins reinitializingModules when it starts
 * and moves into recentlyInitializedModules when it finishes successfully. Metadata loading is due
 * once no module is reinitializing and at least one has finished; fileMetadataUpdated closes that
 * cycle. A separate flag gates reinitialization and is consumed once.
 */
package com.belviren.sdk.internal.ota;

import com.belviren.sdk.internal.settings.Language;
import com.belviren.sdk.ota.VLOtaUpdatesManagerModule;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class OtaModulesInitInfo {

    private final AtomicBoolean filesMetadataUpdated = new AtomicBoolean(false);
    private final AtomicBoolean notifyInstallCompleted = new AtomicBoolean(false);
    private final Set<VLOtaUpdatesManagerModule> reinitializingModules = Collections.synchronizedSet(EnumSet.noneOf(VLOtaUpdatesManagerModule.class));
    private final Set<VLOtaUpdatesManagerModule> recentlyInitializedModules = Collections.synchronizedSet(EnumSet.noneOf(VLOtaUpdatesManagerModule.class));
    private volatile Language initializationLanguage = null;
    public synchronized void moduleInitializationStarted(VLOtaUpdatesManagerModule module, boolean initializeFromFiles, Language language) {
        reinitializingModules.add(module);
        // A start that does not read from files makes the loaded metadata out of date, so it must
        // be loaded again after this module finishes.
        if (!initializeFromFiles) {
            filesMetadataUpdated.compareAndSet(true, false);
        }
        // Only the VOCON module records a language; other modules leave the stored value as it is.
        if (VLOtaUpdatesManagerModule.VOCON == module) {
            initializationLanguage = language;
        }
    }

    public synchronized void moduleInitializedComplete(VLOtaUpdatesManagerModule module, boolean success) {
        reinitializingModules.remove(module);
        if (success) {
            recentlyInitializedModules.add(module);
        }
    }

    public synchronized boolean shouldFilesMetadataInfoBeLoaded() {
        // Example: VOCON starts with initializeFromFiles false and then completes successfully.
        // The flag is false, no module is reinitializing and the recent set holds VOCON, so this
        // returns true until fileMetadataUpdated runs.
        return !filesMetadataUpdated.get() && reinitializingModules.size() == 0 && recentlyInitializedModules.size() > 0;
    }

    public boolean isFilesMetadataUpdated() {
        return filesMetadataUpdated.get();
    }

    public synchronized void fileMetadataUpdated() {
        if (reinitializingModules.size() > 0) {
            throw new IllegalStateException("Files metadata loading started when all modules not initialized");
        }
        filesMetadataUpdated.compareAndSet(false, true);
        recentlyInitializedModules.clear();
        initializationLanguage = null;
    }

    public boolean isModuleRecentlyInitialized(VLOtaUpdatesManagerModule module) {
        return recentlyInitializedModules.contains(module);
    }

    public Language getInitializationLanguage() {
        return initializationLanguage;
    }

    public boolean isAllModulesInitializationCompleted() {
        return reinitializingModules.size() == 0;
    }

    public void installCompletedNotficationRequired() {
        notifyInstallCompleted.compareAndSet(false, true);
    }

    public boolean isModuleReinitializationAvailable(VLOtaUpdatesManagerModule module) {
        return notifyInstallCompleted.get() && !reinitializingModules.contains(module) && !recentlyInitializedModules.contains(module);
    }

    public boolean shouldNotifyInstallCompleted() {
        // compareAndSet clears the flag, so only one caller gets true for each request, and only
        // after every module has finished.
        return isAllModulesInitializationCompleted() && notifyInstallCompleted.compareAndSet(true, false);
    }
}
