/*
 * Holds the settings a client application hands to the core library through
 * IClientApplicationInfo: the OTA listener and files path, the resource provider, the application
 * interface, the app id, name and version, the server details, the embedded dialog manager flag
 * and a content provider base. All values are fixed by the constructor, and each getter returns
 * the stored reference unchanged; the class has no setters.
 */
package com.belviren.midas;

import com.belviren.core.api.IClientApplicationInfo;
import com.belviren.core.api.ota.IOtaListener;
import com.belviren.core.internal.ResourceIdProvider;
import com.belviren.core.internal.util.CoreServerInfo;
import com.belviren.core.internal.util.BelvirenApplicationInterface;

public class MidasApplicationInfo implements IClientApplicationInfo {
    private IOtaListener otaListener;
    private String otaFilesDirectoryPath;
    private ResourceIdProvider resourceProvider;
    private BelvirenApplicationInterface belvirenApp;

    private String appId;
    private String appName;
    private String appVersion;

    private CoreServerInfo serverDetails;
    /**
     * Kept boxed, so it may hold null even though its getter returns a primitive.
     */
    private Boolean useEmbeddedDialogManager;
    private String applicationContentProviderBase;

    /**
     * Stores each argument as given with no null or format checks, so a getter returns null
     * wherever null was passed in.
     */
    public MidasApplicationInfo(IOtaListener otaListener, String otaFilesDirectoryPath, ResourceIdProvider resourceProvider, BelvirenApplicationInterface belvirenApp, String appId,
                                String appName, String appVersion, CoreServerInfo serverDetails, Boolean useEmbeddedDialogManager, String applicationContentProviderBase) {
        this.otaListener = otaListener;
        this.otaFilesDirectoryPath = otaFilesDirectoryPath;
        this.resourceProvider = resourceProvider;
        this.belvirenApp = belvirenApp;
        this.appId = appId;
        this.appName = appName;
        this.appVersion = appVersion;
        this.serverDetails = serverDetails;
        this.useEmbeddedDialogManager = useEmbeddedDialogManager;
        this.applicationContentProviderBase = applicationContentProviderBase;
    }


    @Override
    public IOtaListener getOtaListener() {
        return otaListener;
    }

    @Override
    public String getOtaFilesDirectoryPath() {
        return otaFilesDirectoryPath;
    }

    @Override
    public ResourceIdProvider getResourceProvider() {
        return resourceProvider;
    }

    @Override
    public BelvirenApplicationInterface getBelvirenApp() {
        return belvirenApp;
    }

    @Override
    public String getAppId() {
        return appId;
    }

    @Override
    public String getAppName() {
        return appName;
    }

    @Override
    public String getAppVersion() {
        return appVersion;
    }

    @Override
    public CoreServerInfo getServerDetails() {
        return serverDetails;
    }

    @Override
    public boolean isUseEmbeddedDialogManager() {
        // Auto-unboxing here throws NullPointerException if the constructor received null for this
        // flag; true or false pass straight through.
        return useEmbeddedDialogManager;
    }

    @Override
    public String getApplicationContentProviderBase() {
        return applicationContentProviderBase;
    }
}
