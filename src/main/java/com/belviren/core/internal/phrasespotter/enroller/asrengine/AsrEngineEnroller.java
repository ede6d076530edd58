/*
 * Runs the two ways of setting up a custom wake-up word. Audio training drives the shared
 * DialogFlow in cloud mode through a client flow on the wakeup_training field.
 * MyDialogFlowListener turns the resulting actions and errors into calls on the stored training
 * listener. Vocon enrollment asks the SDK's Vocon manager to update the wake-up word and saves the
 * word in Settings only on success. The training listener lives in a field so the flow callbacks,
 * which the flow invokes separately, can reach it.
 */
package com.belviren.core.internal.phrasespotter.enroller.asrengine;

import android.content.Context;

import com.belviren.core.api.audio.IAudioStream;
import com.belviren.core.api.phrasespotter.enroller.CustomWakeupError;
import com.belviren.core.api.phrasespotter.enroller.IWakeupListener;
import com.belviren.core.api.phrasespotter.enroller.IWakeupTrainingListener;
import com.belviren.core.facade.dialogflow.RecognitionMode;
import com.belviren.core.internal.BelvirenAndroidCore;
import com.belviren.core.internal.dialogmanager.DialogFieldID;
import com.belviren.core.internal.dialogmanager.DialogFlow;
import com.belviren.core.internal.dialogmanager.DialogFlowListener;
import com.belviren.core.internal.dialogmanager.grammar.GrammarContext;
import com.belviren.core.internal.domain.DomainName;
import com.belviren.core.internal.logging.EventLog;
import com.belviren.core.internal.settings.LanguageSettings;
import com.belviren.core.internal.settings.Settings;
import com.belviren.core.internal.util.ApplicationAdapter;
import com.belviren.sdk.VLSdk;
import com.belviren.sdk.internal.settings.Language;
import com.belviren.sdk.recognition.NBestData;
import com.belviren.sdk.recognition.VLAction;
import com.belviren.sdk.recognition.VLRecognitionErrors;
import com.belviren.sdk.recognition.VLRecognitionStates;
import com.belviren.sdk.recognition.VLRecognitionWarnings;
import com.belviren.sdk.vocon.VLVoconManagerWuwUpdateCallback;

import java.util.Iterator;
import java.util.List;

public class AsrEngineEnroller implements IAsrEngineEnroller {
    /**
     * Name of the client-flow field used for training; recognizeAudio passes the same string.
     */
    public static final String CUSTOM_WUW_FIELDID = "wakeup_training";
    private static final long TIMEOUT = 25000L;
    /**
     * Monitor for the timed wait in waitForCompletion; recognizeAudio notifies it when starting
     * the flow throws.
     */
    final Object sync = new Object();
    private IWakeupTrainingListener wakeupTrainingListener;
    /**
     * A single listener instance is registered with DialogFlow on each training run, and it reads
     * the current wakeupTrainingListener field rather than holding its own copy.
     */
    final AsrEngineEnroller.MyDialogFlowListener dialogFlowListener = new AsrEngineEnroller.MyDialogFlowListener();

    public AsrEngineEnroller() {
    }

    public void doTraining(IAudioStream stream, IWakeupTrainingListener wakeupListener) {
        // Stored before the flow starts so callbacks raised during the flow find it; each call
        // overwrites the previous listener.
        this.wakeupTrainingListener = wakeupListener;
        boolean startFlowResult = this.recognizeAudio(stream);
        // False covers both an exception inside recognizeAudio and startUserFlow declining to
        // start.
        if (!startFlowResult && this.wakeupTrainingListener != null) {
            this.wakeupTrainingListener.onError(CustomWakeupError.TRAINING_ERROR_FAIL_TO_START, "User flow not started");
        }
    }

    /**
     * Nothing is stored until the Vocon manager reports success, so a failed update leaves
     * Settings unchanged. Both callbacks call the listener without a null check, so callers must
     * pass one.
     */
    public void trainVocon(final String wakeupWord, final IWakeupListener wakeupListener) {
        VLVoconManagerWuwUpdateCallback callback = new VLVoconManagerWuwUpdateCallback() {
            public void onFailed() {
                wakeupListener.onError(CustomWakeupError.ENROLLMENT_ERROR);
            }

            public void onSucceed() {
                // The language is read again at success time, so the word is stored under whatever
                // language is current then, which can differ from the one passed to updateWuw.
                Language language = LanguageSettings.getLanguage();
                Settings.setString("enrolled_wakeup_word" + language.getBelvirenString(), wakeupWord);
                wakeupListener.onSuccess();
            }
        };
        Language language = LanguageSettings.getLanguage();
        VLSdk.getInstance().getVoconManager().updateWuw(language, wakeupWord, callback);
    }

    /**
     * Blocks up to 25000 ms on sync. A timeout and a notify look the same to the caller, and an
     * interrupt restores the thread's interrupt flag instead of propagating.
     */
    private void waitForCompletion() {
        synchronized (this.sync) {
            try {
                this.sync.wait(25000L);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }

        }
    }

    /**
     * Order matters: the flow is initialized with this listener, cloud mode is set, the training
     * field is selected as the client flow, and only then is the audio fed in.
     */
    private boolean recognizeAudio(IAudioStream audioReader) {
        try {
            DialogFlow dialogFlow = DialogFlow.getInstance();
            ApplicationAdapter applicationAdapter = ApplicationAdapter.getInstance();
            Context context = applicationAdapter.getApplicationContext();
            dialogFlow.initFlow(context, this.dialogFlowListener, null, null);
            BelvirenAndroidCore.setRecognitionMode(RecognitionMode.CLOUD);
            dialogFlow.manageClientFlow(DialogFieldID.buildFromString("wakeup_training"));
            return dialogFlow.startUserFlow(audioReader);
        } catch (Exception e) {
            synchronized (this.sync) {
                this.sync.notify();
            }

            return false;
        }
    }
    /**
     * Adapts DialogFlow callbacks to the training listener. Only errors, action lists and
     * no-action results reach it; the other callbacks do nothing or return neutral values.
     */
    class MyDialogFlowListener implements DialogFlowListener {
        MyDialogFlowListener() {
        }

        public void showBelvirenText(String text) {
        }

        public void showUserText(String text, NBestData nbest) {
        }

        /**
         * Unlike the action-result path, an error leaves the listener set, so later callbacks can
         * still reach it.
         */
        public void showError(VLRecognitionErrors error, String message) {
            if (AsrEngineEnroller.this.wakeupTrainingListener != null) {
                AsrEngineEnroller.this.wakeupTrainingListener.onError(CustomWakeupError.TRAINING_ERROR, message);
            }

        }

        public DialogFlowListener.ShowWarningResult showWarning(VLRecognitionWarnings warning, String message) {
            return null;
        }

        public void enteredDomain(DomainName domain) {
        }

        /**
         * Scans for the first action named CustomWuWTrainingResults, ignoring case; for example,
         * in the list [Foo, customwuwtrainingresults] it stops at the second action. If no action
         * matches, it returns false without touching the listener, and it returns false in every
         * case.
         */
        public boolean shouldProcessActionList(List<VLAction> actionList) {
            Iterator<VLAction> iterator = actionList.iterator();

            VLAction action;
            do {
                if (!iterator.hasNext()) {
                    return false;
                }

                action = iterator.next();
            } while(!"CustomWuWTrainingResults".equalsIgnoreCase(action.getName()));

            // A present Utterance is reported as success and a missing one as an error. Either way
            // the listener is then cleared, so no further callback reaches it.
            String utt = action.getParamValue("Utterance");
            if (AsrEngineEnroller.this.wakeupTrainingListener != null) {
                if (utt != null) {
                    AsrEngineEnroller.this.wakeupTrainingListener.onSuccess(utt);
                    AsrEngineEnroller.this.wakeupTrainingListener = null;
                } else {
                    AsrEngineEnroller.this.wakeupTrainingListener.onError(CustomWakeupError.TRAINING_ERROR, "WuW was not recognized. Empty Utterance returned.");
                    AsrEngineEnroller.this.wakeupTrainingListener = null;
                }
            }

            return false;
        }

        public void showRecoStateChange(VLRecognitionStates newState) {
        }

        public void showDialogFlowStateChange(DialogFlow.DialogFlowState newState) {
        }

        public void showRMSChange(int rmsdB) {
        }

        public void showReceivedResults(EventLog wvlLog) {
        }

        public void onRecoCancelled() {
        }

        public long onRecoToneStarting(boolean playedHF) {
            return 0L;
        }

        public void onRecoToneStopped(boolean playHF) {
        }

        /**
         * Reported as a training error, and the listener is kept set.
         */
        public void onResultsNoAction() {
            if (AsrEngineEnroller.this.wakeupTrainingListener != null) {
                AsrEngineEnroller.this.wakeupTrainingListener.onError(CustomWakeupError.TRAINING_ERROR, "No actions from server");
            }

        }

        public void userCancel() {
        }

        public GrammarContext getGrammarContext() {
            return null;
        }

        public void onASRRecorderOpened() {
        }

        public void onASRRecorderClosed() {
        }

        public boolean onInterceptStartReco() {
            return false;
        }
    }
}
