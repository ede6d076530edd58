/*
 * Declares the contract for driving a dialog flow. Implementers set the flow up with a context,
 * listener, user properties and widget factory. They start user turns from an audio format, a
 * recognition mode, a stream or hidden text, and cancel turns, audio or the whole dialog. Because
 * it extends ISafeReaderAlertHandler, implementers also handle safe-reader alerts and offer reply
 * and safe-reader flows for SMS/MMS alerts. Per-flow state is exposed as user properties,
 * widget-specific properties, task regulators grouped by event type, and a wake-up context, while
 * initFlow, stealFlow and releaseFlow move flow ownership between listeners.
 */
package com.belviren.core.facade.dialogflow;

import android.content.Context;

import com.belviren.core.api.audio.IAudioStream;
import com.belviren.core.internal.audio.IAudioPlaybackService;
import com.belviren.core.internal.dialogmanager.DialogFieldID;
import com.belviren.core.internal.dialogmanager.DialogFlowListener;
import com.belviren.core.internal.dialogmanager.DialogFlowTaskRegulator;
import com.belviren.core.internal.dialogmanager.WakeUpContext;
import com.belviren.core.internal.dialogmanager.WidgetFactory;
import com.belviren.core.internal.dialogmanager.tasks.PausableTask;
import com.belviren.core.internal.dialogmanager.util.WidgetUtil;
import com.belviren.core.internal.messages.SMSMMSAlert;
import com.belviren.core.internal.nlu.VLActionListParcelable;
import com.belviren.core.internal.safereader.ISafeReaderAlertHandler;
import com.belviren.sdk.recognition.AudioSourceInfo;

import java.util.Map;
import java.util.Set;

public interface IDialogFlow extends ISafeReaderAlertHandler {
    void initFlow(Context context, DialogFlowListener listener, Map<String, String> userProperties, WidgetFactory widgetFactory);

    void manageClientFlow(DialogFieldID fieldId);

    void finishDialog();

    @SuppressWarnings("unused")
    void endpointReco();

    @SuppressWarnings("unused")
    DialogFieldID getFieldID();

    @SuppressWarnings("unused")
    boolean isAboutToStartUserFlowWithMic();

    /**
     * The four startUserFlow overloads differ only in how the turn's input is supplied, and each
     * reports a boolean result to the caller.
     */
    boolean startUserFlow(AudioSourceInfo.SourceFormat format, String recoLanguage);

    boolean startUserFlow(RecognitionMode recoMode, WakeUpContext wakeUpContext, IAudioStream stream);

    boolean startUserFlow(String hiddenText, Object guiContext);

    boolean startUserFlow(IAudioStream audioStream);

    boolean isQueuedAudioTask();

    void cancelAudio();

    /**
     * The boolean lets callers decide whether pending safe-reader work is cancelled along with the
     * turn.
     */
    void cancelTurn(boolean cancelSafeReader);

    void cancelTurn();

    void cancelDialog();

    void sendPendingEvents();

    void handleActionList(VLActionListParcelable parcelable);

    void startReplyFlow(DialogFieldID fieldID, SMSMMSAlert alert);

    void startSafeReaderFlow();

    void startSafeReaderFlow(DialogFieldID fieldID, SMSMMSAlert alert);

    void clearPendingSafeReaderTurn();

    void addUserProperties(String key, String value);

    @SuppressWarnings("unused")
    boolean isIdle();

    void setUserProperties(Map<String, String> values);

    void removeUserProperties(String key);

    @SuppressWarnings("unused")
    void playMedia(int requestCode);

    @SuppressWarnings("unused")
    void tts(String text);

    void tts(String ttsString, IAudioPlaybackService.AudioPlaybackListener audioPlaybackListener);

    /**
     * Regulators are registered and unregistered per event type, so one regulator can sit under
     * several types independently.
     */
    void registerTaskRegulator(DialogFlowTaskRegulator.EventType eventType, DialogFlowTaskRegulator regulator);

    void unregisterTaskFlowRegulator(DialogFlowTaskRegulator.EventType eventType, DialogFlowTaskRegulator regulator);

    /**
     * Because the result is a Set, a regulator appears at most once for a given event type.
     */
    Set<DialogFlowTaskRegulator> getTaskRegulators(DialogFlowTaskRegulator.EventType eventType);

    void queuePauseableTask(PausableTask task);

    void addWidgetSpecificProperty(WidgetUtil.WidgetKey widgetKey, String key, String value);

    /**
     * Only the widget key is passed, so this call cannot target one property key inside that
     * widget's map.
     */
    void removeWidgetSpecificProperty(WidgetUtil.WidgetKey widgetKey);

    Map<String, String> getWidgetSpecificProperties(WidgetUtil.WidgetKey widgetKey);

    void setWakeUpContext(WakeUpContext wakeUpContext);

    void releaseFlow(DialogFlowListener client);

    /**
     * Takes the same arguments as initFlow, letting a new listener take over a flow already in
     * use.
     */
    void stealFlow(Context context, DialogFlowListener listener, Map<String, String>props, WidgetFactory widgetFactory);

    Object getPreservedState();


}
