package com.belviren.core.internal.dialogmanager;

import com.belviren.core.internal.dialogmanager.grammar.GrammarContext;
import com.belviren.core.internal.domain.DomainName;
import com.belviren.core.internal.logging.EventLog;
import com.belviren.sdk.recognition.NBestData;
import com.belviren.sdk.recognition.VLAction;
import com.belviren.sdk.recognition.VLRecognitionErrors;
import com.belviren.sdk.recognition.VLRecognitionStates;
import com.belviren.sdk.recognition.VLRecognitionWarnings;

import java.util.List;

/**
 * The client (screen) that owns the dialog flow: it shows what the flow says, hears and does.
 */
public interface DialogFlowListener {
    enum ShowWarningResult {
        Noop,
        ShowedWarning
    }

    void showBelvirenText(String text);

    void showUserText(String text, NBestData nbest);

    void showError(VLRecognitionErrors error, String message);

    ShowWarningResult showWarning(VLRecognitionWarnings warning, String message);

    void enteredDomain(DomainName domain);

    /**
     * Called with the actions of each result before they run. Returns true when the client has taken them
     * over, so that the flow does not dispatch them to their handlers.
     */
    boolean shouldProcessActionList(List<VLAction> actionList);

    void showRecoStateChange(VLRecognitionStates newState);

    void showDialogFlowStateChange(DialogFlow.DialogFlowState newState);

    void showRMSChange(int rmsdB);

    void showReceivedResults(EventLog eventLog);

    void onRecoCancelled();

    long onRecoToneStarting(boolean playedHF);

    void onRecoToneStopped(boolean playedHF);

    void onResultsNoAction();

    void userCancel();

    GrammarContext getGrammarContext();

    void onASRRecorderOpened();

    void onASRRecorderClosed();

    boolean onInterceptStartReco();
}
