package com.belviren.sdk.internal;

import android.os.Handler;

import com.belviren.sdk.internal.settings.Language;
import com.belviren.sdk.internal.trainer.TrainerUpdateRequest;
import com.belviren.sdk.internal.trainer.TrainerVersionRequest;
import com.belviren.sdk.training.TrainerItem;
import com.belviren.sdk.training.VLTrainer;
import com.belviren.sdk.training.VLTrainerUpdateListener;
import com.belviren.sdk.training.VLTrainerVersionListener;

import java.util.List;

/**
 * Implementation of {@link VLTrainer}: sends personalization updates and version checks to the LMTT server.
 */
public class VLTrainerImpl extends VLComponentImpl implements VLTrainer {

    public VLTrainerImpl(final VLComponentManager componentManager, final Handler mainHandler) {
        super(componentManager, mainHandler);
    }

    @Override
    void onDestroy() {
    }

    @Override
    public boolean doesDependOnSettings() {
        return false;
    }

    @Override
    public void sendUpdate(final TrainerUpdateType type, final String uiUid, final int fromVersion, final int toVersion,
                           final Language language, final boolean commit, final List<TrainerItem> items,
                           final VLTrainerUpdateListener listener) {
        new TrainerUpdateRequest(type, uiUid, fromVersion, toVersion, language, commit, items, new TrainerUpdateRequest.Listener() {
            @Override
            public void onSuccess(final int waitMins, final int waitUtts) {
                listener.onSuccess(waitMins, waitUtts);
            }

            @Override
            public void onError(final VLTrainerUpdateListener.UpdateError error, final int serverGrammarVersion,
                                final int waitMins, final int waitUtts, final String msg) {
                listener.onError(error, serverGrammarVersion, waitMins, waitUtts, msg);
            }
        }, getHandler()).startRequest();
    }

    @Override
    public void getVersion(final TrainerUpdateType type, final String uiUid, final Language language,
                           final VLTrainerVersionListener listener) {
        new TrainerVersionRequest(type, uiUid, language, new TrainerVersionRequest.Listener() {
            @Override
            public void onSuccess(final int serverGrammarVersion, final int waitMins, final int waitUtts) {
                listener.onSuccess(serverGrammarVersion, waitMins, waitUtts);
            }

            @Override
            public void onError(final VLTrainerVersionListener.VersionError error, final int serverGrammarVersion,
                                final int waitMins, final int waitUtts, final String msg) {
                listener.onError(error, serverGrammarVersion, waitMins, waitUtts, msg);
            }
        }, getHandler()).startRequest();
    }
}
