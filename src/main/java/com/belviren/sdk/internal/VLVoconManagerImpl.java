/*
 * Manages the embedded Vocon recognizer for one language: it loads the recognizer's files from the
 * OTA updates manager, applies the four configuration files to their generator singletons, and
 * then starts the shared VoconController. init() fetches the complete current file set, while
 * onNewFileVersions() receives only changed files and fills the gaps with current ones. It then
 * runs a full engine init when the update carries an acoustic model, and a grammar reload when it
 * does not. Each run records succeeded, failed and aborted files in a VoconUpdateContext. A
 * listener reports them through the OTA callback and, on failure, retries with earlier file
 * versions. The heavy work is posted to the component handler, and slot and wake-up-word updates
 * hold the destroy lock.
 */
package com.belviren.sdk.internal;

import android.os.Handler;
import android.text.TextUtils;

import com.belviren.sdk.SDKIsShutdownException;
import com.belviren.sdk.internal.recognizer.embedded.FieldIdToGrammarGenerator;
import com.belviren.sdk.internal.recognizer.embedded.TagToActionGenerator;
import com.belviren.sdk.internal.recognizer.embedded.VoconConfigurationGenerator;
import com.belviren.sdk.internal.recognizer.embedded.vocon.VoconController;
import com.belviren.sdk.internal.recognizer.embedded.vocon.VoconDestroyListener;
import com.belviren.sdk.internal.recognizer.embedded.vocon.VoconInitFiles;
import com.belviren.sdk.internal.recognizer.embedded.vocon.VoconInitListener;
import com.belviren.sdk.internal.recognizer.embedded.vocon.VoconLoadGrammarFiles;
import com.belviren.sdk.internal.recognizer.embedded.vocon.VoconSlots;
import com.belviren.sdk.internal.recognizer.embedded.vocon.datapack.DatapackConfigurationGenerator;
import com.belviren.sdk.internal.settings.Language;
import com.belviren.sdk.ota.VLOtaUpdatesManager;
import com.belviren.sdk.ota.VLOtaUpdatesManagerCallback;
import com.belviren.sdk.ota.VLOtaUpdatesManagerFile;
import com.belviren.sdk.ota.VLOtaUpdatesManagerFileType;
import com.belviren.sdk.ota.VLOtaUpdatesManagerListener;
import com.belviren.sdk.ota.VLOtaUpdatesManagerModule;
import com.belviren.sdk.vocon.VLVoconManager;
import com.belviren.sdk.vocon.VLVoconManagerInitCallback;
import com.belviren.sdk.vocon.VLVoconManagerSlotTerminal;
import com.belviren.sdk.vocon.VLVoconManagerSlotsUpdate;
import com.belviren.sdk.vocon.VLVoconManagerSlotsUpdateCallback;
import com.belviren.sdk.vocon.VLVoconManagerSlotsUpdateControl;
import com.belviren.sdk.vocon.VLVoconManagerWuwUpdateCallback;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Interface to Vocon settings and grammars. Class implements {@link VLVoconManager}
 * <p/>
 * Use this class to:
 * <ul>
 * <li>Initialize Vocon recognition in a given language</li>
 * <li>Update grammar slot contents for Vocon recognition</li>
 * </ul>
 */
public class VLVoconManagerImpl
        extends VLComponentImpl
        implements VLOtaUpdatesManagerListener, VLVoconManager {

    /**
     * Milliseconds that onDestroy waits for the controller's destroy notification before returning
     * anyway.
     */
    private final static long DESTROY_TIMEOUT = 1000;
    /**
     * The single controller shared by init, grammar reload, slot and wake-up-word updates and the
     * version getters. It is also handed out through getVoconController.
     */
    private final VoconController voconController = new VoconController();
    /**
     * Volatile because init() writes it on the caller's thread, handler runnables clear it when
     * files are missing, and isInitialized() reads it from any thread.
     */
    private volatile boolean isInitialized;
    /**
     * Latest callback passed to init(). Listeners read it when an engine init succeeds, to request
     * slot updates, and InitOnInitVoconListener passes it again when it retries.
     */
    private VLVoconManagerInitCallback initCallback;
    /**
     * Callback returned when this object registered as the VOCON listener. init() reports through
     * it because init has no OTA callback of its own, and the missing-file branches in
     * onNewFileVersions report through it too.
     */
    private final VLOtaUpdatesManagerCallback otaUpdatesManagerCallback;

    public VLVoconManagerImpl(final VLComponentManager componentManager, final Handler handler) {
        super(componentManager, handler);
        // Registration happens once per instance, here, and is undone in onDestroy, so new file
        // versions can arrive as soon as the constructor returns.
        otaUpdatesManagerCallback = getOriginalVLSdk().getOtaUpdatesManager().registerListener(VLOtaUpdatesManagerModule.VOCON, this);
    }

    /**
     * @return {@link VoconController} Controls Vocon recognizer
     */
    public VoconController getVoconController() {
        return voconController;
    }

    @Override
    void onDestroy() {
        // Cleared first so isInitialized() already reports false while teardown is still running.
        isInitialized = false;
        try {
            // Stops further onNewFileVersions deliveries before the controller is destroyed. A
            // manager that is already destroyed throws IllegalStateException, which is ignored.
            getOriginalVLSdk().getOtaUpdatesManager().unregisterListener(VLOtaUpdatesManagerModule.VOCON);
        } catch (IllegalStateException e) {
            // Ota Updates Manager may already be destroyed. That's ok.
        }
        // Controller teardown completes through a callback. The listener notifies the destroy lock
        // so the wait below can end before its timeout.
        voconController.destroy(new VoconDestroyListener() {
            @Override
            public void onDestroyed() {
                // Object.notify requires owning the monitor, hence the synchronized block around
                // it.
                synchronized (getDestroyLock()) {
                    getDestroyLock().notify();
                }
            }
        });
        try {
            // Object.wait requires the calling thread to own the destroy lock's monitor, so
            // onDestroy is meant to be entered with that lock held. The wait ends on notify, after
            // 1000 ms, or on interrupt, and the interrupt is swallowed.
            getDestroyLock().wait(DESTROY_TIMEOUT);
        } catch (InterruptedException e) {
            // do nothing
        }
    }

    @Override
    public boolean doesDependOnSettings() {
        // Reports that this component needs no settings to work.
        return false;
    }

    @Override
    public VLVoconManagerSlotsUpdateControl updateSlots(final VLVoconManagerSlotsUpdateCallback callback, final VLVoconManagerSlotsUpdate slots) {
        //hold the destroy lock while applying slot modifications
        synchronized (getDestroyLock()) {
            // Returns null instead of a control object when the component is no longer valid, so
            // callers must handle a null result.
            return isValid() ? voconController.updateSlots(callback, slots) : null;
        }

    }

    @Override
    public void updateWuw(final Language language, final String wuw, final VLVoconManagerWuwUpdateCallback callback) {
        //hold the destroy lock while applying slot modifications
        synchronized (getDestroyLock()) {
            // When the component is invalid nothing is sent and the callback is never called.
            if (isValid()) {
                // TextUtils.isEmpty covers both null and "", and either one produces an update
                // with no terminals. Any other text becomes a single terminal with id 0, for
                // example "hello" gives one terminal (0, "hello").
                List wakeUpWords = TextUtils.isEmpty(wuw)
                        ? Collections.emptyList()
                        : Collections.singletonList(new VLVoconManagerSlotTerminal(0L, wuw));
                // The update is addressed to the wake-up-word slot by name, for the given
                // language, with an empty second list.
                final VLVoconManagerSlotsUpdate update = new VLVoconManagerSlotsUpdate(VoconSlots.WAKE_UP_WORD.getName(), true, language,
                        wakeUpWords, Collections.emptyList());
                voconController.updateWuw(callback, update);
            }
        }
    }

    @Override
    public void init(final Language language, final VLVoconManagerInitCallback initCallback) {
        // Set synchronously before the work is posted, so isInitialized() returns true at once. It
        // only turns false again if required files turn out to be missing or the component is
        // destroyed.
        isInitialized = true;
        // A later init() replaces this callback, so slot-update requests from any pending listener
        // go to the newest caller.
        this.initCallback = initCallback;
        // The body runs later on the handler. postSafelyAbortIfDestroyed receives the label used
        // to identify this post.
        postSafelyAbortIfDestroyed("init()", new Runnable() {
            @Override
            public void run() {
                // Each init run gets a fresh context, so outcome sets from earlier runs never mix
                // with this one.
                final VoconUpdateContext voconUpdateContext = new VoconUpdateContext(otaUpdatesManagerCallback, language);
                InitOnInitVoconListener initOnInitVoconListener;
                // The shutdown check is repeated before each step that touches SDK resources, so a
                // shutdown between posting and running stops the work.
                checkShutdownState();
                VLOtaUpdatesManager otaUpdatesManager = getOriginalVLSdk().getOtaUpdatesManager();
                // Fetches the current version of every file type. The four configuration files are
                // requested without a language, and the engine files for the requested language.
                // Every setter marks its entry as required, so a null returned by the manager is
                // caught by verifyAllFilesProvided.
                OtaVoconFiles otaVoconFiles = new OtaVoconFiles()
                        .fieldIdToGrammar(otaUpdatesManager.getFile(VLOtaUpdatesManagerFileType.FIELD_ID_GENERATOR_CFG))
                        .tagToAction(otaUpdatesManager.getFile(VLOtaUpdatesManagerFileType.TTA_GENERATOR_CFG))
                        .configuration(otaUpdatesManager.getFile(VLOtaUpdatesManagerFileType.VOCON_CONFIGURATION))
                        .params(otaUpdatesManager.getFile(VLOtaUpdatesManagerFileType.VOCON_PARAMS, language))
                        .acmod(otaUpdatesManager.getFile(VLOtaUpdatesManagerFileType.VOCON_ACUSTIC_MODEL, language))
                        .clc(otaUpdatesManager.getFile(VLOtaUpdatesManagerFileType.VOCON_COMON_LINGUISTIC_COMPONENT, language))
                        .grammar(otaUpdatesManager.getFile(VLOtaUpdatesManagerFileType.VOCON_COMPILED_GRAMMAR, language));

                // Every VoconSlots value gets an entry here, so a missing dictionary for any slot
                // fails the check below.
                for (VoconSlots slot : VoconSlots.values()) {
                    otaVoconFiles.dictionary(slot, otaUpdatesManager.getFile(slot.getOtaFileType(), language));
                }

                otaVoconFiles.clcMp3(otaUpdatesManager.getFile(VLOtaUpdatesManagerFileType.VOCON_COMON_LINGUISTIC_COMPONENT_MP3, language));

                // On missing files nothing is applied: the recognizer is marked uninitialized and
                // every file that was found is reported as aborted (the third set), with empty
                // succeeded and failed sets. No listener is involved, so no retry happens.
                if (!otaVoconFiles.verifyAllFilesProvided()) {
                    // some files are missing: don't use the current resources for recognition
                    isInitialized = false;
                    otaUpdatesManagerCallback.onFilesApplied(new HashSet<VLOtaUpdatesManagerFile>(), new HashSet<VLOtaUpdatesManagerFile>(), otaVoconFiles.getNotNullFiles(), language);
                } else {
                    //(1) VoconConfiguration
                    initVoconConfiguration(otaVoconFiles.configuration, voconUpdateContext);
                    //(1) VoconParams
                    initVoconParams(language, otaVoconFiles.params, voconUpdateContext);
                    //(2) FieldIdToGrammar
                    initFieldIdsToGrammar(otaVoconFiles.fieldIdToGrammar, voconUpdateContext);
                    //(3) TagToAction
                    initTagToActions(otaVoconFiles.tagToAction, voconUpdateContext);

                    // Created before the branch so both outcomes finish through the same listener:
                    // success or failure arrives through the controller's callbacks, and the
                    // configuration-failure path calls complete() directly.
                    initOnInitVoconListener = new InitOnInitVoconListener(voconUpdateContext, otaVoconFiles);
                    // Any configuration file rejected by its generator lands in failedFiles. The
                    // engine is then not started at all.
                    if (!voconUpdateContext.isFailed()) {
                        checkShutdownState();
                        // buildInitFiles dereferences acmod, clc, clcMp3, grammar and every
                        // dictionary. The check above guarantees all of them are non-null here
                        // because every setter was called.
                        voconController.init(language, initOnInitVoconListener, otaVoconFiles.buildInitFiles());
                    } else {
                        // Engine files are marked aborted because a configuration failure kept
                        // them from being tried.
                        voconUpdateContext.onFileAborted(otaVoconFiles.getNotNullVoconEngineFiles());
                        // complete() posts the report. Since the context has failed, it then calls
                        // InitOnInitVoconListener.retry, which restarts init() if any file used
                        // here is not an initial version.
                        initOnInitVoconListener.complete();
                    }
                }
            }
        });
    }

    @Override
    public void onNewFileVersions(final Set<VLOtaUpdatesManagerFile> newFiles, final Language language, final VLOtaUpdatesManagerCallback callback) {
        // Runs on the handler. Results for this batch go to the callback the OTA manager passed
        // in, through the context created below.
        postSafelyAbortIfDestroyed("onNewFileVersions()", new Runnable() {
            @Override
            public void run() {
                final VoconUpdateContext voconUpdateContext = new VoconUpdateContext(callback, language);
                ReloadGrammarOnNewFilesVoconListener reloadGrammarOnNewFilesVoconListener;
                InitOnNewFilesVoconListener initOnNewFilesVoconListener;
                // Indexes the update by type. If two files share a type, the one iterated later
                // replaces the earlier one.
                Map<VLOtaUpdatesManagerFileType, VLOtaUpdatesManagerFile> typeToFileMap = new HashMap<VLOtaUpdatesManagerFileType, VLOtaUpdatesManagerFile>(newFiles.size());
                for (VLOtaUpdatesManagerFile file : newFiles) {
                    typeToFileMap.put(file.getType(), file);
                }
                // Unlike init(), only types present in the update get values; absent types stay
                // null on this object. Its null checks decide the path taken below, and it is
                // never passed to verifyAllFilesProvided.
                OtaVoconFiles otaVoconFiles = new OtaVoconFiles()
                        .fieldIdToGrammar(typeToFileMap.get(VLOtaUpdatesManagerFileType.FIELD_ID_GENERATOR_CFG));
                // Configuration files are applied as soon as they are collected, in the order
                // field-id, tag-to-action, configuration, params. Each helper does nothing for a
                // type absent from the update.
                initFieldIdsToGrammar(otaVoconFiles.fieldIdToGrammar, voconUpdateContext);
                otaVoconFiles.tagToAction(typeToFileMap.get(VLOtaUpdatesManagerFileType.TTA_GENERATOR_CFG));
                initTagToActions(otaVoconFiles.tagToAction, voconUpdateContext);
                otaVoconFiles.configuration(typeToFileMap.get(VLOtaUpdatesManagerFileType.VOCON_CONFIGURATION));
                initVoconConfiguration(otaVoconFiles.configuration, voconUpdateContext);
                otaVoconFiles.params(typeToFileMap.get(VLOtaUpdatesManagerFileType.VOCON_PARAMS));
                initVoconParams(language, otaVoconFiles.params, voconUpdateContext);
                // Engine files from the update are collected only here. They are merged with
                // current versions once the path is chosen.
                otaVoconFiles.acmod(typeToFileMap.get(VLOtaUpdatesManagerFileType.VOCON_ACUSTIC_MODEL))
                        .clc(typeToFileMap.get(VLOtaUpdatesManagerFileType.VOCON_COMON_LINGUISTIC_COMPONENT))
                        .grammar(typeToFileMap.get(VLOtaUpdatesManagerFileType.VOCON_COMPILED_GRAMMAR))
                        .clcMp3(typeToFileMap.get(VLOtaUpdatesManagerFileType.VOCON_COMON_LINGUISTIC_COMPONENT_MP3));
                for (VoconSlots slot : VoconSlots.values()) {
                    otaVoconFiles.dictionary(slot, typeToFileMap.get(slot.getOtaFileType()));
                }
                initOnNewFilesVoconListener = new InitOnNewFilesVoconListener(voconUpdateContext, otaVoconFiles, newFiles);
                if (!voconUpdateContext.isFailed()) {
                    // Any engine file in the update leads to engine work. The acoustic model then
                    // decides between a grammar reload and a full init.
                    if (otaVoconFiles.grammar != null
                            || otaVoconFiles.clc != null
                            || otaVoconFiles.clcMp3 != null
                            || !otaVoconFiles.dictionaries.isEmpty()
                            || otaVoconFiles.acmod != null) {
                        // without a new acoustic model only the grammar is reloaded
                        if (otaVoconFiles.acmod == null) {
                            // Grammar-reload path: each engine file comes from the update when
                            // present, otherwise the current version for the language is fetched.
                            // For example, an update holding only a new grammar reuses the current
                            // clc, clcMp3 and every current dictionary.
                            checkShutdownState();
                            // The acmod setter is never called on this object, so
                            // verifyAllFilesProvided does not require an acoustic model for a
                            // reload.
                            OtaVoconFiles fullVoconFiles = new OtaVoconFiles();
                            VLOtaUpdatesManager otaUpdatesManager = getOriginalVLSdk().getOtaUpdatesManager();
                            fullVoconFiles.grammar(otaVoconFiles.grammar != null ? otaVoconFiles.grammar : otaUpdatesManager.getFile(VLOtaUpdatesManagerFileType.VOCON_COMPILED_GRAMMAR, language))
                                    .clc(otaVoconFiles.clc != null ? otaVoconFiles.clc : otaUpdatesManager.getFile(VLOtaUpdatesManagerFileType.VOCON_COMON_LINGUISTIC_COMPONENT, language));
                            for (VoconSlots slot : VoconSlots.values()) {
                                fullVoconFiles.dictionary(slot, otaVoconFiles.dictionaries.get(slot) != null ? otaVoconFiles.dictionaries.get(slot) : otaUpdatesManager.getFile(slot.getOtaFileType(), language));
                            }
                            fullVoconFiles.clcMp3(otaVoconFiles.clcMp3 != null ? otaVoconFiles.clcMp3 : otaUpdatesManager.getFile(VLOtaUpdatesManagerFileType.VOCON_COMON_LINGUISTIC_COMPONENT_MP3, language));
                            if (!fullVoconFiles.verifyAllFilesProvided()) {
                                // some files are missing: don't use the current resources for recognition
                                isInitialized = false;
                                // Missing files stop the reload. Only the update's own files are
                                // reported as aborted, through the registered callback, and no
                                // listener runs, so nothing is retried.
                                otaUpdatesManagerCallback.onFilesApplied(new HashSet<VLOtaUpdatesManagerFile>(), new HashSet<VLOtaUpdatesManagerFile>(), otaVoconFiles.getNotNullFiles(), language);
                            } else {
                                // The listener receives the update-only object, so on completion
                                // only files that arrived in this batch are added to the outcome
                                // set.
                                reloadGrammarOnNewFilesVoconListener = new ReloadGrammarOnNewFilesVoconListener(voconUpdateContext, otaVoconFiles, newFiles);
                                // buildLoadGrammarFiles leaves out acmod.
                                // isSlotRecompilationRequired treats the null acoustic model as
                                // unchanged.
                                voconController.reloadGrammar(language, reloadGrammarOnNewFilesVoconListener, fullVoconFiles.buildLoadGrammarFiles());
                            }
                        } else {
                            // Full-init path: the new acoustic model is taken from the update, and
                            // the other engine files are merged with current versions exactly as
                            // in the reload path.
                            checkShutdownState();
                            OtaVoconFiles fullVoconFiles = new OtaVoconFiles();
                            VLOtaUpdatesManager otaUpdatesManager = getOriginalVLSdk().getOtaUpdatesManager();
                            fullVoconFiles.acmod(otaVoconFiles.acmod)
                                    .clc(otaVoconFiles.clc != null ? otaVoconFiles.clc : otaUpdatesManager.getFile(VLOtaUpdatesManagerFileType.VOCON_COMON_LINGUISTIC_COMPONENT, language))
                                    .grammar(otaVoconFiles.grammar != null ? otaVoconFiles.grammar : otaUpdatesManager.getFile(VLOtaUpdatesManagerFileType.VOCON_COMPILED_GRAMMAR, language));
                            for (VoconSlots slot : VoconSlots.values()) {
                                fullVoconFiles.dictionary(slot, otaVoconFiles.dictionaries.get(slot) != null ? otaVoconFiles.dictionaries.get(slot) : otaUpdatesManager.getFile(slot.getOtaFileType(), language));
                            }
                            fullVoconFiles.clcMp3(otaVoconFiles.clcMp3 != null ? otaVoconFiles.clcMp3 : otaUpdatesManager.getFile(VLOtaUpdatesManagerFileType.VOCON_COMON_LINGUISTIC_COMPONENT_MP3, language));
                            if (!fullVoconFiles.verifyAllFilesProvided()) {
                                // some files are missing: don't use the current resources for recognition
                                isInitialized = false;
                                otaUpdatesManagerCallback.onFilesApplied(new HashSet<VLOtaUpdatesManagerFile>(), new HashSet<VLOtaUpdatesManagerFile>(), otaVoconFiles.getNotNullFiles(), language);
                            } else {
                                checkShutdownState();
                                // Engine outcomes arrive at the InitOnNewFilesVoconListener
                                // created above. On failure its retry resubmits the previous
                                // versions of the files in this batch.
                                voconController.init(language, initOnNewFilesVoconListener, fullVoconFiles.buildInitFiles());
                            }
                        }
                    } else {
                        // no VoconEngine files provided - just complete
                        initOnNewFilesVoconListener.complete();
                    }
                } else {
                    // A rejected configuration file aborts the engine files of this batch.
                    // complete() then reports and retries with previous versions.
                    voconUpdateContext.onFileAborted(otaVoconFiles.getNotNullVoconEngineFiles());
                    initOnNewFilesVoconListener.complete();
                }
            }
        });
    }

    /**
     * Fills {@link FieldIdToGrammarGenerator} with new data from provided fieldIdToGrammarFile
     *
     * @param fieldIdToGrammarFile new FieldIdToGrammar configuration
     */
    private void initFieldIdsToGrammar(VLOtaUpdatesManagerFile fieldIdToGrammarFile, VoconUpdateContext voconUpdateContext) {
        // A null file means this type was not part of the run. The generator singleton's boolean
        // result decides whether the file counts as succeeded or as failed, and a failure later
        // blocks engine work through isFailed().
        if (fieldIdToGrammarFile != null) {
            checkShutdownState();
            if (FieldIdToGrammarGenerator.getInstance().initialize(fieldIdToGrammarFile.getFile())) {
                voconUpdateContext.onFileSucceed(fieldIdToGrammarFile);
            } else {
                voconUpdateContext.onFileFailed(fieldIdToGrammarFile);
            }
        }
    }

    /**
     * Fills {@link TagToActionGenerator} with new data from provided tagToActionFile
     *
     * @param tagToActionFile new tag to action configuration
     * @throws com.belviren.sdk.SDKIsShutdownException if the SDK has been shut down
     */
    private void initTagToActions(VLOtaUpdatesManagerFile tagToActionFile, VoconUpdateContext voconUpdateContext) throws SDKIsShutdownException {
        // Same pattern for the tag-to-action generator: no-op on null, with the initialize result
        // sorted into succeeded or failed.
        if (tagToActionFile != null) {
            checkShutdownState();
            if (TagToActionGenerator.getInstance().initialize(tagToActionFile.getFile())) {
                voconUpdateContext.onFileSucceed(tagToActionFile);
            } else {
                voconUpdateContext.onFileFailed(tagToActionFile);
            }
        }
    }

    /**
     * Fills {@link VoconConfigurationGenerator} with new data from provided vocfConfigurationFile
     *
     * @param vocfConfigurationFile new vocon configuration
     * @throws com.belviren.sdk.SDKIsShutdownException if the SDK has been shut down
     */
    private void initVoconConfiguration(VLOtaUpdatesManagerFile vocfConfigurationFile, VoconUpdateContext voconUpdateContext) throws SDKIsShutdownException {
        // Same pattern for the configuration generator. A failed configuration file makes
        // isFailed() true for the whole run.
        if (vocfConfigurationFile != null) {
            checkShutdownState();
            if (VoconConfigurationGenerator.getInstance().initialize(vocfConfigurationFile.getFile())) {
                voconUpdateContext.onFileSucceed(vocfConfigurationFile);
            } else {
                voconUpdateContext.onFileFailed(vocfConfigurationFile);
            }
        }
    }

    /**
     * Fills {@link com.belviren.sdk.internal.recognizer.embedded.vocon.datapack.DatapackConfigurationGenerator}
     * with new data from provided vocon params file
     *
     * @param language         language of params file
     * @param vocfParamsFile   new vocon params file
     * @param voconUpdateContext current update context
     * @throws com.belviren.sdk.SDKIsShutdownException if the SDK has been shut down
     */
    private void initVoconParams(Language language, VLOtaUpdatesManagerFile vocfParamsFile, VoconUpdateContext voconUpdateContext) throws SDKIsShutdownException {
        // The params file is the only configuration file applied per language, so the language is
        // passed on to the datapack generator.
        if (vocfParamsFile != null) {
            checkShutdownState();
            if (DatapackConfigurationGenerator.getInstance().initialize(language, vocfParamsFile.getFile())) {
                voconUpdateContext.onFileSucceed(vocfParamsFile);
            } else {
                voconUpdateContext.onFileFailed(vocfParamsFile);
            }
        }
    }

    /**
     * Gets previous versions of provided files
     *
     * @param files    files to find previous versions for
     * @param language language of previous version
     * @return set of previous file versions or empty set if all files have only initial version
     */
    private Set<VLOtaUpdatesManagerFile> getPreviousFileVersions(final Set<VLOtaUpdatesManagerFile> files, Language language) {
        // Asks the OTA manager for the file it currently holds for each input type and treats that
        // as the previous version. When every input file is an initial version the result is
        // empty, which the listeners read as nothing to retry with. For example, {grammar, not
        // initial; clc, initial} yields the two files the manager returns for those types.
        Set<VLOtaUpdatesManagerFile> previousFileVersions;
        VLOtaUpdatesManagerFile previousFileVersion;
        VLOtaUpdatesManager otaUpdatesManager = getOriginalVLSdk().getOtaUpdatesManager();
        boolean hasAllInitialFileVersions = true;
        previousFileVersions = new HashSet<VLOtaUpdatesManagerFile>(files.size());
        for (VLOtaUpdatesManagerFile file : files) {
            // Checked on every iteration, so a shutdown during the loop stops the lookup.
            checkShutdownState();
            // Localizable types are looked up for the given language; the others are looked up
            // without one.
            previousFileVersion = file.getType().isLocalizable() ? otaUpdatesManager.getFile(file.getType(), language) : otaUpdatesManager.getFile(file.getType());
            if (!file.isInitialVersion()) {
                hasAllInitialFileVersions = false;
            }
            // The manager's result is added as returned, and two inputs mapping to the same file
            // collapse into one entry.
            previousFileVersions.add(previousFileVersion);
        }
        if (hasAllInitialFileVersions) {
            //there are no previous file versions
            previousFileVersions = Collections.emptySet();
        }
        return previousFileVersions;
    }

    @Override
    public boolean isInitialized() {
        return isInitialized;
    }

    @Override
    public String getVoconGrammarName() {
        // Both getters read straight from the shared controller.
        return voconController.getVoconGrammarName();
    }

    @Override
    public String getVoconVersion() {
        return voconController.getVoconVersion();
    }

    /**
     * Collects the files for one run. Each use flag records that its setter was called, even with
     * null. verifyAllFilesProvided therefore treats a requested but null entry as missing, and
     * leaves untouched entries unchecked.
     */
    private static class OtaVoconFiles {
        private boolean useAcmod = false;
        private boolean useClc = false;
        private boolean useGrammar = false;
        private boolean useFieldIdToGrammar = false;
        private boolean useTagToAction = false;
        private boolean useConfiguration = false;
        private boolean useParams = false;
        private boolean useClcMp3 = false;
        private VLOtaUpdatesManagerFile acmod;
        private VLOtaUpdatesManagerFile clc;
        private VLOtaUpdatesManagerFile clcMp3;
        private VLOtaUpdatesManagerFile grammar;
        private VLOtaUpdatesManagerFile fieldIdToGrammar;
        private VLOtaUpdatesManagerFile tagToAction;
        private VLOtaUpdatesManagerFile configuration;
        private VLOtaUpdatesManagerFile params;
        /**
         * Keyed by slot. Values may be null, because callers pass the manager's lookup results
         * through unchanged.
         */
        private Map<VoconSlots, VLOtaUpdatesManagerFile> dictionaries = new HashMap<VoconSlots, VLOtaUpdatesManagerFile>();
        /**
         * A single flag covers all slots: once any dictionary is set, verifyAllFilesProvided
         * requires a non-null entry for every VoconSlots value.
         */
        private boolean useDictionaries = false;

        /**
         * Every setter follows the same rule: mark the entry as required, store the value even if
         * null, and return this so the calls can be chained.
         */
        public OtaVoconFiles acmod(VLOtaUpdatesManagerFile acmod) {
            useAcmod = true;
            this.acmod = acmod;
            return this;
        }

        public OtaVoconFiles clc(VLOtaUpdatesManagerFile clc) {
            useClc = true;
            this.clc = clc;
            return this;
        }

        public OtaVoconFiles grammar(VLOtaUpdatesManagerFile grammar) {
            useGrammar = true;
            this.grammar = grammar;
            return this;
        }

        public OtaVoconFiles params(VLOtaUpdatesManagerFile params) {
            useParams = true;
            this.params = params;
            return this;
        }

        public OtaVoconFiles clcMp3(VLOtaUpdatesManagerFile clcMp3) {
            useClcMp3 = true;
            this.clcMp3 = clcMp3;
            return this;
        }

        public OtaVoconFiles configuration(VLOtaUpdatesManagerFile configuration) {
            useConfiguration = true;
            this.configuration = configuration;
            return this;
        }

        public OtaVoconFiles tagToAction(VLOtaUpdatesManagerFile tagToAction) {
            useTagToAction = true;
            this.tagToAction = tagToAction;
            return this;
        }

        public OtaVoconFiles fieldIdToGrammar(VLOtaUpdatesManagerFile fieldIdToGrammar) {
            useFieldIdToGrammar = true;
            this.fieldIdToGrammar = fieldIdToGrammar;
            return this;
        }

        /**
         * A second call for the same slot replaces the earlier entry.
         */
        public OtaVoconFiles dictionary(VoconSlots voconSlots, VLOtaUpdatesManagerFile dictionary) {
            useDictionaries = true;
            this.dictionaries.put(voconSlots, dictionary);
            return this;
        }

        /**
         * The caller must have set acmod, clc, clcMp3, grammar and a non-null dictionary for each
         * entry; otherwise getFile is called on null. The slot-recompilation flag is computed from
         * the same fields.
         */
        public VoconInitFiles buildInitFiles() {
            Map<VoconSlots, File> dictionaryFiles = new HashMap<VoconSlots, File>();
            for (Map.Entry<VoconSlots, VLOtaUpdatesManagerFile> entry : dictionaries.entrySet()) {
                dictionaryFiles.put(entry.getKey(), entry.getValue().getFile());
            }
            return new VoconInitFiles(acmod.getFile(), clc.getFile(), clcMp3.getFile(), grammar.getFile(), dictionaryFiles, isSlotRecompilationRequired());
        }

        /**
         * Same precondition as buildInitFiles except for acmod, which is not part of a grammar
         * reload.
         */
        public VoconLoadGrammarFiles buildLoadGrammarFiles() {
            Map<VoconSlots, File> dictionaryFiles = new HashMap<VoconSlots, File>();
            for (Map.Entry<VoconSlots, VLOtaUpdatesManagerFile> entry : dictionaries.entrySet()) {
                dictionaryFiles.put(entry.getKey(), entry.getValue().getFile());
            }
            return new VoconLoadGrammarFiles(clc.getFile(), clcMp3.getFile(), grammar.getFile(), dictionaryFiles, isSlotRecompilationRequired());
        }

        /**
         * Returns false only when acmod is absent or current or initial, clc and clcMp3 are
         * current or initial, every slot's dictionary is current or initial, and params is absent
         * or current or initial. The grammar file plays no part. A single new dictionary for one
         * slot, neither initial nor current, makes it true.
         */
        private boolean isSlotRecompilationRequired() {
            if ((acmod == null || acmod.isCurrentVersion() || acmod.isInitialVersion())
                    && (clc.isCurrentVersion() || clc.isInitialVersion())
                    && (clcMp3.isCurrentVersion() || clcMp3.isInitialVersion())) {
                for (VoconSlots slot : VoconSlots.values()) {
                    VLOtaUpdatesManagerFile dictionaryFile = dictionaries.get(slot);
                    if (!(dictionaryFile.isInitialVersion() || dictionaryFile.isCurrentVersion())) {
                        return true;
                    }
                }
                // Params only counts when it was set on this object. The merged objects built in
                // onNewFileVersions never set it.
                if (params != null && !(params.isInitialVersion() || params.isCurrentVersion())) {
                    return true;
                }
            } else {
                return true;
            }
            return false;
        }

        /**
         * Engine files only; the four configuration files are excluded. A new set is built on each
         * call, so callers may add to it.
         */
        public Set<VLOtaUpdatesManagerFile> getNotNullVoconEngineFiles() {
            Set<VLOtaUpdatesManagerFile> notNullFiles = new HashSet<VLOtaUpdatesManagerFile>();
            if (acmod != null) {
                notNullFiles.add(acmod);
            }
            if (clc != null) {
                notNullFiles.add(clc);
            }
            if (clcMp3 != null) {
                notNullFiles.add(clcMp3);
            }
            if (grammar != null) {
                notNullFiles.add(grammar);
            }
            if (dictionaries != null) {
                for (VLOtaUpdatesManagerFile dictionary : dictionaries.values()) {
                    if (dictionary != null) {
                        notNullFiles.add(dictionary);
                    }
                }
            }
            return notNullFiles;
        }

        /**
         * Extends the fresh engine-file set with whichever configuration files are non-null. This
         * is what gets reported as aborted when files are missing.
         */
        public Set<VLOtaUpdatesManagerFile> getNotNullFiles() {
            Set<VLOtaUpdatesManagerFile> notNullFiles = getNotNullVoconEngineFiles();
            if (fieldIdToGrammar != null) {
                notNullFiles.add(fieldIdToGrammar);
            }
            if (tagToAction != null) {
                notNullFiles.add(tagToAction);
            }
            if (configuration != null) {
                notNullFiles.add(configuration);
            }
            if (params != null) {
                notNullFiles.add(params);
            }
            return notNullFiles;
        }

        /**
         * Returns true when no requested entry is null. For example, an init where the manager has
         * no clcMp3 for the language has useClcMp3 true with a null clcMp3, so it returns false.
         */
        public boolean verifyAllFilesProvided() {
            StringBuilder notProvidedFiles = new StringBuilder();
            if (useAcmod && acmod == null) {
                notProvidedFiles.append(VLOtaUpdatesManagerFileType.VOCON_ACUSTIC_MODEL).append(", ");
            }
            if (useClc && clc == null) {
                notProvidedFiles.append(VLOtaUpdatesManagerFileType.VOCON_COMON_LINGUISTIC_COMPONENT).append(", ");
            }
            if (useGrammar && grammar == null) {
                notProvidedFiles.append(VLOtaUpdatesManagerFileType.VOCON_COMPILED_GRAMMAR).append(", ");
            }
            if (useParams && params == null) {
                notProvidedFiles.append(VLOtaUpdatesManagerFileType.VOCON_PARAMS).append(", ");
            }
            if (useTagToAction && tagToAction == null) {
                notProvidedFiles.append(VLOtaUpdatesManagerFileType.TTA_GENERATOR_CFG).append(", ");
            }
            if (useFieldIdToGrammar && fieldIdToGrammar == null) {
                notProvidedFiles.append(VLOtaUpdatesManagerFileType.FIELD_ID_GENERATOR_CFG).append(", ");
            }
            if (useConfiguration && configuration == null) {
                notProvidedFiles.append(VLOtaUpdatesManagerFileType.VOCON_CONFIGURATION).append(", ");
            }
            if (useClcMp3 && clcMp3 == null) {
                notProvidedFiles.append(VLOtaUpdatesManagerFileType.VOCON_COMON_LINGUISTIC_COMPONENT_MP3).append(", ");
            }
            if (useDictionaries) {
                for (VoconSlots slot : VoconSlots.values()) {
                    if (dictionaries.get(slot) == null) {
                        notProvidedFiles.append(slot.getOtaFileType()).append(", ");
                    }
                }
            }
            return notProvidedFiles.length() <= 0;
        }
    }

    /**
     * Outcome of one update run. Files are added as engine callbacks and helpers report them, and
     * applyFiles passes all three sets to the callback. HashSets mean a file reported twice in the
     * same category counts once.
     */
    private static final class VoconUpdateContext {

        private final Set<VLOtaUpdatesManagerFile> succeedFiles = new HashSet<VLOtaUpdatesManagerFile>();
        private final Set<VLOtaUpdatesManagerFile> failedFiles = new HashSet<VLOtaUpdatesManagerFile>();
        private final Set<VLOtaUpdatesManagerFile> abortedFiles = new HashSet<VLOtaUpdatesManagerFile>();
        private final VLOtaUpdatesManagerCallback callback;
        private final Language language;

        public VoconUpdateContext(final VLOtaUpdatesManagerCallback callback, final Language language) {
            this.callback = callback;
            this.language = language;
        }

        /**
         * The live sets are passed, not copies.
         */
        public void applyFiles() {
            callback.onFilesApplied(succeedFiles, failedFiles, abortedFiles, language);
        }

        /**
         * Only failedFiles counts: a rejected configuration file or an engine init failure.
         * Aborted files do not make a run failed.
         */
        public boolean isFailed() {
            return !failedFiles.isEmpty();
        }

        /**
         * Nulls are skipped, so callers can pass lookup results directly. The same rule applies in
         * onFileFailed and onFileAborted.
         */
        public void onFileSucceed(VLOtaUpdatesManagerFile... files) {
            for (VLOtaUpdatesManagerFile file : files) {
                if (file != null) {
                    succeedFiles.add(file);
                }
            }
        }

        public void onFileFailed(VLOtaUpdatesManagerFile... files) {
            for (VLOtaUpdatesManagerFile file : files) {
                if (file != null) {
                    failedFiles.add(file);
                }
            }
        }

        public void onFileAborted(Set<VLOtaUpdatesManagerFile> files) {
            for (VLOtaUpdatesManagerFile file : files) {
                if (file != null) {
                    abortedFiles.add(file);
                }
            }
        }
    }

    /**
     * Shared completion logic for engine runs. Each engine callback adds the run's engine files to
     * the matching outcome set, then posts a step that reports the context and, on failure, asks
     * the subclass to retry.
     */
    private abstract class BaseVoconListener implements VoconInitListener {

        protected final VoconUpdateContext voconUpdateContext;
        protected final OtaVoconFiles files;

        public BaseVoconListener(VoconUpdateContext voconUpdateContext, OtaVoconFiles files) {
            this.voconUpdateContext = voconUpdateContext;
            this.files = files;
        }

        private void onCompleted() {
            // Posted rather than run inline, so reporting and retry happen on the handler. The
            // subclass label identifies the post.
            postSafelyAbortIfDestroyed(getLogMessage(), new Runnable() {

                @Override
                public void run() {
                    // Reporting comes first, so the failed files of this attempt are delivered
                    // before any retry with older versions starts.
                    voconUpdateContext.applyFiles();
                    //VoconEngine files update failed. Try older ones
                    if (voconUpdateContext.isFailed()
                            && !retry()) {
                        //no older files to retry with
                    }
                }
            });
        }

        /**
         * Call this method to finish Vocon initialization routine
         */
        public void complete() {
            // Used when the engine is never started: the outcome sets are reported as they are and
            // the failure check runs the same way.
            onCompleted();
        }

        @Override
        public void onInitSucceed(final boolean updateSlots) {
            // Engine files count as succeeded. The slot-update request happens after the
            // completion is posted, and only when the controller asks for it and an init callback
            // exists.
            addNotNullFilesAndComplete(voconUpdateContext.succeedFiles);
            if (updateSlots) {
                if (initCallback != null) {
                    initCallback.onSlotUpdateRequested(voconUpdateContext.language);
                }
            }
        }

        /**
         * Indicates that VoconEngine initialization failed
         */
        @Override
        public void onInitFailed() {
            // Adds the engine files to failedFiles, so isFailed() is true and the posted step
            // retries.
            addNotNullFilesAndComplete(voconUpdateContext.failedFiles);
        }

        /**
         * Indicates that Vocon initialization was aborted
         */
        @Override
        public void onInitAborted() {
            // Aborted engine files do not mark the run failed, so no retry follows.
            addNotNullFilesAndComplete(voconUpdateContext.abortedFiles);
        }

        /**
         * Call this method to complete Vocon initialization and provide succeeded/failed/aborted files
         * @param updatedFiles files to be added
         */
        protected void addNotNullFilesAndComplete(Set<VLOtaUpdatesManagerFile> updatedFiles) {
            // Uses the files object given to this listener: the full set for init(), the
            // update-only set for onNewFileVersions.
            updatedFiles.addAll(files.getNotNullVoconEngineFiles());
            onCompleted();
        }

        protected abstract String getLogMessage();

        /**
         * Returns whether a new attempt was started.
         */
        protected abstract boolean retry();
    }

    private final class ReloadGrammarOnNewFilesVoconListener extends BaseVoconListener {

        private final Set<VLOtaUpdatesManagerFile> newFiles;

        public ReloadGrammarOnNewFilesVoconListener(VoconUpdateContext voconUpdateContext, OtaVoconFiles files, Set<VLOtaUpdatesManagerFile> newFiles) {
            super(voconUpdateContext, files);
            this.newFiles = newFiles;
        }

        @Override
        protected String getLogMessage() {
            return "onReloadGrammarForNewFilesCompleted()";
        }

        @Override
        protected boolean retry() {
            boolean shouldRetry;
            // Previous versions exist only if some file in this batch was not an initial version.
            Set<VLOtaUpdatesManagerFile> previousFiles = getPreviousFileVersions(newFiles, voconUpdateContext.language);
            //retry only if there are previous file versions
            if (!previousFiles.isEmpty()) {
                // we must add acmod & clc files anyway
                VLOtaUpdatesManager manager = getOriginalVLSdk().getOtaUpdatesManager();
                // The current acoustic model and clc are added to the resubmitted set. When the
                // manager returns an acoustic model, the repeated onNewFileVersions takes the
                // full-init path instead of another grammar reload.
                VLOtaUpdatesManagerFile acmod = manager.getFile(VLOtaUpdatesManagerFileType.VOCON_ACUSTIC_MODEL, voconUpdateContext.language);
                previousFiles.add(acmod);
                VLOtaUpdatesManagerFile clc =  manager.getFile(VLOtaUpdatesManagerFileType.VOCON_COMON_LINGUISTIC_COMPONENT, voconUpdateContext.language);
                previousFiles.add(clc);
                // Starts a new run posted to the handler, with its own context, reporting to the
                // same OTA callback.
                onNewFileVersions(previousFiles, voconUpdateContext.language, voconUpdateContext.callback);
                shouldRetry = true;
            } else {
                shouldRetry = false;
            }
            return shouldRetry;
        }
    }

    private final class InitOnNewFilesVoconListener extends BaseVoconListener {

        private final Set<VLOtaUpdatesManagerFile> newFiles;

        public InitOnNewFilesVoconListener(VoconUpdateContext voconUpdateContext, OtaVoconFiles files, Set<VLOtaUpdatesManagerFile> newFiles) {
            super(voconUpdateContext, files);
            this.newFiles = newFiles;
        }

        @Override
        protected String getLogMessage() {
            return "onInitForNewFilesCompleted()";
        }

        @Override
        protected boolean retry() {
            boolean shouldRetry;
            // The previous versions are resubmitted as they are, so they go through the same path
            // choice as a normal update.
            Set<VLOtaUpdatesManagerFile> previousFiles = getPreviousFileVersions(newFiles, voconUpdateContext.language);
            //retry only if there are previous file versions
            if (!previousFiles.isEmpty()) {
                onNewFileVersions(previousFiles, voconUpdateContext.language, voconUpdateContext.callback);
                shouldRetry = true;
            } else {
                shouldRetry = false;
            }
            return shouldRetry;
        }
    }

    /**
     * Listener for init() runs. A failure here means the current files failed, so the retry simply
     * starts init() again.
     */
    private final class InitOnInitVoconListener extends BaseVoconListener {

        public InitOnInitVoconListener(VoconUpdateContext voconUpdateContext, OtaVoconFiles files) {
            super(voconUpdateContext, files);
        }

        @Override
        protected String getLogMessage() {
            return "onInitCompleted()";
        }

        @Override
        protected boolean retry() {
            boolean shouldRetry;
            // Stops at the first non-initial file and starts a fresh init() with the same language
            // and the current initCallback, which fetches the files again from the OTA manager.
            // When every file is an initial version, nothing is retried.
            for (VLOtaUpdatesManagerFile file : files.getNotNullFiles()) {
                if (!file.isInitialVersion()) {
                    init(voconUpdateContext.language, initCallback);
                    shouldRetry = true;
                    return shouldRetry;
                }
            }
            shouldRetry = false;
            return shouldRetry;
        }
    }
}
