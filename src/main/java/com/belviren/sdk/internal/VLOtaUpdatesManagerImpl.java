/*
 * Runs over-the-air updates of module data files: it keeps metadata items in
 * OtaMetadataDbProvider, hands their state managers each batch to advance, gives modules the file
 * to load for each file type, and handles the modules' reports on applying them. Modules get files
 * through getFile and answer through onFilesApplied, which moves items forward, back or into
 * history and updates modulesInitializationTracker. Most work is posted onto a private worker
 * thread, and getHandler returns that thread's handler. The file-status listener is notified only
 * after the file metadata has been loaded and the server status is no longer UNKNOWN.
 * startOtaUpdate does nothing until init has set the client listener.
 */
package com.belviren.sdk.internal;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Pair;

import com.belviren.sdk.SDKIsShutdownException;
import com.belviren.core.internal.util.ApplicationAdapter;
import com.belviren.sdk.internal.ota.DraftVLOtaMetadataItem;
import com.belviren.sdk.internal.ota.FileUtils;
import com.belviren.sdk.internal.ota.MetaDataItemsBuildersFactory;
import com.belviren.sdk.internal.ota.OtaModulesInitInfo;
import com.belviren.sdk.internal.ota.OtaMoveToHistoryParams;
import com.belviren.sdk.internal.ota.metadatadb.CurrentlyUsedMetadataItem;
import com.belviren.sdk.internal.ota.metadatadb.DownloadMetadataItem;
import com.belviren.sdk.internal.ota.metadatadb.InitialProcessMetadataItem;
import com.belviren.sdk.internal.ota.metadatadb.OtaMetadataDbProvider;
import com.belviren.sdk.internal.ota.metadatadb.ReInitializationMetadataItem;
import com.belviren.sdk.internal.ota.metadatadb.UnusedMetadataItem;
import com.belviren.sdk.internal.ota.metadatadb.WaitReInitApproveMetadataItem;
import com.belviren.sdk.internal.settings.Language;
import com.belviren.sdk.internal.util.xmlParser.XmlParser;
import com.belviren.sdk.ota.OtaUtils;
import com.belviren.sdk.ota.VLOtaDownloadListener;
import com.belviren.sdk.ota.VLOtaFilesStatusUpdateListener;
import com.belviren.sdk.ota.VLOtaHistoryItemStatus;
import com.belviren.sdk.ota.VLOtaMetadataItem;
import com.belviren.sdk.ota.VLOtaUpdatesManager;
import com.belviren.sdk.ota.VLOtaUpdatesManagerCallback;
import com.belviren.sdk.ota.VLOtaUpdatesManagerFile;
import com.belviren.sdk.ota.VLOtaUpdatesManagerFileType;
import com.belviren.sdk.ota.VLOtaUpdatesManagerListener;
import com.belviren.sdk.ota.VLOtaUpdatesManagerModule;
import com.belviren.sdk.ota.VLOtaUpdatesNotifyListener;
import com.belviren.sdk.util.CollectionUtils;
import com.belviren.sdk.util.Predicate;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Serves as both the update manager and the callback handed to module listeners, so modules report
 * file results back into this same instance.
 */
public class VLOtaUpdatesManagerImpl extends VLComponentImpl implements VLOtaUpdatesManager, VLOtaUpdatesManagerCallback {

    /**
     * Separates the "name:version" entries built by getCurrentVersionFiles.
     */
    private static final String COMMA = ",";
    /**
     * Joins a file's cloud name to its version in getCurrentVersionFiles.
     */
    private static final String COLON = ":";
    /**
     * Version reported when a file type has no stored item, or when its stored version equals its
     * checksum.
     */
    private static final String DEFAULT_OTA_FILE_VERSION = "1";
    /**
     * Folder name appended to the application data directory by getBaseDirectoryPath.
     */
    private static final String OTA_FOLDER = "download";
    /**
     * Message stored with history entries for downloads whose MD5 matched no expected checksum.
     */
    private static final String CHECKSUM_ERROR_MESSAGE = "CheckSum verification error";

    /**
     * At most one listener per module; registerListener replaces an earlier one, and a present
     * entry is what isModuleCouldBeReinitialized checks.
     */
    private final EnumMap<VLOtaUpdatesManagerModule, VLOtaUpdatesManagerListener> listeners =
            new EnumMap<>(VLOtaUpdatesManagerModule.class);

    /**
     * Non-null only between init and onDestroy, and isInitialized reports exactly that.
     */
    private volatile VLOtaUpdatesNotifyListener vlOtaUpdatesListener;
    /**
     * Optional extra folder searched after the base directory for preinstalled files; it stays
     * null or empty when init received no path.
     */
    private volatile String initialDirectory;
    /**
     * General download listeners; each is notified once when a download completes without a
     * language, and then the list is cleared.
     */
    private List<VLOtaDownloadListener> downloadListeners = new CopyOnWriteArrayList<>();
    /**
     * One listener per language; a later downloadLanguage call for the same language replaces the
     * earlier entry, which then gets no callback.
     */
    private ConcurrentMap<Language, VLOtaDownloadListener> langDownloadListeners = new ConcurrentHashMap<>();
    /**
     * Tracks which modules have started or finished initialization, the language they used, and
     * whether file metadata has been loaded.
     */
    private final OtaModulesInitInfo modulesInitializationTracker = new OtaModulesInitInfo();
    /**
     * UNKNOWN until the first say-hello or OTA update. Success always sets UP_TO_DATE, but failure
     * only moves UNKNOWN to FAILED, so a failure never downgrades UP_TO_DATE.
     */
    private final AtomicReference<ServerInfoStatus> serverInfoUpdated = new AtomicReference<>(ServerInfoStatus.UNKNOWN);
    /**
     * Holds at most one pending refresh listener. refreshFileData claims the slot with
     * compareAndSet, and notifyFileStatusUpdated empties it with getAndSet.
     */
    private final AtomicReference<VLOtaFilesStatusUpdateListener> filesInfoUpdateListener =
            new AtomicReference<>();
    /**
     * One lock object per file type, so getFile calls for different types do not block each other.
     */
    private final EnumMap<VLOtaUpdatesManagerFileType, Object> syncObjects = new EnumMap<>(VLOtaUpdatesManagerFileType.class);

    /**
     * Handler on the private worker thread; it is nulled in onDestroy.
     */
    private Handler otaHandler;

    public VLOtaUpdatesManagerImpl(VLComponentManager manager, Handler handler) {
        super(manager, handler);
        // Every enum value gets a lock here, so syncObjects.get in getFile never returns null.
        for (final VLOtaUpdatesManagerFileType fileType : VLOtaUpdatesManagerFileType.values()) {
            syncObjects.put(fileType, new Object());
        }

        // Thread priority 1 on Android's process priority scale, where larger numbers mean lower
        // priority, so it runs just below the default.
        final HandlerThread ht = new HandlerThread("Ota worker thread", 1);
        ht.start();
        otaHandler = new Handler(ht.getLooper());
    }

    @Override
    void onDestroy() {
        // Dropping module listeners makes isModuleCouldBeReinitialized return false for every
        // module after destroy.
        listeners.clear();
        vlOtaUpdatesListener = null;
        initialDirectory = null;
        // Pending callbacks are removed before the looper quits, so no queued update step runs
        // after destroy.
        otaHandler.removeCallbacksAndMessages(null);
        otaHandler.getLooper().quit();
        // getHandler checks isValid under the destroy lock before returning this field, so callers
        // get SDKIsShutdownException rather than a null handler.
        otaHandler = null;
    }

    public boolean isInitialized() {
        return vlOtaUpdatesListener != null;
    }

    @Override
    public boolean doesDependOnSettings() {
        return false;
    }

    @Override
    public VLOtaUpdatesManagerCallback registerListener(VLOtaUpdatesManagerModule module, VLOtaUpdatesManagerListener listener) {
        if (listener != null) {
            this.listeners.put(module, listener);
        }
        return this;
    }

    @Override
    public boolean isModuleCouldBeReinitialized(VLOtaUpdatesManagerModule module) {
        return listeners.get(module) != null;
    }

    @Override
    public void init(VLOtaUpdatesNotifyListener listener, String otaFilesDirectoryPath) {
        // An empty or null path is allowed and means there is no extra folder. A non-empty path
        // must pass verifyDirectory, and the client listener is always required.
        if (listener == null || (!TextUtils.isEmpty(otaFilesDirectoryPath)
                && !FileUtils.verifyDirectory(new File(otaFilesDirectoryPath)))) {
            throw new IllegalArgumentException("OTA initialization failed. Cannot register empty client listener" +
                    " or given directory is wrong.");
        }
        vlOtaUpdatesListener = listener;
        initialDirectory = otaFilesDirectoryPath;
    }

    @Override
    public void unregisterListener(VLOtaUpdatesManagerModule module) {
        listeners.remove(module);
    }

    @Override
    public List<VLOtaMetadataItem> getVoconLanguagesList() {
        return OtaMetadataDbProvider.getInstance().getAllItemsWithExistingLanguage();
    }

    @Override
    public void onFilesApplied(Set<VLOtaUpdatesManagerFile> succeedFiles, final Set<VLOtaUpdatesManagerFile> failedFiles,
                               Set<VLOtaUpdatesManagerFile> abortedFiles, Language language) {
        try {
            // When checkShutdownState detects shutdown it throws SDKIsShutdownException, which the
            // catch at the end swallows, so nothing more happens.
            checkShutdownState();
            if (!CollectionUtils.isEmpty(failedFiles)) {
                // Metadata loading that is still pending is scheduled even on failure, so a
                // file-status listener waiting on it is not left hanging.
                if (modulesInitializationTracker.shouldFilesMetadataInfoBeLoaded()) {
                    loadPreInstalledFilesInfo(language);
                }
                modulesInitializationTracker.moduleInitializedComplete(failedFiles.iterator()
                        .next().getType().getModule(), false);
                // Aborted files join the succeeded ones so that both groups are rolled back to
                // their previous state together.
                succeedFiles.addAll(abortedFiles);
                handleFileApplyFailed(failedFiles);
                List<ReInitializationMetadataItem> itemsToRollBack = getReinitializationItemsFromFiles(succeedFiles);
                if (!CollectionUtils.isEmpty(itemsToRollBack)) {
                    // The whole batch goes through the first item's state manager, which receives
                    // the full list.
                    itemsToRollBack.get(0).getItemStateManager().moveToPreviousState(itemsToRollBack);
                }

            } else if (!CollectionUtils.isEmpty(abortedFiles)) {
                modulesInitializationTracker.moduleInitializedComplete(abortedFiles.iterator()
                        .next().getType().getModule(), false);
                // On abort the succeeded files are rolled back too, because the module did not
                // take the new set as a whole.
                abortedFiles.addAll(succeedFiles);
                List<ReInitializationMetadataItem> itemsToProcess = getReinitializationItemsFromFiles(abortedFiles);
                checkShutdownState();
                if (!CollectionUtils.isEmpty(itemsToProcess)) {
                    itemsToProcess.get(0).getItemStateManager().moveToPreviousState(itemsToProcess);
                }

            } else if (!CollectionUtils.isEmpty(succeedFiles)) {
                handleFileApplySuccess(succeedFiles, language);
            }
        } catch (SDKIsShutdownException ste) {
            //nop
        }
    }

    /**
     * Each item found at a failed file's local path gets an INIT_FAILED history entry, and the
     * whole batch is moved through the first item's state manager.
     */
    private void handleFileApplyFailed(final Set<VLOtaUpdatesManagerFile> failedFiles) {
        final Pair<List<VLOtaMetadataItem>, List<String>> items = getItemsByFiles(failedFiles);
        if (items.first.size() > 0) {
            final List<OtaMoveToHistoryParams> moveToHistoryParams = new ArrayList<>();
            for (VLOtaMetadataItem metadataItem : items.first) {
                moveToHistoryParams.add(new OtaMoveToHistoryParams(metadataItem,
                        VLOtaHistoryItemStatus.INIT_FAILED, "File initialization failed"));
            }
            items.first.get(0).getItemStateManager().moveToHistory(moveToHistoryParams);
        }
    }

    /**
     * Collects only items that are in the reinitializing state at each file's local path. Other
     * states are skipped, so the rollback never touches them.
     */
    private List<ReInitializationMetadataItem>
    getReinitializationItemsFromFiles(Set<VLOtaUpdatesManagerFile> files) {
        final List<ReInitializationMetadataItem> result = new ArrayList<>();
        for (VLOtaUpdatesManagerFile file : files) {
            for (VLOtaMetadataItem item : OtaMetadataDbProvider.getInstance()
                    .getItemsByLocalPath(file.getFile().getPath())) {
                if (item.isItemReinitializing()) {
                    result.add((ReInitializationMetadataItem) item);
                }
            }
        }
        return result;
    }

    /**
     * Marks the module initialized, then advances its items in two groups. Wait-approve items move
     * first and come back as reinitialization items, and then all reinitialization items move on
     * together.
     */
    private void handleFileApplySuccess(Set<VLOtaUpdatesManagerFile> succeedFiles, Language language) {
        modulesInitializationTracker.moduleInitializedComplete(succeedFiles.iterator().next().getType().getModule(), true);

        final List<ReInitializationMetadataItem> reInitItems = new ArrayList<>();
        final List<WaitReInitApproveMetadataItem> waitReInitItems = new ArrayList<>();
        loadItemsByFiles(succeedFiles, reInitItems, waitReInitItems);
        checkShutdownState();
        // Must run after loadItemsByFiles has split the items, because this step turns the waiting
        // group into reinitialization items for the move below.
        reInitItems.addAll(moveWaitReInitItemsToNextSate(waitReInitItems, language));

        if (!CollectionUtils.isEmpty(reInitItems)) {
            reInitItems.get(0).getItemStateManager().moveToNextState(reInitItems, language, getOriginalVLSdk());
        }
        // Follow-up steps run only after init. Once every module has finished, the client hears
        // updateCompleted only if installUpdates requested it, and the downloads folder is then
        // scanned.
        if (isInitialized()) {
            if (modulesInitializationTracker.shouldFilesMetadataInfoBeLoaded()) {
                loadPreInstalledFilesInfo(language);
            }
            if (modulesInitializationTracker.isAllModulesInitializationCompleted()) {
                if (modulesInitializationTracker.shouldNotifyInstallCompleted()) {
                    vlOtaUpdatesListener.updateCompleted();
                }
                loadRecentlyDownloadedFilesInfo();
            }
        }
    }

    /**
     * Fills the two output lists from the items at each file's path. The wait-approve check comes
     * first, and items in any other state are left out.
     */
    private void loadItemsByFiles(Set<VLOtaUpdatesManagerFile> files,
                                  List<ReInitializationMetadataItem> reInitItems,
                                  List<WaitReInitApproveMetadataItem> waitReInitItems) {
        final OtaMetadataDbProvider otaMetadataDbProvider = OtaMetadataDbProvider.getInstance();
        for (VLOtaUpdatesManagerFile file : files) {
            for (VLOtaMetadataItem item : otaMetadataDbProvider.getItemsByLocalPath(file.getFile().getPath())) {
                if (item.isItemWaitReinitialization()) {
                    waitReInitItems.add((WaitReInitApproveMetadataItem) item);
                } else if (item.isItemReinitializing()) {
                    reInitItems.add((ReInitializationMetadataItem) item);
                }
            }
        }
    }

    /**
     * After the state move, each item is re-read from the database by type, version and language.
     * The cast expects the stored item to be in the reinitialization state by then. An empty input
     * returns an empty list without touching the database.
     */
    private List<ReInitializationMetadataItem>
    moveWaitReInitItemsToNextSate(List<WaitReInitApproveMetadataItem> waitReInitItems, Language language) {
        final List<ReInitializationMetadataItem> reInitItems = new ArrayList<>();
        if (!CollectionUtils.isEmpty(waitReInitItems)) {
            waitReInitItems.get(0).getItemStateManager().moveToNextState(waitReInitItems, language, getOriginalVLSdk());
            final OtaMetadataDbProvider otaMetadataDbProvider = OtaMetadataDbProvider.getInstance();
            for (WaitReInitApproveMetadataItem item : waitReInitItems) {
                reInitItems.add((ReInitializationMetadataItem) otaMetadataDbProvider.getItem(item.getFileType(),
                        item.getVersion(), item.getLanguage()));
            }
        }
        return reInitItems;
    }

    /**
     * Returns two parallel lists, the items at the files' local paths and each item's atomic
     * operation id, in the same order.
     */
    private Pair<List<VLOtaMetadataItem>, List<String>>
    getItemsByFiles(Set<VLOtaUpdatesManagerFile> files) {
        final List<VLOtaMetadataItem> items = new ArrayList<>();
        final List<String> ids = new ArrayList<>();
        final OtaMetadataDbProvider otaMetadataDbProvider = OtaMetadataDbProvider.getInstance();
        for (VLOtaUpdatesManagerFile file : files) {
            for (final VLOtaMetadataItem item : otaMetadataDbProvider.getItemsByLocalPath(file.getFile().getPath())) {
                items.add(item);
                ids.add(item.getAtomicOperationId());
            }
        }
        return new Pair<>(items, ids);
    }

    @Override
    Handler getHandler() {
        // The destroy lock makes the validity check and the read of otaHandler one step, so
        // onDestroy cannot null the handler in between.
        synchronized (getDestroyLock()) {
            if (!isValid()) {
                throw new SDKIsShutdownException("getHandler for " + this + " : isValid=" + isValid() + ";");
            }
            return otaHandler;
        }
    }

    /**
     * The condition is checked again inside the posted task, because several calls may queue tasks
     * before the first one records that metadata was loaded.
     */
    private void loadPreInstalledFilesInfo(final Language language) {
        postSafelyAbortIfDestroyed("loadFilesInfo()", new Runnable() {
            @Override
            public void run() {
                if (modulesInitializationTracker.shouldFilesMetadataInfoBeLoaded()) {
                    checkShutdownState();
                    final List<VLOtaMetadataItem> items = new ArrayList<>();
                    // The base directory is scanned before initialDirectory. Since duplicates of a
                    // type and language are skipped, a file in the base directory wins over one of
                    // the same kind in the extra folder.
                    loadPreinstalledFiles(items, getBaseDirectoryPath());
                    if (!TextUtils.isEmpty(initialDirectory)) {
                        loadPreinstalledFiles(items, initialDirectory);
                    }

                    checkShutdownState();
                    OtaMetadataDbProvider.getInstance().batchSave(items);
                    checkShutdownState();
                    // process unused items.
                    final Language initLanguage = modulesInitializationTracker.getInitializationLanguage() == null
                            ? language : modulesInitializationTracker.getInitializationLanguage();
                    processUnusedItemsForPreInstalledFiles(items, initLanguage);
                    checkShutdownState();

                    modulesInitializationTracker.fileMetadataUpdated();

                    // Notifies only once the server outcome is known. UP_TO_DATE reports success
                    // and FAILED reports failure, while UNKNOWN leaves the listener waiting for
                    // notifySayHelloCompleted or an OTA update.
                    if (!ServerInfoStatus.UNKNOWN.equals(serverInfoUpdated.get())) {
                        notifyFileStatusUpdated(ServerInfoStatus.UP_TO_DATE.equals(serverInfoUpdated.get()));
                    }
                }
            }

            // Walks the whole directory tree below the given folder and offers every file to
            // addUniqueFileInfo.
            private void loadPreinstalledFiles(List<VLOtaMetadataItem> items, String directoryName) {
                final File curDirectory = new File(directoryName);
                checkShutdownState();
                for (File file : FileUtils.getAllFilesInDirectoryTree(curDirectory)) {
                    addUniqueFileInfo(file, items);
                }
            }

            // File names that map to no file type are ignored. A file whose type and language is
            // already in the list, or already ready to install in the database, is skipped.
            private void addUniqueFileInfo(File file, List<VLOtaMetadataItem> items) {
                final Pair<VLOtaUpdatesManagerFileType, Language>
                        fileInfo = VLOtaUpdatesManagerFileType.getFileTypeAndLanguageByFileName(file.getName());
                if (fileInfo.first != null && !isFileDataAlreadyLoaded(items, fileInfo)) {
                    final VLOtaMetadataItem item;
                    //item could be current if module initialization is ready
                    if (modulesInitializationTracker.isModuleRecentlyInitialized(fileInfo.first.getModule())
                            && (!fileInfo.first.isLocalizable() ||
                            fileInfo.second == modulesInitializationTracker.getInitializationLanguage())) {
                        item = CurrentlyUsedMetadataItem.initiateFromFile(file, fileInfo.first, fileInfo.second);
                    } else {
                        item = WaitReInitApproveMetadataItem.initiateFromFile(file, fileInfo.first, fileInfo.second);
                    }
                    // initiateFromFile may give null, and such a file adds no item.
                    if (item != null) {
                        items.add(item);
                    }
                }
            }
        });

    }

    /**
     * True when the type and language already occur among the items collected in this scan, or
     * among the database items ready to install.
     */
    private boolean
    isFileDataAlreadyLoaded(Collection<VLOtaMetadataItem> loadedItems,
                            Pair<VLOtaUpdatesManagerFileType, Language> fileData) {
        final VLOtaMetadataItem loadedItem = OtaUtils.getItemByFileTypeAndLanguage(loadedItems, fileData.first, fileData.second);

        return loadedItem != null ||
                !CollectionUtils.isEmpty(OtaMetadataDbProvider.getInstance()
                        .getReadyForInstallItemsByFileTypeAndLanguage(fileData.first, fileData.second));
    }

    /**
     * Each preinstalled item is compared with the first unused database item of the same type and
     * language. isItemShouldBeProcessed decides whether that unused item is started or deleted.
     * Removals run before processing, and items without an unused match are ignored.
     */
    private void processUnusedItemsForPreInstalledFiles(List<VLOtaMetadataItem> preInstalledFilesItems,
                                                        Language language) {
        final List<VLOtaMetadataItem> itemsProcessTo = new ArrayList<>();
        final List<UnusedMetadataItem> itemsRemoveTo = new ArrayList<>();
        final OtaMetadataDbProvider otaMetadataDbProvider = OtaMetadataDbProvider.getInstance();
        for (VLOtaMetadataItem item : preInstalledFilesItems) {
            List<VLOtaMetadataItem> dbItems = otaMetadataDbProvider.getUnusedItemsByFileTypeAndLanguage(item.getFileType(),
                    item.getLanguage());

            if (!CollectionUtils.isEmpty(dbItems)) {
                final UnusedMetadataItem unusedMetadataItem = (UnusedMetadataItem) dbItems.get(0);
                if (item.isItemShouldBeProcessed(unusedMetadataItem)) {
                    itemsProcessTo.add(unusedMetadataItem);
                } else {
                    itemsRemoveTo.add(unusedMetadataItem);
                }
            }
        }

        if (!CollectionUtils.isEmpty(itemsRemoveTo)) {
            otaMetadataDbProvider.remove(itemsRemoveTo);
        }

        if (!CollectionUtils.isEmpty(itemsProcessTo)) {
            //move to init step
            startProcessUnusedItems(itemsProcessTo, language);
        }
    }

    /**
     * Scans the app's external Downloads folder. A recognized file whose MD5 equals an expected
     * download item's checksum gets its path and modification time recorded and is advanced. When
     * no checksum matches, that type and language's download items go to history with a checksum
     * error.
     */
    private void loadRecentlyDownloadedFilesInfo() {
        postSafelyAbortIfDestroyed("loadFilesInfo()", new Runnable() {

            @Override
            public void run() {
                checkShutdownState();
                final List<VLOtaMetadataItem> items = new ArrayList<>();

                for (File file : FileUtils.getAllFilesInDirectoryTree(
                        ApplicationAdapter.getInstance().getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS))) {
                    checkShutdownState();
                    try {
                        final Pair<VLOtaUpdatesManagerFileType, Language>
                                fileInfo = VLOtaUpdatesManagerFileType.getFileTypeAndLanguageByFileName(file.getName());

                        if (fileInfo.first != null) {
                            // The hash is computed before the lookup so the predicate below can
                            // compare it with each item's stored checksum.
                            final String hash = com.belviren.sdk.internal.util.FileUtils.fileToMD5Hash(file);
                            checkShutdownState();
                            final List<VLOtaMetadataItem> downloadItems = OtaMetadataDbProvider.getInstance()
                                    .getDownloadItemsByFileTypeAndLanguage(fileInfo.first, fileInfo.second);
                            final VLOtaMetadataItem item = CollectionUtils.find(downloadItems,
                                    new Predicate<VLOtaMetadataItem>() {
                                        @Override
                                        public boolean apply(VLOtaMetadataItem object) {
                                            return hash.equals(object.getChecksum());
                                        }
                                    });
                            if (item == null) {
                                // move download items to history
                                moveToHistoryDownloadItems(downloadItems);
                            } else {
                                ((DownloadMetadataItem) item).setLocalPath(file.getPath());
                                item.setFileModificationTime(file.lastModified());
                                items.add(item);
                            }
                        }
                    } catch (FileNotFoundException e) {
                        // unreadable file is skipped
                    }
                }
                // Matched items are saved before the state move. The move uses a null language
                // because these items come from many files.
                OtaMetadataDbProvider.getInstance().batchSave(items);
                if (!CollectionUtils.isEmpty(items)) {
                    items.get(0).getItemStateManager().moveToNextState(items, null, getOriginalVLSdk());
                }
            }

        });
    }

    /**
     * Only download-state items get history entries, but the first item's state manager moves the
     * batch either way, even when the list it passes is empty.
     */
    private void moveToHistoryDownloadItems(List<VLOtaMetadataItem> downloadItems) {
        if (CollectionUtils.isEmpty(downloadItems)) {
            return;
        }
        final List<OtaMoveToHistoryParams> moveToHistoryParams = new ArrayList<>();
        for (VLOtaMetadataItem item : downloadItems) {
            if (item.isDownloadItem()) {
                moveToHistoryParams.add(new OtaMoveToHistoryParams(item,
                        VLOtaHistoryItemStatus.CHECKSUM_VERIFICATION_ERROR, CHECKSUM_ERROR_MESSAGE));
            }
        }
        downloadItems.get(0).getItemStateManager().moveToHistory(moveToHistoryParams);
    }

    @Override
    public List<VLOtaMetadataItem> getSettingsItems() {
        // Returns the items stored without a language, which are the non-localized files.
        return OtaMetadataDbProvider.getInstance().getAllItemsWithEmptyLanguage();
    }

    @Override
    public VLOtaUpdatesManagerFile getFile(VLOtaUpdatesManagerFileType fileType) throws SDKIsShutdownException {
        return getFile(fileType, null);
    }

    /**
     * Gets VLOtaUpdatesManagerFile for concrete fileType and provided voconEngineLanguage
     * depends on the fileType and voconEngineLanguage can be null
     *
     * @param fileType           fileType of the file to get.
     * @param voconEngineLanguage concrete voconEngineLanguage. Can be null for some fileTypes
     * @return VLOtaUpdatesManagerFile if fileType and voconEngineLanguage were valid.
     * @throws SDKIsShutdownException
     */
    @Override
    public VLOtaUpdatesManagerFile getFile(VLOtaUpdatesManagerFileType fileType, Language voconEngineLanguage)
            throws SDKIsShutdownException {
        // Checks that the language fits the file type before any lock is taken.
        fileType.checkVoconLanguage(voconEngineLanguage);
        if (voconEngineLanguage != null) {
            voconEngineLanguage.getLocaleString();
        }
        VLOtaUpdatesManagerFile resFile = null;

        // The destroy lock is held for the whole lookup so destroy cannot interleave. The per-type
        // lock serializes concurrent requests for the same file type.
        synchronized (getDestroyLock()) {
            checkShutdownState();
            synchronized (syncObjects.get(fileType)) {
                for (VLOtaMetadataItem item : OtaMetadataDbProvider.getInstance()
                        .getReadyForInstallItemsByFileTypeAndLanguage(fileType, voconEngineLanguage)) {
                    checkShutdownState();
                    // double check
                    if (item.isItemReadyToInitialization()) {
                        final File file = new File(item.getLocalPath());

                        // A missing or empty file sends the item to history as
                        // FILE_PROCESSING_ERROR, and the loop tries the next ready item.
                        if (!FileUtils.verifyFile(file)) {

                            final List<OtaMoveToHistoryParams> moveToHistoryParams = new ArrayList<>();
                            moveToHistoryParams.add(new OtaMoveToHistoryParams(item,
                                    VLOtaHistoryItemStatus.FILE_PROCESSING_ERROR,
                                    "File '" + file.getPath() + "' doesn't exist or empty. "));
                            item.getItemStateManager().moveToHistory(moveToHistoryParams);
                            continue;
                        } else {
                            // The first item whose file is unchanged since it was recorded is
                            // returned and recorded as a started update. A changed file is sent
                            // back for processing and the search continues.
                            if (verifyFileUniqueness(file, item)) {
                                modulesInitializationTracker.moduleInitializationStarted(fileType.getModule(), true, voconEngineLanguage);
                                resFile = new VLOtaUpdatesManagerFile(fileType, file, false, item.isItemCurrentlyUsed());
                                break;
                            }
                        }
                    }
                }
            }

            // When no ready database item qualifies, the fallback is the initial file. The tracker
            // records this as a start without an update, and the result stays null if even that is
            // not found.
            if (resFile == null) {
                checkShutdownState();
                final File initialUpdateFile = getInitialUpdateFile(fileType, voconEngineLanguage);
                checkShutdownState();
                if (initialUpdateFile != null) {
                    resFile = new VLOtaUpdatesManagerFile(fileType, initialUpdateFile, true, false);
                    modulesInitializationTracker.moduleInitializationStarted(fileType.getModule(), false, voconEngineLanguage);
                }
            }
        }

        return resFile;
    }

    /**
     * The stored modification time must equal the file's current one. Example: stored 1000 and on
     * disk 2000 gives fake version "2000", a save, reprocessing on the worker thread and false. A
     * missing stored time counts as changed.
     */
    private boolean verifyFileUniqueness(File file, VLOtaMetadataItem item) {
        boolean result = true;
        if (item.getFileModificationTime() == null || !item.getFileModificationTime().equals(file.lastModified())) {
            startUploadProcessForChangedFile(item);
            result = false;
            item.setFakeVersion(String.valueOf(file.lastModified()));
            OtaMetadataDbProvider.getInstance().batchSave(item);
        }

        return result;
    }

    /**
     * On the worker thread the item is wrapped as an initial-process item, saved and advanced with
     * no language, which starts its processing again.
     */
    private <T extends VLOtaMetadataItem> void startUploadProcessForChangedFile(final T item) {
        postSafelyAbortIfDestroyed("startUploadProcessForChangedFile()", new Runnable() {
            @Override
            public void run() {
                checkShutdownState();
                List<InitialProcessMetadataItem> list = new ArrayList<>(1);
                list.add(new InitialProcessMetadataItem(item));
                OtaMetadataDbProvider.getInstance().batchSave(item);
                list.get(0).getItemStateManager().moveToNextState(list, null, getOriginalVLSdk());
            }
        });
    }

    /**
     * Search order is the file type's destination folder first, then initialDirectory only after
     * init and when it is set, and last the file extracted from assets into the destination
     * folder.
     */
    private File getInitialUpdateFile(VLOtaUpdatesManagerFileType fileType, Language language) {
        final File destinationDirectory = fileType.getDestinationDirectory();
        File file = FileUtils.searchFileInFolder(destinationDirectory, fileType.getFileNameInAssetsWithoutExtension(language));
        if (file == null && isInitialized() &&
                !TextUtils.isEmpty(initialDirectory)) {
            file = FileUtils.searchFileInFolder(new File(initialDirectory),
                    fileType.getFileNameInAssetsWithoutExtension(language));
        }
        if (file == null) {
            file = FileUtils.extractFileFromAssets(getContext(), destinationDirectory, fileType.getDirNameInAssets(),
                    fileType.getFileNameInAssetsWithoutExtension(language), fileType.getFileExtension());
        }

        return file;
    }

    @Override
    public void notifySayHelloCompleted(final boolean success) {
        postSafelyAbortIfDestroyed("notifySayHelloCompleted(" + success + ")", new Runnable() {
            @Override
            public void run() {
                if (success) {
                    serverInfoUpdated.set(ServerInfoStatus.UP_TO_DATE);
                } else {
                    serverInfoUpdated.compareAndSet(ServerInfoStatus.UNKNOWN, ServerInfoStatus.FAILED);
                }
                if (modulesInitializationTracker.isFilesMetadataUpdated()) {
                    notifyFileStatusUpdated(success);
                }
            }
        });
    }

    @Override
    public boolean startOtaUpdate(final String otaData, final Language language) {
        boolean result;
        if (vlOtaUpdatesListener != null) {
            runOtaUpdateProcess(otaData, language);
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Parses the cloud XML and sorts its items against the database. Items the cloud no longer
     * lists are removed, new ones are saved, and those needing work are saved and advanced. Then
     * the server status becomes UP_TO_DATE. A parse error returns early and leaves the status
     * unchanged.
     */
    private void runOtaUpdateProcess(final String otaData, final Language language) {
        postSafelyAbortIfDestroyed("runOtaUpdateProcess()", new Runnable() {
            @Override
            public void run() {
                checkShutdownState();
                final List<DraftVLOtaMetadataItem> cloudArrivedItems = parseCloudData(otaData);
                if (cloudArrivedItems == null) {
                    return;
                }
                checkShutdownState();
                final List<InitialProcessMetadataItem> itemsToProcess = new ArrayList<>();
                final List<VLOtaMetadataItem> itemsToSave = new ArrayList<>();
                final List<VLOtaMetadataItem> itemsToHistory = new ArrayList<>();
                analyzeOtaData(cloudArrivedItems, itemsToProcess, itemsToSave, itemsToHistory);
                checkShutdownState();
                if (itemsToHistory.size() > 0) {
                    itemsToHistory.get(0).getItemStateManager().removeUnusedMetadataItems(itemsToHistory);
                }

                final OtaMetadataDbProvider otaMetadataDbProvider = OtaMetadataDbProvider.getInstance();
                if (itemsToSave.size() > 0) {
                    otaMetadataDbProvider.batchSave(itemsToSave);
                }

                if (itemsToProcess.size() > 0) {
                    // Items are saved before moving so the state managers start from stored
                    // records.
                    otaMetadataDbProvider.batchSave(itemsToProcess);
                    checkShutdownState();
                    itemsToProcess.get(0).getItemStateManager().moveToNextState(itemsToProcess, language, getOriginalVLSdk());
                }

                checkShutdownState();
                serverInfoUpdated.set(ServerInfoStatus.UP_TO_DATE);
                if (modulesInitializationTracker.isFilesMetadataUpdated()) {
                    notifyFileStatusUpdated(true);
                }
            }
        });
    }

    /**
     * Builds "cloudName:version" for five fixed file types, always in the same order and
     * comma-joined. Example: a grammar item with version "7" and a different checksum gives its
     * name with ":7", while a type with no item gives ":1".
     */
    @Override
    public String getCurrentVersionFiles(Language language) {
        final Map<VLOtaUpdatesManagerFileType, VLOtaMetadataItem> itemsList = OtaMetadataDbProvider.getInstance().getCurrentVersion(language,
                EnumSet.of(VLOtaUpdatesManagerFileType.TTA_GENERATOR_CFG,
                        VLOtaUpdatesManagerFileType.FIELD_ID_GENERATOR_CFG,
                        VLOtaUpdatesManagerFileType.VOCON_COMON_LINGUISTIC_COMPONENT,
                        VLOtaUpdatesManagerFileType.VOCON_COMPILED_GRAMMAR,
                        VLOtaUpdatesManagerFileType.VOCON_PARAMS
                ));

        final StringBuilder result = new StringBuilder();
        result.append(getFileAndVersion(itemsList, VLOtaUpdatesManagerFileType.TTA_GENERATOR_CFG)).append(COMMA)
                .append(getFileAndVersion(itemsList, VLOtaUpdatesManagerFileType.FIELD_ID_GENERATOR_CFG)).append(COMMA)
                .append(getFileAndVersion(itemsList, VLOtaUpdatesManagerFileType.VOCON_COMON_LINGUISTIC_COMPONENT)).append(COMMA)
                .append(getFileAndVersion(itemsList, VLOtaUpdatesManagerFileType.VOCON_COMPILED_GRAMMAR)).append(COMMA)
                .append(getFileAndVersion(itemsList, VLOtaUpdatesManagerFileType.VOCON_PARAMS));

        return result.toString();
    }

    private String getFileAndVersion(Map<VLOtaUpdatesManagerFileType, VLOtaMetadataItem> itemsMap,
                                     VLOtaUpdatesManagerFileType filter) {
        // A stored version equal to the checksum counts as no real version, so the default is
        // kept.
        String version = DEFAULT_OTA_FILE_VERSION; // version must not be empty, so default version is used.
        if (itemsMap != null && itemsMap.containsKey(filter)) {
            final VLOtaMetadataItem item = itemsMap.get(filter);
            if (!item.getChecksum().equals(item.getVersion())) {
                version = item.getVersion();
            }
        }
        return (filter.getCloudFileName() + COLON + version);
    }

    /**
     * Keeps the items that the cloud draft describes as the same file, which is decided by
     * isDescribedSameFile.
     */
    private List<VLOtaMetadataItem>
    selectItemsByFileTypeAndLanguage(final DraftVLOtaMetadataItem filter, List<VLOtaMetadataItem> collection) {
        final List<VLOtaMetadataItem> result = new ArrayList<>();
        CollectionUtils.select(collection, new Predicate<VLOtaMetadataItem>() {
            @Override
            public boolean apply(VLOtaMetadataItem object) {
                return filter.isDescribedSameFile(object);
            }
        }, result);
        return result;
    }

    /**
     * Works on a snapshot of all stored items. Each cloud item claims its matching items from the
     * snapshot, and whatever is left at the end is listed for removal. A repeated cloud entry for
     * the same file finds its matches already claimed, so it is stored as another new unused item.
     */
    private void analyzeOtaData(final List<DraftVLOtaMetadataItem> cloudArrivedItems,
                                final Collection<InitialProcessMetadataItem> itemsToProcess,
                                final Collection<VLOtaMetadataItem> itemsToSave,
                                final Collection<VLOtaMetadataItem> itemsToHistory) {
        final List<VLOtaMetadataItem> existedItems = OtaMetadataDbProvider.getInstance().getAllItems();

        for (final DraftVLOtaMetadataItem item : cloudArrivedItems) {
            // item with some types (new, waitDownloadApprove etc.)
            final List<VLOtaMetadataItem> dbItems = selectItemsByFileTypeAndLanguage(item, existedItems);
            // remove all encountered items by fileType and language
            existedItems.removeAll(dbItems);

            if (dbItems.size() == 0) {
                // build new
                itemsToSave.add(new UnusedMetadataItem(item));
            } else {
                // Sorting ascending by state ordinal makes the lowest-ordinal item the lead. Its
                // state manager decides using the cloud data and the remaining matches.
                sortByStatus(dbItems);
                final VLOtaMetadataItem metadataItem = dbItems.remove(0);
                metadataItem.getItemStateManager().analyzeCloudData(item, metadataItem, dbItems, itemsToProcess, itemsToSave);
            }
        }
        itemsToHistory.addAll(existedItems);
    }

    /**
     * Sorts ascending by state ordinal. The subtraction gives a negative result when lhs has the
     * lower ordinal.
     */
    private void sortByStatus(List<VLOtaMetadataItem> items) {
        Collections.sort(items, new Comparator<VLOtaMetadataItem>() {
            @Override
            public int compare(VLOtaMetadataItem lhs, VLOtaMetadataItem rhs) {
                return lhs.getItemStateOrdinal() - rhs.getItemStateOrdinal();
            }
        });
    }

    /**
     * Returns null when reading, XML parsing or argument checks fail, and runOtaUpdateProcess then
     * stops. A stack trace is printed for each error.
     */
    private List<DraftVLOtaMetadataItem> parseCloudData(String otaData) {
        List<DraftVLOtaMetadataItem> result = null;
        try {
            result = XmlParser.parse(new StringReader(otaData),
                    MetaDataItemsBuildersFactory.getRootMetaDataBuilder());
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException xppe) {
            xppe.printStackTrace();
        } catch (IllegalArgumentException iae) {
            iae.printStackTrace();
        }
        return result;
    }

    private static Context getContext() {
        return ApplicationAdapter.getInstance().getApplicationContext();
    }

    @Override
    public void startDownloadUpdates(VLOtaDownloadListener listener) {
        downloadListeners.add(listener);
        postSafelyAbortIfDestroyed("", new Runnable() {
            @Override
            public void run() {
                startProcessWaitingItems(OtaMetadataDbProvider.getInstance().getWaitDownloadApproveItems(), null);
            }
        });
    }

    @Override
    public void notifyDownloadSuccessful(Language downloadedLanguage) {
        notifyDownloadCompleted(downloadedLanguage, true);
    }

    @Override
    public void notifyDownloadFailed(Language downloadedLanguage) {
        notifyDownloadCompleted(downloadedLanguage, false);
    }

    /**
     * With a language, only that language's listener is removed and called once. With a null
     * language, every general listener is called and the list is then cleared.
     */
    private void notifyDownloadCompleted(Language downloadedLanguage, boolean successful) {
        if (downloadedLanguage != null) {
            final VLOtaDownloadListener listener = langDownloadListeners.remove(downloadedLanguage);
            if (listener != null) {
                if (successful) {
                    listener.downloadSuccessful();
                } else {
                    listener.downloadFailed();
                }
            }
        } else {
            for (final VLOtaDownloadListener listener : downloadListeners) {
                if (successful) {
                    listener.downloadSuccessful();
                } else {
                    listener.downloadFailed();
                }
            }
            downloadListeners.clear();
        }
    }

    /**
     * Runs on the caller's thread. It keeps one item per file type, marks them as a language
     * download under one shared random id, saves them and starts them. When the language has no
     * items, the listener stays registered and nothing is started.
     */
    @Override
    public void downloadLanguage(final Language language, VLOtaDownloadListener listener) {
        langDownloadListeners.put(language, listener);

        final List<VLOtaMetadataItem> items = extractLatestItems(
                OtaMetadataDbProvider.getInstance().getItemsByLanguage(language));

        if (!CollectionUtils.isEmpty(items)) {
            final String atomicId = UUID.randomUUID().toString();
            for (VLOtaMetadataItem item : items) {
                item.setLanguageDownload(true);
                item.setAtomicOperationId(atomicId);
            }

            OtaMetadataDbProvider.getInstance().batchSave(items);
            startProcessUnusedItems(items, language);
        }
    }

    /**
     * Expects a non-empty list, since it reads the first item. Items are turned into initial-state
     * items, saved and advanced, and nothing happens if the conversion returns none.
     */
    private void startProcessUnusedItems(List<VLOtaMetadataItem> items, Language language) {
        final List<InitialProcessMetadataItem> initialItems = items.get(0).getItemStateManager().moveToInitialState(items);
        if (!CollectionUtils.isEmpty(initialItems)) {
            OtaMetadataDbProvider.getInstance().batchSave(initialItems);
            initialItems.get(0).getItemStateManager().moveToNextState(initialItems, language, getOriginalVLSdk());
        }
    }

    @Override
    public void notifyDownloadAvailable() {
        // Forwarded only after init. Before it the notice is dropped.
        if (vlOtaUpdatesListener != null) {
            vlOtaUpdatesListener.updateDownloadAvailable();
        }
    }

    @Override
    public void notifyInstallAvailable() {
        if (vlOtaUpdatesListener != null) {
            vlOtaUpdatesListener.updateInstallAvailable();
        }
    }

    @Override
    public void installUpdates(final Language language) {
        // The install-completed flag is set before waiting items move, so handleFileApplySuccess
        // can send updateCompleted once all modules finish.
        postSafelyAbortIfDestroyed("installUpdates()", new Runnable() {
            @Override
            public void run() {
                modulesInitializationTracker.installCompletedNotficationRequired();
                startProcessWaitingItems(OtaMetadataDbProvider.getInstance()
                        .getWaitInstallApproveItems(), language);
            }
        });
    }

    private void startProcessWaitingItems(List<VLOtaMetadataItem> items, Language language) {
        if (!CollectionUtils.isEmpty(items)) {
            items.get(0).getItemStateManager().moveToNextState(items, language, getOriginalVLSdk());
        }
    }

    /**
     * Does nothing unless the tracker allows reinitializing the module. Otherwise it records the
     * start with an update and passes the new files to the module's listener, with this instance
     * as the callback for the result.
     */
    @Override
    public void startModuleReinitialization(VLOtaUpdatesManagerModule module,
                                            Set<VLOtaUpdatesManagerFile> newFiles, Language language) {
        if (modulesInitializationTracker.isModuleReinitializationAvailable(module)) {
            modulesInitializationTracker.moduleInitializationStarted(module, true, language);
            listeners.get(module).onNewFileVersions(newFiles, language, this);
        }
    }

    /**
     * For each file type, keeps the item with the lowest state ordinal, and on a tie the one with
     * the smaller timestamp. Example: ordinals 2 and 1 keep the one with ordinal 1, and equal
     * ordinals with timestamps 500 and 300 keep the one with 300.
     */
    private List<VLOtaMetadataItem> extractLatestItems(List<VLOtaMetadataItem> items) {
        final List<VLOtaMetadataItem> result = new ArrayList<>(items.size());
        for (final VLOtaMetadataItem item : items) {
            final VLOtaMetadataItem itemToAdd = CollectionUtils.find(result, new Predicate<VLOtaMetadataItem>() {
                @Override
                public boolean apply(VLOtaMetadataItem object) {
                    return item.getFileType() == object.getFileType();
                }
            });
            if (itemToAdd == null) {
                result.add(item);
                continue;
            }
            if (item.getItemStateOrdinal() < itemToAdd.getItemStateOrdinal() ||
                    (item.getItemStateOrdinal().equals(itemToAdd.getItemStateOrdinal())
                            && item.getTimestamp() < itemToAdd.getTimestamp())) {
                result.remove(itemToAdd);
                result.add(item);
            }
        }
        return result;
    }

    /**
     * For every localizable type, removes all of the language's items from the database and
     * deletes their local files. One unused item per type is stored again with the same type,
     * version, link and language, so the language can be downloaded later. Returns true if any
     * item had a local path.
     */
    @Override
    public boolean deleteVoconLanguage(Language language) {
        final List<VLOtaMetadataItem> itemsToStoreAsNotUsed = new ArrayList<>();
        final List<VLOtaMetadataItem> itemsToDelete = new ArrayList<>();
        boolean result = false;
        for (final VLOtaUpdatesManagerFileType fileType : VLOtaUpdatesManagerFileType.values()) {
            if (fileType.isLocalizable()) {
                final List<VLOtaMetadataItem> languageItems =
                        OtaMetadataDbProvider.getInstance().getItemsByFileTypeAndLanguage(fileType, language);
                if (!languageItems.isEmpty()) {
                    final VLOtaMetadataItem mostRecentItem = getRecentItem(languageItems);
                    itemsToStoreAsNotUsed.add(mostRecentItem);
                    itemsToDelete.addAll(languageItems);

                    for (VLOtaMetadataItem item : languageItems) {
                        if (!TextUtils.isEmpty(item.getLocalPath())) {
                            FileUtils.deleteFile(new File(item.getLocalPath()));
                            result = true;
                        }
                    }
                }
            }
        }

        OtaMetadataDbProvider.getInstance().remove(itemsToDelete);

        for (VLOtaMetadataItem item : itemsToStoreAsNotUsed) {
            final UnusedMetadataItem unusedMetadataItem
                    = new UnusedMetadataItem(item.getFileType(), item.getVersion(), item.getLink(),
                    item.getLanguage(), null, null, null, System.currentTimeMillis(), null, null);
            OtaMetadataDbProvider.getInstance().batchSave(unusedMetadataItem);
        }
        return result;
    }

    /**
     * Picks the item with the lowest state ordinal. Callers pass only non-empty collections, since
     * Collections.min throws on an empty one.
     */
    private VLOtaMetadataItem getRecentItem(Collection<VLOtaMetadataItem> itemsCollection) {
        return Collections.min(itemsCollection, new Comparator<VLOtaMetadataItem>() {
            @Override
            public int compare(VLOtaMetadataItem lhs, VLOtaMetadataItem rhs) {
                return lhs.getItemStateOrdinal() - rhs.getItemStateOrdinal();
            }
        });
    }

    /**
     * Runs on the caller's thread and advances the language's initial-state items, and does
     * nothing when there are none.
     */
    @Override
    public void startLanguageUpdateProcess(Language language) {
        final List<VLOtaMetadataItem> initialItems = OtaMetadataDbProvider
                .getInstance().getInitialItemsByLanguage(language);
        if (!CollectionUtils.isEmpty(initialItems)) {
            initialItems.get(0).getItemStateManager().moveToNextState(initialItems, language, getOriginalVLSdk());
        }
    }

    @Override
    public boolean isServerInfoUpdated() {
        return ServerInfoStatus.UP_TO_DATE.equals(serverInfoUpdated.get());
    }

    @Override
    public void refreshFileData(VLOtaFilesStatusUpdateListener fileStatusUpdateListener, Language language) {
        if (filesInfoUpdateListener.compareAndSet(null, fileStatusUpdateListener)) {
            if (modulesInitializationTracker.isFilesMetadataUpdated()) {
                if (isServerInfoUpdated()) {
                    notifyFileStatusUpdated(true);
                }
            } else {
                loadPreInstalledFilesInfo(language);
            }
        } else {
            fileStatusUpdateListener.updateFailed();
        }
    }

    /**
     * getAndSet(null) on the worker thread makes sure the pending listener is called at most once
     * and frees the slot for the next refresh.
     */
    private void notifyFileStatusUpdated(final boolean success) {
        postSafelyAbortIfDestroyed("notifyFileStatusUpdated(" + success + ")", new Runnable() {
            @Override
            public void run() {
                final VLOtaFilesStatusUpdateListener filesInfoListener =
                        filesInfoUpdateListener.getAndSet(null);
                if (filesInfoListener != null) {
                    if (success) {
                        filesInfoListener.updateSucceeded();
                    } else {
                        filesInfoListener.updateFailed();
                    }
                }
            }
        });
    }

    /**
     * Returns the application data directory plus the download folder. When the package is not
     * found, the base stays empty and the result is just the separator followed by the folder
     * name. A null context throws IllegalStateException to the caller.
     */
    public static String getBaseDirectoryPath() {
        String basePath = "";
        try {
            final ApplicationAdapter adapter = ApplicationAdapter.getInstance();
            final Context appContext = adapter.getApplicationContext();
            if (appContext == null) {
                throw new IllegalStateException("getBaseDirectoryPath: appContext is null!");
            }
            final PackageInfo packageInfo = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
            basePath = packageInfo.applicationInfo.dataDir;

        } catch (PackageManager.NameNotFoundException nnfe) {
            // fall back to an empty base path
        }

        return basePath + File.separator + OTA_FOLDER;
    }

    /**
     * Server status as stored in serverInfoUpdated. The actual flag is true only for UP_TO_DATE.
     */
    private enum ServerInfoStatus {
        UP_TO_DATE(true),
        FAILED(false),
        UNKNOWN(false);

        private final boolean actual;
        
        private ServerInfoStatus(boolean actual) {
            this.actual = actual;
        }

        public boolean isActual() {
            return actual;
        }
    }
}
