package com.belviren.midas;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import com.belviren.core.api.ota.IOtaListener;
import com.belviren.core.internal.BelvirenAndroidCore;
import com.belviren.core.internal.settings.Settings;
import com.belviren.core.internal.util.ApplicationAdapter;
import com.belviren.core.internal.util.BelvirenApplicationInterface;
import com.belviren.core.internal.util.CoreServerInfo;
import com.belviren.midas.gui.ConversationActivity;
import com.belviren.midas.samsungutils.BelvirenConfigProviderConstants;

import java.io.File;

/**
 * The application: starts the core with this app's resources, servers and OTA folder.
 */
public class BelvirenApplication extends Application implements BelvirenApplicationInterface {
    private static final String TAG = "BelvirenApplication";

    /** The servers' host when their settings (SERVER_NAME, SERVICES_HOST_NAME, ...) are unset: this machine. */
    private static final String LOCAL_HOST = "localhost";

    private static BelvirenApplication instance;
    private boolean isInForeground;

    private final IOtaListener otaListener = new IOtaListener() {
        @Override
        public void updateInstallAvailable() {
            Log.i(TAG, "OTA install available");
        }

        @Override
        public void updateDownloadAvailable() {
            Log.i(TAG, "OTA download available");
        }

        @Override
        public void updateCompleted() {
            Log.i(TAG, "OTA update completed");
        }
    };

    public static BelvirenApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ApplicationAdapter.getInstance().init(this);
        Settings.init(this);

        File otaDir = new File(getFilesDir(), "ota");
        otaDir.mkdirs();
        String version;
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = "";
        }
        CoreServerInfo serverInfo = new CoreServerInfo(Settings.getString("SERVER_NAME", LOCAL_HOST),
                Settings.getString("SERVICES_HOST_NAME", LOCAL_HOST), Settings.getString("EVENTLOG_HOST_NAME", LOCAL_HOST),
                Settings.getString("HELLO_HOST_NAME", LOCAL_HOST));
        BelvirenAndroidCore.init(this, new MidasApplicationInfo(otaListener, otaDir.getAbsolutePath(),
                new MidasResourceIdProvider(this), this, getPackageName(), getApplicationInfo().loadLabel(getPackageManager()).toString(),
                version, serverInfo, Settings.getBoolean("USE_EDM", false), BelvirenConfigProviderConstants.SVOICE_CONTENT_PROVIDER_URI));
    }

    /** The app's main screen, where the tutorials and the other screens return to. */
    public Class<?> getMainActivityClass() {
        return ConversationActivity.class;
    }

    @Override
    public boolean isAppInForeground() {
        return isInForeground;
    }

    public void setIsInForeground(boolean isInForeground) {
        this.isInForeground = isInForeground;
    }

    @Override
    public void startMainActivity() {
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (intent != null) {
            startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    @Override
    public void startMainService(boolean closeApplication) {
        // this application has no main service
    }
}
