package com.belviren.core.internal.dialogmanager;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.belviren.core.api.audio.IAudioStream;
import com.belviren.core.facade.dialogflow.IDialogFlow;
import com.belviren.core.facade.dialogflow.RecognitionMode;
import com.belviren.core.internal.BelvirenAndroidCore;
import com.belviren.core.internal.CoreAdapter;
import com.belviren.core.internal.CoreAdapterRegistrar;
import com.belviren.core.internal.audio.EndpointerAdapter;
import com.belviren.core.internal.audio.EndpointerAdapterWrapper;
import com.belviren.core.internal.audio.FileTestMicrophoneStream;
import com.belviren.core.internal.audio.IAudioPlaybackService;
import com.belviren.core.internal.audio.MicrophoneStream;
import com.belviren.core.internal.debug.TestWrapper;
import com.belviren.core.internal.debug.UttsProvider;
import com.belviren.core.internal.debug.actions.AudioFileUtt;
import com.belviren.core.internal.debug.actions.TextUtt;
import com.belviren.core.internal.debug.actions.Utt;
import com.belviren.core.internal.dialogmanager.events.DialogEvent;
import com.belviren.core.internal.dialogmanager.tasks.PausableTask;
import com.belviren.core.internal.dialogmanager.tasks.PlayAudioTask;
import com.belviren.core.internal.dialogmanager.tasks.PlayMediaTask;
import com.belviren.core.internal.dialogmanager.tasks.TTSTask;
import com.belviren.core.internal.dialogmanager.util.WidgetUtil;
import com.belviren.core.internal.dialogmanager.vvs.VVSActionHandler;
import com.belviren.core.internal.dialogmanager.vvs.VVSActionHandlerListener;
import com.belviren.core.internal.dialogmanager.vvs.VVSDispatcher;
import com.belviren.core.internal.dialogmanager.vvs.WidgetActionListener;
import com.belviren.core.internal.dialogmanager.vvs.handlers.IncomingAlertHandler;
import com.belviren.core.internal.dialogmanager.vvs.handlers.MessageReplyHandler;
import com.belviren.core.internal.domain.DomainName;
import com.belviren.core.internal.lmtt.cloud.util.LmttEventHelper;
import com.belviren.core.internal.logging.EventLog;
import com.belviren.core.internal.messages.SMSMMSAlert;
import com.belviren.core.internal.nlu.VLActionListParcelable;
import com.belviren.core.internal.settings.LanguageSettings;
import com.belviren.core.internal.settings.VoicePrompt;
import com.belviren.core.internal.tts.TTSTextProcessorChain;
import com.belviren.core.internal.util.ActivityUtil;
import com.belviren.core.internal.util.ApplicationAdapter;
import com.belviren.core.internal.util.StringUtils;
import com.belviren.core.internal.util.TaskQueue;
import com.belviren.sdk.VLSdk;
import com.belviren.sdk.internal.edm.EDMResultsProcessor;
import com.belviren.sdk.internal.recognizer.SRContext;
import com.belviren.sdk.internal.recognizer.SRRecognizer;
import com.belviren.sdk.internal.settings.Language;
import com.belviren.sdk.internal.vlservice.response.Action;
import com.belviren.sdk.recognition.AudioSourceInfo;
import com.belviren.sdk.recognition.EndPointTimeoutEnum;
import com.belviren.sdk.recognition.IEndpointer;
import com.belviren.sdk.recognition.ResultSource;
import com.belviren.sdk.recognition.VLAction;
import com.belviren.sdk.recognition.VLRecognitionErrors;
import com.belviren.sdk.recognition.VLRecognitionListener;
import com.belviren.sdk.recognition.VLRecognitionResult;
import com.belviren.sdk.recognition.VLRecognitionStates;
import com.belviren.sdk.recognition.VLRecognitionWarnings;
import com.belviren.sdk.recognition.dialog.VLDialogContext;
import com.belviren.sdk.recognition.dialog.VLDialogEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * The dialog flow: owns the client (DialogFlowListener) and the task queue, turns each recognition result into
 * a turn whose VLActions run through their VVS handlers, and keeps the dialog's state between turns.
 */
public class DialogFlow implements IDialogFlow, VLRecognitionListener {
    private static final String TAG = "DialogFlow";

    public enum DialogFlowState {
        IDLE,
        BUSY
    }

    private static DialogFlow instance;

    private Context context;
    private DialogFlowListener listener;
    private WidgetFactory widgetFactory;
    private final Map<String, String> userProperties = new HashMap<String, String>();
    private final Map<WidgetUtil.WidgetKey, Map<String, String>> widgetProperties =
            new EnumMap<WidgetUtil.WidgetKey, Map<String, String>>(WidgetUtil.WidgetKey.class);
    private final Map<DialogFlowTaskRegulator.EventType, Set<DialogFlowTaskRegulator>> regulators =
            new EnumMap<DialogFlowTaskRegulator.EventType, Set<DialogFlowTaskRegulator>>(DialogFlowTaskRegulator.EventType.class);
    private final TaskQueue taskQueue = new TaskQueue();

    // the dialog: kept from turn to turn until the dialog ends
    private DialogFieldID fieldId = defaultFieldId();
    private byte[] dialogState;
    private final Map<DialogDataType, Object> dialogData = new EnumMap<DialogDataType, Object>(DialogDataType.class);
    private final Map<Class<?>, Controller> controllers = new HashMap<Class<?>, Controller>();
    private final List<DialogEvent> pendingEvents = new ArrayList<DialogEvent>();
    private SMSMMSAlert pendingSafeReaderAlert;
    private WakeUpContext wakeUpContext;

    private Turn turn;
    private DialogFlowState state = DialogFlowState.IDLE;
    /**
     * True from queueing a microphone recognition (no stream, no text) until it starts or the turn
     * is cancelled.
     */
    private boolean startingUserFlowWithMic;

    public static synchronized DialogFlow getInstance() {
        if (instance == null) {
            instance = new DialogFlow();
        }
        return instance;
    }

    private static DialogFieldID defaultFieldId() {
        return DialogFieldID.buildFromString(FieldIds.DEFAULT.getValue());
    }

    // ---- the client

    @Override
    public synchronized void initFlow(Context context, DialogFlowListener listener, Map<String, String> userProperties,
                                      WidgetFactory widgetFactory) {
        this.context = context;
        this.listener = listener;
        this.widgetFactory = widgetFactory;
        if (userProperties != null) {
            setUserProperties(userProperties);
        }
    }

    @Override
    public synchronized void stealFlow(Context context, DialogFlowListener listener, Map<String, String> props,
                                       WidgetFactory widgetFactory) {
        // A different client that held the flow is released first, which cancels the turn it had
        // running.
        if (this.listener != null && this.listener != listener) {
            releaseFlow(this.listener);
        }
        initFlow(context, listener, props, widgetFactory);
    }

    @Override
    public synchronized void releaseFlow(DialogFlowListener client) {
        // Only the current client can release the flow; any other client, or null, is ignored.
        if (client != null && client == listener) {
            cancelTurn();
            listener = null;
            context = null;
            widgetFactory = null;
        }
    }

    private Context getContext() {
        // After a release the application context stands in, so handlers of a late turn still get
        // a context.
        return context != null ? context : ApplicationAdapter.getInstance().getApplicationContext();
    }

    // ---- properties

    @Override
    public synchronized void addUserProperties(String key, String value) {
        userProperties.put(key, value);
    }

    @Override
    public synchronized void setUserProperties(Map<String, String> values) {
        // Replaces every property. The entries are copied, so later changes to the given map do
        // not show here.
        userProperties.clear();
        userProperties.putAll(values);
    }

    @Override
    public synchronized void removeUserProperties(String key) {
        userProperties.remove(key);
    }

    @Override
    public synchronized void addWidgetSpecificProperty(WidgetUtil.WidgetKey widgetKey, String key, String value) {
        Map<String, String> properties = widgetProperties.get(widgetKey);
        if (properties == null) {
            properties = new HashMap<String, String>();
            widgetProperties.put(widgetKey, properties);
        }
        properties.put(key, value);
    }

    @Override
    public synchronized void removeWidgetSpecificProperty(WidgetUtil.WidgetKey widgetKey) {
        widgetProperties.remove(widgetKey);
    }

    @Override
    public synchronized Map<String, String> getWidgetSpecificProperties(WidgetUtil.WidgetKey widgetKey) {
        return widgetProperties.get(widgetKey);
    }

    @Override
    public void setWakeUpContext(WakeUpContext wakeUpContext) {
        this.wakeUpContext = wakeUpContext;
    }

    // ---- task regulators and the task queue

    @Override
    public synchronized void registerTaskRegulator(DialogFlowTaskRegulator.EventType eventType,
                                                   DialogFlowTaskRegulator regulator) {
        Set<DialogFlowTaskRegulator> set = regulators.get(eventType);
        if (set == null) {
            // Keeps registration order and ignores a regulator registered twice for one event
            // type.
            set = new LinkedHashSet<DialogFlowTaskRegulator>();
            regulators.put(eventType, set);
        }
        set.add(regulator);
    }

    @Override
    public synchronized void unregisterTaskFlowRegulator(DialogFlowTaskRegulator.EventType eventType,
                                                         DialogFlowTaskRegulator regulator) {
        Set<DialogFlowTaskRegulator> set = regulators.get(eventType);
        if (set != null) {
            set.remove(regulator);
        }
    }

    @Override
    public synchronized Set<DialogFlowTaskRegulator> getTaskRegulators(DialogFlowTaskRegulator.EventType eventType) {
        Set<DialogFlowTaskRegulator> set = regulators.get(eventType);
        // A copy, so a regulator may unregister while the caller iterates.
        return set == null ? Collections.<DialogFlowTaskRegulator>emptySet()
                : new LinkedHashSet<DialogFlowTaskRegulator>(set);
    }

    @Override
    public void queuePauseableTask(PausableTask task) {
        queueTask(task);
    }

    /**
     * Queues a task behind those of the turn (DMAction.queue comes here).
     */
    public void queueTask(TaskQueue.Task task) {
        taskQueue.queueTask(task);
    }

    @Override
    public boolean isQueuedAudioTask() {
        return taskQueue.hasTask(PlayAudioTask.class);
    }

    // ---- speech and media

    @Override
    public void tts(String text) {
        tts(text, null);
    }

    @Override
    public void tts(String ttsString, IAudioPlaybackService.AudioPlaybackListener audioPlaybackListener) {
        // Blank text queues nothing.
        if (!StringUtils.isNullOrWhiteSpace(ttsString)) {
            // Processed against the turn running now, which may be null.
            String text = TTSTextProcessorChain.process(getContext(), ttsString, turn);
            queueTask(new TTSTask(text, audioPlaybackListener));
        }
    }

    @Override
    public void playMedia(int requestCode) {
        queueTask(new PlayMediaTask(requestCode));
    }

    public void cancelTTS() {
        taskQueue.cancelTasks(PlayAudioTask.class);
    }

    @Override
    public void cancelAudio() {
        cancelTTS();
        cancelRecognition();
    }

    // ---- recognition turns

    @Override
    public void manageClientFlow(DialogFieldID fieldId) {
        this.fieldId = fieldId;
    }

    @Override
    public DialogFieldID getFieldID() {
        return fieldId;
    }

    @Override
    public boolean isAboutToStartUserFlowWithMic() {
        return startingUserFlowWithMic;
    }

    @Override
    public synchronized boolean isIdle() {
        return state == DialogFlowState.IDLE;
    }

    @Override
    public Object getPreservedState() {
        // Must use the same Base64 flags as the decode in startUserFlow(String, Object), or the
        // state does not round-trip.
        return dialogState == null ? null : Base64.encodeToString(dialogState, Base64.NO_WRAP);
    }

    @Override
    public boolean startUserFlow(AudioSourceInfo.SourceFormat format, String recoLanguage) {
        return queueRecognition(null, null, null, recoLanguage == null ? null : Language.fromLocaleString(recoLanguage));
    }

    @Override
    public boolean startUserFlow(RecognitionMode recoMode, WakeUpContext wakeUpContext, IAudioStream stream) {
        setWakeUpContext(wakeUpContext);
        return queueRecognition(stream, null,
                recoMode == null ? null : com.belviren.sdk.recognition.RecognitionMode.valueOf(recoMode.name()), null);
    }

    @Override
    public boolean startUserFlow(String hiddenText, Object guiContext) {
        if (guiContext instanceof String) {
            // Only a String context is taken as the saved state; anything else leaves the current
            // state as it is.
            dialogState = Base64.decode((String) guiContext, Base64.NO_WRAP);
        }
        return queueRecognition(null, hiddenText, null, null);
    }

    @Override
    public boolean startUserFlow(IAudioStream audioStream) {
        return queueRecognition(audioStream, null, null, null);
    }

    private boolean queueRecognition(IAudioStream stream, String text) {
        return queueRecognition(stream, text, null, null);
    }

    private boolean queueRecognition(IAudioStream stream, String text,
                                     com.belviren.sdk.recognition.RecognitionMode recoMode, Language language) {
        DialogFlowListener client;
        synchronized (this) {
            // Only one flow at a time: while busy, a start is refused, not queued.
            if (state != DialogFlowState.IDLE) {
                return false;
            }
            state = DialogFlowState.BUSY;
            // No stream and no text means the microphone will be opened.
            startingUserFlowWithMic = stream == null && text == null;
            client = listener;
        }
        if (client != null) {
            client.showDialogFlowStateChange(DialogFlowState.BUSY);
        }
        // the EDM, switched on since the start and not loaded yet, loads now
        VLSdk.getInstance().getEmbeddedDialogManager().increasePriority();
        // Queued behind earlier tasks, so recognition starts after the audio of the previous turn.
        queueTask(new RecognitionStartTask(stream, text, recoMode, language));
        return true;
    }

    /**
     * Starts recognition once no regulator holds it any more.
     */
    private void startRecognition(IAudioStream stream, String text, com.belviren.sdk.recognition.RecognitionMode recoMode,
                                  Language language) {
        startingUserFlowWithMic = false;
        DialogFlowListener client = listener;
        // Empty text is an events-only turn. With no client, or a client that intercepts,
        // recognition is not started and the flow goes idle, unless the events turn yields a
        // result.
        if (client == null || client.onInterceptStartReco() || "".equals(text)) {
            if ("".equals(text)) {
                // a turn of the pending events alone: the dialog manager answers them as it does an utterance
                final List<VLDialogEvent> events = new ArrayList<VLDialogEvent>();
                // Taken and cleared under the lock, so events sent later go to the next turn. The
                // list is cleared even when no client is there to send them.
                synchronized (this) {
                    for (DialogEvent event : pendingEvents) {
                        events.add(event.getVLDialogEvent());
                    }
                    pendingEvents.clear();
                }
                final Language lang = language != null ? language : LanguageSettings.getLanguage();
                VLRecognitionResult result = client == null ? null : EDMResultsProcessor.sendEvents(new VLDialogContext() {
                    public byte[] getDialogState() {
                        return dialogState;
                    }

                    public String getFieldID() {
                        return fieldId.toString();
                    }

                    public Language getLanguage() {
                        return lang;
                    }

                    public List<VLDialogEvent> getEvents() {
                        return events;
                    }
                }, new SRContext(fieldId.toString(), lang, UUID.randomUUID().toString(), null, dialogState,
                        new HashMap<String, String>(userProperties)));
                // The result runs as a normal turn, which later goes idle itself.
                if (result != null) {
                    onRecognitionResults(result);
                    return;
                }
            }
            setState(DialogFlowState.IDLE);
            return;
        }
        // Automation tests replace the microphone with the next scripted utterance, either text or
        // an audio file.
        if (stream == null && text == null && TestWrapper.isExecuteFromAutomationTests()) {
            Utt utt = UttsProvider.getInstance().getNextUtt();
            if (utt instanceof TextUtt) {
                text = ((TextUtt) utt).getUtt();
            } else if (utt instanceof AudioFileUtt) {
                stream = new FileTestMicrophoneStream(((AudioFileUtt) utt).getFileName(),
                        MicrophoneStream.AudioSourceType.VOICE_RECOGNITION);
            }
        }
        // Language and recognition mode fall back to the settings. Each recognition gets a new
        // random id and a copy of the user properties.
        SRContext srContext = new SRContext(fieldId.toString(), language != null ? language : LanguageSettings.getLanguage(),
                UUID.randomUUID().toString(), recoMode != null ? recoMode : BelvirenAndroidCore.getSDKRecoMode(),
                dialogState, new HashMap<String, String>(userProperties));
        SRRecognizer recognizer = VLSdk.getInstance().getRecognizer();
        if (text != null) {
            recognizer.recognize(srContext, text, this);
        } else {
            recognizer.recognize(srContext, stream != null ? stream
                    : new MicrophoneStream(MicrophoneStream.TaskType.RECOGNITION, MicrophoneStream.AudioSourceType.VOICE_RECOGNITION),
                    createEndpointer(), this);
        }
    }

    /** The client's endpointer, when it registered one. */
    private static IEndpointer createEndpointer() {
        Class<? extends CoreAdapter> adapter = CoreAdapterRegistrar.get(CoreAdapterRegistrar.AdapterList.EndpointerAdapter);
        try {
            // Null when no endpointer adapter is registered or it cannot be created; recognition
            // then runs without one.
            return adapter == null ? null : new EndpointerAdapterWrapper((EndpointerAdapter) adapter.newInstance(),
                    16000, EndPointTimeoutEnum.DEFAULT_SPEECH_ENDPOINT_TIMEOUT_MS.getValue(),
                    EndPointTimeoutEnum.DEFAULT_NOSPEECH_ENDPOINT_TIMEOUT_MS.getValue());
        } catch (Exception e) {
            return null;
        }
    }

    private static void cancelRecognition() {
        // Cancel and endpoint do nothing before the SDK is initialized.
        if (VLSdk.isInitialized()) {
            VLSdk.getInstance().getRecognizer().cancel();
        }
    }

    @Override
    public void endpointReco() {
        if (VLSdk.isInitialized()) {
            VLSdk.getInstance().getRecognizer().endpoint();
        }
    }

    @Override
    public void sendPendingEvents() {
        synchronized (this) {
            // While a turn runs, the events wait; the turn's end and a recognition error call this
            // again.
            if (pendingEvents.isEmpty() || state != DialogFlowState.IDLE) {
                return;
            }
        }
        // Empty text marks the events-only turn in startRecognition.
        queueRecognition(null, "");
    }

    @Override
    public void handleActionList(VLActionListParcelable parcelable) {
        onRecognitionResults(new ActionListRecognitionResult(parcelable.getActions(), parcelable.getResultString()));
    }

    // ---- VLRecognitionListener: the recognizer's side of a turn

    @Override
    public void onStateChanged(VLRecognitionStates newState) {
        if (listener != null) {
            listener.showRecoStateChange(newState);
        }
    }

    @Override
    public void onError(VLRecognitionErrors type, String errorDetails) {
        if (listener != null) {
            listener.showError(type, errorDetails);
        }
        setState(DialogFlowState.IDLE);
        // a listen that heard nothing ends the dialog's turn: the events that waited for it go to the dialog manager
        sendPendingEvents();
        // If sendPendingEvents queued an events turn, the flow is busy again and the alert stays
        // pending until that turn ends.
        startSafeReaderFlow();
    }

    @Override
    public void onWarning(VLRecognitionWarnings type, String errorDetails) {
        if (listener != null) {
            listener.showWarning(type, errorDetails);
        }
    }

    @Override
    public void onRmsChanged(int rmsdB) {
        if (listener != null) {
            listener.showRMSChange(rmsdB);
        }
    }

    @Override
    public void onCancelled() {
        // Unlike an error, a cancel sends no pending events and starts no pending alert.
        if (listener != null) {
            listener.onRecoCancelled();
        }
        setState(DialogFlowState.IDLE);
    }

    @Override
    public void onASRRecorderOpened() {
        if (listener != null) {
            listener.onASRRecorderOpened();
        }
    }

    @Override
    public void onASRRecorderClosed() {
        if (listener != null) {
            listener.onASRRecorderClosed();
        }
    }

    @Override
    public long onRecoToneStarting(boolean inThread) {
        return listener != null ? listener.onRecoToneStarting(inThread) : 0;
    }

    @Override
    public void onRecoToneStopped(boolean inThread) {
        if (listener != null) {
            listener.onRecoToneStopped(inThread);
        }
    }

    /**
     * Runs a result: its actions go, in order, to their VVS handlers within one turn.
     */
    @Override
    public void onRecognitionResults(VLRecognitionResult result) {
        DialogFlowListener client = listener;
        // Set here too for action lists from handleActionList, which never went through
        // queueRecognition.
        setState(DialogFlowState.BUSY);
        String userText = result.getResultString();
        List<VLAction> actions = new ArrayList<VLAction>();
        StringBuilder names = new StringBuilder();
        if (result.getActions() != null) {
            for (VLAction action : result.getActions()) {
                actions.add(new VLActionWrapper(action));
                names.append(names.length() == 0 ? "" : ",").append(action.getName());
            }
        }
        // A result without a dialog state or field id keeps those of the previous turn.
        if (result.getDialogState() != null) {
            dialogState = result.getDialogState();
        }
        if (result.getFieldId() != null) {
            fieldId = DialogFieldID.buildFromString(result.getFieldId());
        }
        if (client != null) {
            if (!StringUtils.isNullOrWhiteSpace(userText) && !result.isFromEDM()) {
                // (the dialog manager shows the user's turn itself)
                client.showUserText(userText, result.getNBestData());
            }
            client.showReceivedResults(new EventLog(userText, names.toString()));
        }
        Turn current = new Turn(userText);
        current.cloud = result.getResultSource() == ResultSource.CLOUD;
        synchronized (this) {
            // A new turn replaces the old one; the old turn's callbacks then fail isCurrent and do
            // nothing.
            turn = current;
        }
        if (actions.isEmpty()) {
            if (client != null) {
                client.onResultsNoAction();
            }
        } else if (client == null || !client.shouldProcessActionList(actions)) {
            for (VLAction action : actions) {
                // Stops at the first action after the turn is interrupted or replaced; the
                // remaining actions are not run.
                if (current.interrupted || turn != current) {
                    break;
                }
                try {
                    // TRUE means the handler goes on asynchronously and will call asyncHandlerDone
                    // once.
                    if (Boolean.TRUE.equals(VVSDispatcher.dispatch(action, current))) {
                        synchronized (this) {
                            current.pendingHandlers++;
                        }
                    }
                } catch (RuntimeException e) {
                    // A failing action is logged and the following actions still run.
                    Log.e(TAG, "Action " + action.getName() + " failed", e);
                }
            }
        }
        // Set only after every action is dispatched, so a handler finishing early cannot end the
        // turn while later actions are still to run.
        current.dispatched = true;
        current.endIfDone();
    }

    // ---- ending turns and dialogs

    public void interruptTurn() {
        Turn current = turn;
        if (current != null) {
            current.interrupted = true;
        }
    }

    @Override
    public void cancelTurn() {
        cancelTurn(false);
    }

    @Override
    public void cancelTurn(boolean cancelSafeReader) {
        synchronized (this) {
            // With the turn cleared, its queued end task finds it no longer current and only frees
            // the queue.
            turn = null;
            startingUserFlowWithMic = false;
            if (cancelSafeReader) {
                pendingSafeReaderAlert = null;
            }
        }
        taskQueue.cancel();
        cancelRecognition();
        setState(DialogFlowState.IDLE);
    }

    @Override
    public void cancelDialog() {
        // Drops the pending SafeReader alert as well before the dialog state is cleared.
        cancelTurn(true);
        finishDialog();
    }

    @Override
    public synchronized void finishDialog() {
        // The field id, state, data, controllers and pending events last until here; the next turn
        // starts a new dialog.
        fieldId = defaultFieldId();
        dialogState = null;
        dialogData.clear();
        controllers.clear();
        pendingEvents.clear();
    }

    /**
     * Controllers are created on first use, one per class, and kept until finishDialog. The class
     * needs an accessible no-argument constructor, or this throws IllegalStateException.
     */
    public synchronized <C extends Controller> C getController(Class<C> controllerClass) {
        Controller controller = controllers.get(controllerClass);
        if (controller == null) {
            try {
                controller = controllerClass.newInstance();
            } catch (Exception e) {
                throw new IllegalStateException("Cannot create " + controllerClass.getName(), e);
            }
            controllers.put(controllerClass, controller);
        }
        return controllerClass.cast(controller);
    }

    private void setState(DialogFlowState newState) {
        DialogFlowListener client;
        synchronized (this) {
            // Listeners hear only real changes.
            if (state == newState) {
                return;
            }
            state = newState;
            client = listener;
        }
        if (client != null) {
            client.showDialogFlowStateChange(newState);
        }
    }

    // ---- SafeReader turns

    @Override
    public void startSafeReaderFlow() {
        SMSMMSAlert alert;
        synchronized (this) {
            alert = pendingSafeReaderAlert;
        }
        if (alert != null) {
            startSafeReaderFlow(fieldId, alert);
        }
    }

    @Override
    public void startSafeReaderFlow(DialogFieldID fieldID, SMSMMSAlert alert) {
        startAlertFlow(fieldID, alert, false);
    }

    @Override
    public void startReplyFlow(DialogFieldID fieldID, SMSMMSAlert alert) {
        startAlertFlow(fieldID, alert, true);
    }

    /**
     * Reads the alert aloud in a turn of the SafeReader handlers (to be replied to, in reply mode); a turn already
     * running keeps it pending.
     */
    private void startAlertFlow(DialogFieldID fieldID, SMSMMSAlert alert, boolean reply) {
        synchronized (this) {
            // A busy flow keeps the alert pending, and a later alert replaces it. It is read when
            // the turn ends or a recognition error occurs.
            if (state != DialogFlowState.IDLE) {
                pendingSafeReaderAlert = alert;
                return;
            }
            pendingSafeReaderAlert = null;
            fieldId = fieldID;
        }
        if (listener != null) {
            listener.enteredDomain(DomainName.SAFEREADER);
        }
        LinkedList<SMSMMSAlert> alerts = new LinkedList<SMSMMSAlert>(Collections.singletonList(alert));
        VVSActionHandler handler;
        if (reply) {
            MessageReplyHandler replyHandler = new MessageReplyHandler(false);
            replyHandler.init(alerts);
            handler = replyHandler;
        } else {
            // an incoming message is read without asking, its sender first
            IncomingAlertHandler incomingHandler = new IncomingAlertHandler(true);
            incomingHandler.init(alerts);
            handler = incomingHandler;
        }
        // Same turn lifecycle as a recognition result, with no user text.
        setState(DialogFlowState.BUSY);
        Turn current = new Turn(null);
        synchronized (this) {
            turn = current;
        }
        // True means the handler goes on asynchronously and ends the turn through
        // asyncHandlerDone.
        if (handler.executeAction(new Action(), current)) {
            synchronized (this) {
                current.pendingHandlers++;
            }
        }
        current.dispatched = true;
        current.endIfDone();
    }

    @Override
    public synchronized void clearPendingSafeReaderTurn() {
        pendingSafeReaderAlert = null;
    }

    /**
     * Starts recognition, unless a regulator of RECOGNITION_START holds it; then it waits until every
     * regulator has resumed it. Tasks queued behind it wait too.
     */
    private class RecognitionStartTask extends TaskQueue.Task {
        private final IAudioStream stream;
        private final String text;
        private final com.belviren.sdk.recognition.RecognitionMode recoMode;
        private final Language language;
        /**
         * Guarded by this task's monitor: the number of regulators that still have to resume.
         */
        private int waiting;
        private boolean aborted;

        RecognitionStartTask(IAudioStream stream, String text, com.belviren.sdk.recognition.RecognitionMode recoMode,
                             Language language) {
            this.stream = stream;
            this.text = text;
            this.recoMode = recoMode;
            this.language = language;
        }

        @Override
        public void run() {
            Set<DialogFlowTaskRegulator> held = getTaskRegulators(DialogFlowTaskRegulator.EventType.RECOGNITION_START);
            synchronized (this) {
                // Set before any regulator is told, because a regulator may resume at once from
                // onTaskWaitingToStart.
                waiting = held.size();
            }
            if (held.isEmpty()) {
                start();
                return;
            }
            for (DialogFlowTaskRegulator regulator : held) {
                regulator.onTaskWaitingToStart(DialogFlowTaskRegulator.EventType.RECOGNITION_START, new ResumeControl() {
                    // A ResumeControl counts only once, however often it is resumed.
                    private boolean resumed;

                    @Override
                    public void resume() {
                        synchronized (RecognitionStartTask.this) {
                            if (resumed) {
                                return;
                            }
                            resumed = true;
                            // The last resume starts recognition on the main thread. With no
                            // regulators, run() starts it directly.
                            if (--waiting > 0) {
                                return;
                            }
                        }
                        ActivityUtil.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                start();
                            }
                        });
                    }
                });
            }
        }

        private void start() {
            synchronized (this) {
                // An aborted task never starts recognition, even when its last regulator resumes
                // later.
                if (aborted) {
                    return;
                }
            }
            startRecognition(stream, text, recoMode, language);
            // Only now does the queue move on, so tasks queued behind recognition wait for every
            // regulator.
            notifyFinished();
        }

        @Override
        protected synchronized void onAborted() {
            aborted = true;
        }
    }

    /**
     * One turn, as its handlers see it.
     */
    private class Turn implements VVSActionHandlerListener, DialogTurn {
        private final String userText;
        int pendingHandlers;
        boolean dispatched;
        boolean interrupted;
        boolean finished;
        boolean recoRequested;
        /**
         * Set by the first endIfDone that gets through, so the end task is queued once.
         */
        boolean ended;
        /** the cloud recognized it: its end is an LMTT user utterance */
        boolean cloud;

        Turn(String userText) {
            this.userText = userText;
        }

        @Override
        public String getUserText() {
            return userText;
        }

        private boolean isCurrent() {
            return turn == this;
        }

        /**
         * Once every handler is done, waits for the turn's tasks, then listens again or goes idle.
         */
        void endIfDone() {
            synchronized (DialogFlow.this) {
                // The turn ends once: after all actions are dispatched, every asynchronous handler
                // is done, and no other turn has replaced it.
                if (ended || !dispatched || pendingHandlers > 0 || !isCurrent()) {
                    return;
                }
                ended = true;
            }
            // Queued, so the end waits for the speech and other tasks the handlers queued.
            queueTask(new TaskQueue.Task() {
                @Override
                public void run() {
                    boolean current;
                    synchronized (DialogFlow.this) {
                        // Checked again when the task runs: a newer turn or a cancel in the
                        // meantime leaves only the queue to free.
                        current = isCurrent();
                        if (current) {
                            turn = null;
                        }
                    }
                    if (!current) {
                        notifyFinished();
                        return;
                    }
                    // Listen again only when a handler asked for it and no handler finished or
                    // interrupted the turn.
                    boolean listen = recoRequested && !finished && !interrupted;
                    if (cloud) {
                        LmttEventHelper.onCloudUtt();
                    }
                    // Idle first, since startUserFlow is refused while busy.
                    setState(DialogFlowState.IDLE);
                    notifyFinished();
                    if (listen) {
                        startUserFlow((IAudioStream) null);
                    } else {
                        // An events turn started here makes the flow busy, so a pending alert
                        // waits until that turn ends.
                        sendPendingEvents();
                        // an alert that came while the turn ran is read now
                        startSafeReaderFlow();
                    }
                }
            });
        }

        @Override
        public Context getActivityContext() {
            return getContext();
        }

        @Override
        public void storeState(DialogDataType type, Object value) {
            synchronized (DialogFlow.this) {
                dialogData.put(type, value);
            }
        }

        @Override
        public Object getState(DialogDataType type) {
            synchronized (DialogFlow.this) {
                return dialogData.get(type);
            }
        }

        @Override
        public void setFieldId(DialogFieldID id) {
            manageClientFlow(id);
        }

        @Override
        public void tts(String text) {
            // Honours the voice prompt setting; ttsAnyway speaks regardless, but only for the
            // current turn.
            if (VoicePrompt.isOn()) {
                ttsAnyway(text);
            }
        }

        @Override
        public void ttsAnyway(String text) {
            if (isCurrent()) {
                DialogFlow.this.tts(text);
            }
        }

        @Override
        public void showBelvirenTextAndTTS(String text, String ttsText) {
            showBelvirenText(text);
            tts(ttsText);
        }

        @Override
        public void showBelvirenText(String text) {
            if (isCurrent() && listener != null && !StringUtils.isNullOrWhiteSpace(text)) {
                listener.showBelvirenText(text);
            }
        }

        @Override
        public void showUserText(String text, DialogTurn dialogTurn) {
            if (isCurrent() && listener != null) {
                // The handler's text is shown without n-best data.
                listener.showUserText(text, null);
            }
        }

        @Override
        public <T> void showWidget(WidgetUtil.WidgetKey key, WidgetDecorator decorator, T data,
                                   WidgetActionListener widgetListener) {
            if (isCurrent() && widgetFactory != null) {
                widgetFactory.showWidget(key, decorator, data, widgetListener);
            }
        }

        @Override
        public void startReco() {
            // Only a flag: recognition starts when the turn ends, if nothing finished or
            // interrupted it.
            recoRequested = true;
        }

        @Override
        public void asyncHandlerDone() {
            synchronized (DialogFlow.this) {
                // Must be called exactly once for each handler that went on asynchronously, or the
                // turn never ends.
                pendingHandlers--;
            }
            endIfDone();
        }

        @Override
        public void sendEvent(DialogEvent event, DialogTurn dialogTurn) {
            synchronized (DialogFlow.this) {
                pendingEvents.add(event);
            }
            // When the flow is idle the events go out at once; otherwise they wait for the turn's
            // end.
            if (isIdle()) {
                sendPendingEvents();
            }
        }

        @Override
        public void interruptTurn() {
            // Checked before each further action is dispatched and again at the turn's end.
            interrupted = true;
        }

        @Override
        public void finishTurn() {
            finished = true;
        }

        @Override
        public void finishDialog() {
            // Also keeps the turn from listening again.
            finished = true;
            DialogFlow.this.finishDialog();
        }
    }
}
