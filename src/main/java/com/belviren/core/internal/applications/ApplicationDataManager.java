package com.belviren.core.internal.applications;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;

import com.belviren.core.internal.settings.LanguageSettings;
import com.belviren.core.internal.settings.Settings;
import com.belviren.core.internal.util.ApplicationAdapter;
import com.belviren.core.internal.util.StringUtils;
import com.belviren.sdk.VLSdk;
import com.belviren.sdk.internal.settings.Language;
import com.belviren.sdk.ota.VLOtaUpdatesManagerCallback;
import com.belviren.sdk.ota.VLOtaUpdatesManagerFile;
import com.belviren.sdk.ota.VLOtaUpdatesManagerFileType;
import com.belviren.sdk.ota.VLOtaUpdatesManagerListener;
import com.belviren.sdk.ota.VLOtaUpdatesManagerModule;

import java.io.File;
import java.io.FileInputStream;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * Manages the application aliases data received as OTA updates. All the data is added into a local database (SQLite),
 * accessible through a simple interface.
 */
public final class ApplicationDataManager implements VLOtaUpdatesManagerListener {
    public static final int XML_READ_BATCH_SIZE = 100;
    private static ApplicationDataManager smInstance;
    private Handler mWorkerHandler;
    private boolean mIsInitialized;

    public static synchronized ApplicationDataManager getInstance() {
        if (smInstance == null) {
            smInstance = new ApplicationDataManager();
        }
        return smInstance;
    }

    private ApplicationDataManager() {
    }

    /**
     * Initializes the singleton instance. Does nothing if already initialized or if the SDK is not initialized yet.
     */
    public synchronized void init() {
        if (!mIsInitialized && VLSdk.isInitialized()) {
            HandlerThread workerThread = new HandlerThread("AppDataMgrThread", Thread.MIN_PRIORITY);
            workerThread.start();
            mWorkerHandler = new Handler(workerThread.getLooper());
            final VLOtaUpdatesManagerCallback otaManagerCallback = VLSdk.getInstance().getOtaUpdatesManager()
                    .registerListener(VLOtaUpdatesManagerModule.APP_ALIASES, this);
            // Don't block the caller waiting for the OTA update to be checked.
            checkForNewFileInBackground(otaManagerCallback);
            mIsInitialized = true;
        }
    }

    /**
     * De-initialize the singleton instance, unregistering the OTA listener and stopping the worker thread.
     */
    public synchronized void deinit() {
        if (VLSdk.isInitialized()) {
            VLSdk.getInstance().getOtaUpdatesManager().unregisterListener(VLOtaUpdatesManagerModule.APP_ALIASES);
        }
        if (mWorkerHandler != null) {
            mWorkerHandler.removeCallbacksAndMessages(null);
            mWorkerHandler.getLooper().quit();
        }
        mIsInitialized = false;
    }

    /**
     * Gets all the aliases for a package, for the current language.
     *
     * @param packageName Application's package
     * @return A set with all the aliases for the application
     */
    public Set<String> getAliasesForPackage(String packageName) {
        return getDataItemsForSelection("alias", "package_name", packageName);
    }

    /**
     * Gets all the packages with a given canonical form, for the current language.
     *
     * @param canonicalForm Application canonical form
     * @return Packages set
     */
    public Set<String> getPackagesForCanonicalForm(String canonicalForm) {
        return getDataItemsForSelection("package_name", "canonical_form", canonicalForm);
    }

    /**
     * Gets the packages corresponding to an app name, for the current language.
     *
     * @param alias Application alias
     * @return A set with all the packages matches to this alias
     */
    public Set<String> getPackagesForAlias(String alias) {
        return getDataItemsForSelection("package_name", "alias", alias);
    }

    /**
     * Retrieves items from the data table with an equality search condition.
     *
     * @param projectionParam   Parameter for projection
     * @param selectionParam    Parameter for selection
     * @param selectionArgParam Argument for selection
     * @return A set with all the items that match the query, or an empty set if there is no context or no argument.
     */
    private Set<String> getDataItemsForSelection(String projectionParam, String selectionParam, String selectionArgParam) {
        Set<String> projectionItems = new HashSet<String>();
        Context context = ApplicationAdapter.getInstance().getApplicationContext();
        if (context == null || StringUtils.isNullOrWhiteSpace(selectionArgParam)) {
            return projectionItems;
        }
        String localeString = LanguageSettings.getLanguage().getLocaleString();
        Uri dataUri = Uri.withAppendedPath(ApplicationContract.Data.CONTENT_URI, localeString);
        String[] projection = {projectionParam};
        String selection = selectionParam + "=?";
        String[] selectionArgs = {selectionArgParam.toLowerCase()};
        Cursor cur = context.getContentResolver().query(dataUri, projection, selection, selectionArgs, null);
        if (cur != null) {
            while (cur.moveToNext()) {
                String value = cur.getString(0);
                if (!StringUtils.isNullOrWhiteSpace(value)) {
                    projectionItems.add(value);
                }
            }
            cur.close();
        }
        return projectionItems;
    }

    /**
     * Processes an OTA update file, parsing the XML and adding the data entries to the Content Provider.
     *
     * @param file File to parse
     * @return True in case of success, false otherwise
     */
    private boolean processOtaFile(File file) {
        boolean processed = false;
        try {
            ApplicationDataXmlParser parser = new ApplicationDataXmlParser(XML_READ_BATCH_SIZE, new ApplicationDataXmlParser.AppAliasesDataXmlParserCallback() {
                @Override
                public void onNewAppAliasesXmlEntries(Collection<ApplicationXmlEntry> entries) {
                    ApplicationContentProviderHelper.insertAppAliases(ApplicationAdapter.getInstance().getApplicationContext(), entries);
                }

                @Override
                public void onCompleted() {
                    ApplicationContentProviderHelper.publishNewData(ApplicationAdapter.getInstance().getApplicationContext());
                }
            });
            ApplicationContentProviderHelper.prepareForNewData(ApplicationAdapter.getInstance().getApplicationContext());
            try (FileInputStream inputStream = new FileInputStream(file)) {
                parser.parse(inputStream);
            }
            processed = true;
        } catch (Exception e) {
        }
        return processed;
    }

    @Override
    public void onNewFileVersions(
            final Set<VLOtaUpdatesManagerFile> newFiles,
            final Language language,
            final VLOtaUpdatesManagerCallback callback) {
        mWorkerHandler.post(new Runnable() {
            @Override
            public void run() {
                if (newFiles != null && newFiles.size() == 1) {
                    VLOtaUpdatesManagerFile file = newFiles.iterator().next();
                    if (file != null && VLOtaUpdatesManagerFileType.APP_ALIASES.equals(file.getType())) {
                        if (processOtaFile(file.getFile())) {
                            callback.onFilesApplied(newFiles, new HashSet<VLOtaUpdatesManagerFile>(), new HashSet<VLOtaUpdatesManagerFile>(), null);
                        } else {
                            // if there was a problem processing the file, we cannot apply it
                            callback.onFilesApplied(new HashSet<VLOtaUpdatesManagerFile>(), newFiles, new HashSet<VLOtaUpdatesManagerFile>(), null);
                        }
                    } else {
                        // no file of the wanted type, so there are no files to apply right now
                        callback.onFilesApplied(new HashSet<VLOtaUpdatesManagerFile>(), new HashSet<VLOtaUpdatesManagerFile>(), newFiles, null);
                    }
                } else {
                    callback.onFilesApplied(new HashSet<VLOtaUpdatesManagerFile>(), new HashSet<VLOtaUpdatesManagerFile>(), newFiles, null);
                }
            }
        });
    }

    private void checkForNewFileInBackground(final VLOtaUpdatesManagerCallback otaManagerCallback) {
        mWorkerHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    VLOtaUpdatesManagerFile file = VLSdk.getInstance().getOtaUpdatesManager().getFile(VLOtaUpdatesManagerFileType.APP_ALIASES);
                    if (file != null) {
                        Set<VLOtaUpdatesManagerFile> fileSet = new HashSet<VLOtaUpdatesManagerFile>();
                        fileSet.add(file);

                        // reprocess if it's the first time we're getting the file, regardless of its version
                        boolean initialSync = Settings.getBoolean("application.data.sync_status_initial", true);
                        if (!initialSync && file.isCurrentVersion()) {
                            otaManagerCallback.onFilesApplied(
                                    new HashSet<VLOtaUpdatesManagerFile>(),
                                    new HashSet<VLOtaUpdatesManagerFile>(),
                                    fileSet,
                                    null);
                            // we already have the updates in our database
                        } else if (processOtaFile(file.getFile())) {
                            Settings.setBoolean("application.data.sync_status_initial", false);
                            otaManagerCallback.onFilesApplied(
                                    fileSet,
                                    new HashSet<VLOtaUpdatesManagerFile>(),
                                    new HashSet<VLOtaUpdatesManagerFile>(),
                                    null);
                        } else {
                            // if there was a problem processing the file, we cannot apply it
                            otaManagerCallback.onFilesApplied(
                                    new HashSet<VLOtaUpdatesManagerFile>(),
                                    fileSet,
                                    new HashSet<VLOtaUpdatesManagerFile>(),
                                    null);
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
    }

}
