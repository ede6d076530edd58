package com.belviren.core.internal.recognition.service;

import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.speech.RecognitionService;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.util.Log;

import com.belviren.core.internal.dialogmanager.DialogFlow;
import com.belviren.core.internal.dialogmanager.DialogFlowListener;
import com.belviren.core.internal.dialogmanager.grammar.GrammarContext;
import com.belviren.core.internal.domain.DomainName;
import com.belviren.core.internal.logging.EventLog;
import com.belviren.sdk.recognition.AudioSourceInfo;
import com.belviren.sdk.recognition.NBestData;
import com.belviren.sdk.recognition.VLAction;
import com.belviren.sdk.recognition.VLRecognitionErrors;
import com.belviren.sdk.recognition.VLRecognitionStates;
import com.belviren.sdk.recognition.VLRecognitionWarnings;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's speech recognition service for other apps (android.speech.RecognitionService): a recognition is a
 * dialog turn of the core on the microphone, in the language of the request (RecognizerIntent.EXTRA_LANGUAGE); the
 * words heard are its results (SpeechRecognizer.RESULTS_RECOGNITION), and the turn's actions are not run.
 * vlservice.ServiceEnableBootReceiver enables it once the first run is done and terms are accepted.
 */
public class BelvirenVoiceRecognitionService extends RecognitionService {
    private static final String TAG = BelvirenVoiceRecognitionService.class.getSimpleName();

    private final FlowListener flowListener = new FlowListener();
    private Callback callback;
    private boolean answered;

    @Override
    protected synchronized void onStartListening(Intent recognizerIntent, Callback listener) {
        DialogFlow flow = DialogFlow.getInstance();
        if (callback != null || !flow.isIdle()) {
            send(listener, SpeechRecognizer.ERROR_RECOGNIZER_BUSY, null);
            return;
        }
        callback = listener;
        answered = false;
        flow.stealFlow(this, flowListener, null, null);
        if (!flow.startUserFlow(AudioSourceInfo.SourceFormat.PCM_16KHZ_16BIT,
                recognizerIntent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE))) {
            answer(SpeechRecognizer.ERROR_RECOGNIZER_BUSY, null);
        }
    }

    @Override
    protected void onStopListening(Callback listener) {
        DialogFlow.getInstance().endpointReco();
    }

    @Override
    protected void onCancel(Callback listener) {
        synchronized (this) {
            answered = true;
        }
        DialogFlow.getInstance().releaseFlow(flowListener);
    }

    /** Sends the one answer of the recognition: its results, or an error code when results is null. */
    private synchronized void answer(int error, Bundle results) {
        if (!answered && callback != null) {
            answered = true;
            send(callback, error, results);
        }
    }

    private static void send(Callback listener, int error, Bundle results) {
        try {
            if (results != null) {
                listener.results(results);
            } else {
                listener.error(error);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "The client is gone", e);
        }
    }

    private class FlowListener implements DialogFlowListener {
        public void showUserText(String text, NBestData nbest) {
            Bundle results = new Bundle();
            ArrayList<String> words = new ArrayList<String>();
            words.add(text);
            results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, words);
            answer(0, results);
        }

        /** VLRecognitionErrors lists SpeechRecognizer's error codes in their order, from 1. */
        public void showError(VLRecognitionErrors error, String message) {
            answer(error.ordinal() + 1, null);
        }

        public void showRecoStateChange(VLRecognitionStates newState) {
            Callback client = callback;
            try {
                if (client != null && newState == VLRecognitionStates.LISTENING) {
                    client.readyForSpeech(new Bundle());
                } else if (client != null && newState == VLRecognitionStates.THINKING) {
                    client.endOfSpeech();
                }
            } catch (RemoteException e) {
                Log.e(TAG, "The client is gone", e);
            }
        }

        public void showRMSChange(int rmsdB) {
            Callback client = callback;
            try {
                if (client != null) {
                    client.rmsChanged(rmsdB);
                }
            } catch (RemoteException e) {
                Log.e(TAG, "The client is gone", e);
            }
        }

        /** The recognition is over: without words it found no match. */
        public void showDialogFlowStateChange(DialogFlow.DialogFlowState newState) {
            if (newState == DialogFlow.DialogFlowState.IDLE) {
                answer(SpeechRecognizer.ERROR_NO_MATCH, null);
                synchronized (BelvirenVoiceRecognitionService.this) {
                    callback = null;
                }
                DialogFlow.getInstance().releaseFlow(this);
            }
        }

        /** Only the words are wanted: the actions are taken over and not run. */
        public boolean shouldProcessActionList(List<VLAction> actionList) {
            return true;
        }

        public void showBelvirenText(String text) {
        }

        public ShowWarningResult showWarning(VLRecognitionWarnings warning, String message) {
            return ShowWarningResult.Noop;
        }

        public void enteredDomain(DomainName domain) {
        }

        public void showReceivedResults(EventLog eventLog) {
        }

        public void onRecoCancelled() {
        }

        public long onRecoToneStarting(boolean playedHF) {
            return 0;
        }

        public void onRecoToneStopped(boolean playedHF) {
        }

        public void onResultsNoAction() {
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
