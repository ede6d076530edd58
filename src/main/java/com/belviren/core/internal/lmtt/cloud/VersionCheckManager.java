/*
 * Runs server version checks for grammar content one at a time, and forces a new upload when a
 * server's version differs from the client's. checkVersion queues an update type, runNextCheck
 * starts the head of the queue only while nothing is in flight, and the trainer's onSuccess or
 * onError callback clears the current check and starts the next. When nothing is queued or in
 * flight, the listener is told checking is complete. destroy only stops new checks from starting.
 */
package com.belviren.core.internal.lmtt.cloud;

import android.os.Handler;
import android.os.Looper;

import com.belviren.core.internal.lmtt.LmttController;
import com.belviren.core.internal.settings.LanguageSettings;
import com.belviren.core.internal.settings.Settings;
import com.belviren.sdk.VLSdk;
import com.belviren.sdk.internal.settings.Language;
import com.belviren.sdk.training.VLTrainer;
import com.belviren.sdk.training.VLTrainerVersionListener;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

public class VersionCheckManager implements VLTrainerVersionListener {

    /**
     * Pending update types, each at most once, and never the one held in mCurrentCheck.
     */
    private List <LmttUpdateType> mCheckQueue = new ArrayList<LmttUpdateType>();
    /**
     * The check whose server reply is awaited; null means idle.
     */
    private LmttUpdateType mCurrentCheck;
    private Listener mListener;
    private boolean mIsDestroyed;

    public VersionCheckManager(Listener listener) {
        this.mListener = listener;
    }

    public void checkVersion(String grammarId) {
        LmttUpdateType updateType = LmttUpdateType.fromGrammarId(grammarId);
        // A type already queued or in flight is not added again, so repeated calls for one grammar
        // collapse into a single request.
        if (updateType != mCurrentCheck && !mCheckQueue.contains(updateType)) {
            mCheckQueue.add(updateType);
        }

        runNextCheck();
    }

    public void destroy() {
        this.mIsDestroyed = true;
    }

    private void runNextCheck() {
        if (mIsDestroyed) {
            return;
        }
        if (mCurrentCheck == null) {
            if (!mCheckQueue.isEmpty()) {
                mCurrentCheck = mCheckQueue.remove(0);
                runCurrentCheck();
            } else {
                handleIdle();
            }
        }
    }

    private void handleIdle() {
        mListener.onVersionCheckComplete();
    }

    private void runCurrentCheck() {
        VLTrainer.TrainerUpdateType trainerUpdateType = mCurrentCheck.getTrainerUpdateType();
        String grammarId = mCurrentCheck.getGrammarId();
        Language language = LanguageSettings.getLanguage();
        // The check time is stamped before the request is sent, so it is recorded whether the
        // reply succeeds or fails.
        mCurrentCheck.setLastVersionCheckTime();
        VLSdk.getInstance().getTrainer().getVersion(trainerUpdateType, grammarId, language, this);
    }

    private void forceUpload(final LmttUpdateType updateType) {
        // The upload is posted to the main thread's looper instead of running on the thread that
        // delivers the trainer callback.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                LmttController.getInstance().updateCloudContent(EnumSet.of(updateType), true, true);
            }
        });
    }

    @Override
    public void onSuccess(int serverGrammarVersion, int waitMins, int waitUtts) {
        int clientVersion = mCurrentCheck.getCurrentGrammarVersion();

        if (clientVersion != serverGrammarVersion) {
            int uploadGracePeriodMins = Settings.getInt("lmtt.version_check.upload_grace_period_mins", 5);
            // Example: server version 12, client version 11, last update 8 minutes ago and the
            // default grace of 5 gives a forced upload; at exactly 5 minutes there is none,
            // because the test is strict.
            if (mCurrentCheck.getMinutesSinceLastUpdate() > uploadGracePeriodMins) {
                forceUpload(mCurrentCheck);
            }
        }

        // Must be cleared before runNextCheck, which otherwise sees a check in flight and leaves
        // the queue waiting.
        mCurrentCheck = null;
        runNextCheck();
    }

    @Override
    public void onError(VLTrainerVersionListener.VersionError error, int serverGrammarVersion, int waitMins, int waitUtts, String msg) {
        mCurrentCheck = null;
        runNextCheck();
    }

    public interface Listener {
        void onVersionCheckComplete();
    }

}
