package com.belviren.core.internal.lmtt;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.belviren.core.api.lmtt.ILmttController;
import com.belviren.core.api.lmtt.IMusicUriProvider;
import com.belviren.core.api.lmtt.LmttContentType;
import com.belviren.core.api.lmtt.LmttMode;
import com.belviren.core.api.manifest.services.BackgroundServices;
import com.belviren.core.internal.lmtt.cloud.LmttUpdateType;
import com.belviren.core.internal.lmttvocon.UploadType;
import com.belviren.core.internal.settings.Settings;
import com.belviren.core.internal.terms.TermsManager;
import com.belviren.core.internal.util.ApplicationAdapter;
import com.belviren.core.internal.util.ClientSuppliedValues;
import com.belviren.core.internal.vlservice.BackgroundServicesImpl;

import java.util.ArrayList;
import java.util.Set;

/**
 * Starts the LMTT jobs of the BackgroundServices service: cloud uploads, version checks,
 * resuming waiting uploads and embedded (Vocon) grammar updates.
 */
public final class LmttController implements ILmttController {
    private static final long INACTIVITY_PERIOD_MS = 30L * 24 * 60 * 60 * 1000;
    private static LmttController sInstance;

    private IMusicUriProvider mMusicUriProvider;

    private LmttController() {
    }

    public static synchronized LmttController getInstance() {
        if (sInstance == null) {
            sInstance = new LmttController();
        }
        return sInstance;
    }

    private static Context getContext() {
        return ApplicationAdapter.getInstance().getApplicationContext();
    }

    private static Intent serviceIntent(String action) {
        return new Intent(getContext(), BackgroundServices.class).setAction(action);
    }

    @Override
    public void registerMusicUriProvider(IMusicUriProvider provider) {
        mMusicUriProvider = provider;
    }

    @Override
    public void unregisterMusicUriProvider() {
        mMusicUriProvider = null;
    }

    public IMusicUriProvider getMusicUriProvider() {
        return mMusicUriProvider;
    }

    @Override
    public int updateLanguage(LmttMode source) {
        return update(source, ClientSuppliedValues.getSupportedLmttContentTypes(source), true);
    }

    @Override
    public int updateContent(LmttMode source) {
        return update(source, ClientSuppliedValues.getSupportedLmttContentTypes(source), false);
    }

    @Override
    public int updateContent(LmttMode source, Set<LmttContentType> contentTypes) {
        Set<LmttContentType> supported = ClientSuppliedValues.getSupportedLmttContentTypes(source);
        if (supported == null || !supported.containsAll(contentTypes)) {
            return ERROR_UNSUPPORTED_CONTENTTYPE;
        }
        return update(source, contentTypes, false);
    }

    private int update(LmttMode source, Set<LmttContentType> contentTypes, boolean fullUpdate) {
        TermsManager terms = TermsManager.getInstance();
        if (source == LmttMode.CLOUD ? !terms.isTermsCloudAccepted() : !terms.isTermsEmbeddedAccepted()) {
            return ERROR_TOS_NOT_ACCEPTED;
        }
        if (isInactive()) {
            return ERROR_USER_INACTIVE;
        }
        if (contentTypes == null || contentTypes.isEmpty()) {
            return ERROR_UNSUPPORTED_CONTENTTYPE;
        }
        if (source == LmttMode.CLOUD) {
            updateCloudContent(LmttUpdateType.fromContentTypes(contentTypes), fullUpdate, true);
        } else {
            ArrayList<String> types = new ArrayList<String>();
            for (UploadType type : UploadType.fromContentTypes(contentTypes)) {
                types.add(type.name());
            }
            getContext().startService(serviceIntent(BackgroundServicesImpl.ACTION_UPDATE_EMBEDDED_CONTENT)
                    .putStringArrayListExtra(BackgroundServicesImpl.EXTRA_UPDATETYPES, types)
                    .putExtra(BackgroundServicesImpl.EXTRA_FORCE_FULL_UPDATE, fullUpdate));
        }
        return SUCCESS;
    }

    /** The user has not used the assistant for a long time (last start or utterance). */
    @Override
    public boolean isInactive() {
        long lastActivity = Settings.getLong("lmtt.last_app_start_time", 0L);
        return lastActivity > 0 && System.currentTimeMillis() - lastActivity > INACTIVITY_PERIOD_MS;
    }

    public void updateCloudContent(Set<LmttUpdateType> updateTypes, boolean fullUpdate, boolean ignoreIfRunning) {
        ArrayList<String> types = new ArrayList<String>();
        for (LmttUpdateType type : updateTypes) {
            types.add(type.name());
        }
        getContext().startService(serviceIntent(BackgroundServicesImpl.ACTION_UPDATE_CLOUD_CONTENT)
                .putStringArrayListExtra(BackgroundServicesImpl.EXTRA_UPDATETYPES, types)
                .putExtra(BackgroundServicesImpl.EXTRA_FORCE_FULL_UPDATE, fullUpdate)
                .putExtra(BackgroundServicesImpl.EXTRA_IGNORE_IF_RUNNING, ignoreIfRunning));
    }

    public void checkVersion(LmttUpdateType updateType) {
        getContext().startService(serviceIntent(BackgroundServicesImpl.ACTION_VERSION_CHECK)
                .putExtra(BackgroundServicesImpl.EXTRA_VERSION_GRAMMAR_ID, updateType.getGrammarId()));
    }

    public void resumeTasks() {
        getContext().startService(serviceIntent(BackgroundServicesImpl.ACTION_RESUME));
    }

    public void resumeTasksDelayed(long delayMs) {
        AlarmManager alarmManager = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + delayMs, resumeIntent());
    }

    private static PendingIntent resumeIntent() {
        return PendingIntent.getService(getContext(), 0, serviceIntent(BackgroundServicesImpl.ACTION_RESUME),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /** Drops the waiting uploads and stops the running ones (user data was cleared). */
    public void cancelUpdates() {
        Context context = getContext();
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(resumeIntent());
        context.stopService(new Intent(context, BackgroundServices.class));
        Settings.remove("lmtt.task_data");
    }
}
