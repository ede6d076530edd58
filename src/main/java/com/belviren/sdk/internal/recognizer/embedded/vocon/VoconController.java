/*
 * Runs every native recognizer operation (init, grammar reload, recognition, slot and WUW updates,
 * release and destroy) as tasks on one worker thread, guarded by a state machine. Each public
 * request takes stateSync and then does one of three things: it posts a task straight to the
 * worker handler when the state allows, queues it in tasksQueue while another operation is busy,
 * or rejects it through its listener. Task completion callbacks come back under the same lock, and
 * runAnyPendingTaskOrSetStateToIdle starts the next queued task whose language matches the loaded
 * one. Tasks read the loaded language's vocabularies, grammar names and version through the
 * VoconContext getters.
 */
package com.belviren.sdk.internal.recognizer.embedded.vocon;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.belviren.core.internal.util.ApplicationAdapter;
import com.belviren.sdk.internal.recognizer.RecognizerListener.RecognizerError;
import com.belviren.sdk.internal.recognizer.SRContext;
import com.belviren.sdk.internal.recognizer.embedded.vocon.jni.GrammarVocabulary;
import com.belviren.sdk.internal.settings.Language;
import com.belviren.sdk.vocon.VLVoconManagerSlotsUpdate;
import com.belviren.sdk.vocon.VLVoconManagerSlotsUpdateCallback;
import com.belviren.sdk.vocon.VLVoconManagerSlotsUpdateControl;
import com.belviren.sdk.vocon.VLVoconManagerWuwUpdateCallback;

import java.util.List;

/**
 * States : UNINITIALIZED - nothing is running INITIALIZING - init is running IDLE - nothing RECOGNIZING - recognition
 * is in progress UPDATING_SLOTS - slot update is in progress UPDATING_WUW- update of WUW vocabularies is in progress
 * RELEASING - release is in progress RELOADING_GRAMMAR - grammar reload is in progress
 *
 * State transitions:
 *
 * INIT: UNINITIALIZED -> INITIALIZING RELEASING -> {add new "init" task} other active states -> {add new "init" task
 * and release} INITIALIZING -> UNINITIALIZED on failure anything -> DESTROYED
 *
 * RECOGNITION: IDLE -> RECOGNIZING RELEASING, INITIALIZING, RELOADING_GRAMMAR, UPDATING_SLOTS, UPDATING_WUW ->
 * {add new "recognition" task} anything -> DESTROYED
 */
public class VoconController implements VoconContext, VoconRecoTask.Callback, VoconReleaseTask.Callback, VoconReloadGrammarTask.Callback,
		VoconUpdateSlotsTask.Callback
{
	public static final String GRAMMAR_NAME = "gs6_offline";
	public static final String SLOT_GRAMMAR_NAME = "gs6_slots";

	/**
	 * Guards state, language and tasksQueue; every public request and every completion callback
	 * holds it, so a check and its transition happen atomically.
	 */
	private final Object stateSync = new Object();

	/**
	 * Language of the last successful init; in IDLE, requests for any other language are rejected,
	 * and queued ones are cancelled when dequeued.
	 */
	private Language language;
	private State state = State.UNINITIALIZED;

	/**
	 * Requests that arrived while an operation was running; completions drain them one at a time.
	 */
	private VoconTaskQueue tasksQueue = new VoconTaskQueue();

	private final Handler mainHandler;
	private final Handler workerHandler;

	/**
	 * Volatile because getVoconVocabularies reads it without taking stateSync; it is cleared on
	 * init failure and on release.
	 */
	private volatile List<GrammarVocabulary> grammarVocabularies = null;
	private String voconVersion = "";

	public enum State
	{
		UNINITIALIZED,
		INITIALIZING,
		RELOADING_GRAMMAR,
		IDLE,
		RECOGNIZING,
		UPDATING_SLOTS,
        UPDATING_WUW,
		RELEASING,
		DESTROYED
	}

    public VoconController()
    {
        mainHandler = new Handler(Looper.getMainLooper());
        // A dedicated HandlerThread makes every posted task run serially, one after another, off
        // the main thread.
        HandlerThread workerThread = new HandlerThread("VoconController");
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
    }

	/**
	 * @deprecated Use VoconController() instead
	 */
	@Deprecated
	public VoconController(final Handler mainHandler, final Handler workerHandler)
	{
		// The caller supplies both handlers; no worker thread is started here.
		this.mainHandler = mainHandler;
		this.workerHandler = workerHandler;
	}

	// CONTEXT

	@Override
	public List<GrammarVocabulary> getVoconVocabularies()
	{
		return grammarVocabularies;
	}

	@Override
	public String getVoconGrammarName()
	{
		return GRAMMAR_NAME;
	}

	@Override
	public String getVoconSlotGrammarName()
	{
		return SLOT_GRAMMAR_NAME;
	}

	@Override
	public String getVoconVersion()
	{
		return voconVersion;
	}

	// MANAGER

	public void init(final Language language, final VoconInitListener listener,
                     VoconInitFiles voconDataFiles)
	{
		synchronized (stateSync)
		{
			switch (state)
			{
			case DESTROYED:
				if (listener != null)
				{
					listener.onInitAborted();
				}
				break;

			case UNINITIALIZED:
				// In UNINITIALIZED no init may already be queued, because only a release or a
				// completion would ever start it.
				if (tasksQueue.contains(VoconTaskType.INIT))
				{
					throw new IllegalStateException("pendingInitTask != null while in UNINITIALIZED state");
				}

				state = State.INITIALIZING;

                workerHandler.post(createInitTask(listener, language, voconDataFiles));
				break;

			// A release is already in flight; onVoconReleased polls this queued init and starts
			// it.
			case RELEASING:
				tasksQueue.addUnique(createInitTask(listener, language, voconDataFiles));

				break;

			// Any active state: the new init is queued and a release is started first, so the
			// engine is torn down before reinitializing.
			default:
				tasksQueue.addUnique(createInitTask(listener, language, voconDataFiles));

				release();

				break;
			}
		}
	}

	public void reloadGrammar(final Language language, final VoconInitListener listener,
                              VoconLoadGrammarFiles voconDataFiles)
	{
		synchronized (stateSync)
		{
			// Only one grammar reload may be pending; the listener is told it was aborted before
			// the exception is thrown.
			if (tasksQueue.contains(VoconTaskType.RELOAD_GRAMMAR))
			{
				if (listener != null)
				{
					listener.onInitAborted();
				}

				throw new IllegalStateException("VoconController does not support concurrent grammar reloads. reloadGrammarTask should be null");
			}

			switch (state)
			{

			case UNINITIALIZED:
			case DESTROYED:
				if (listener != null)
				{
					listener.onInitAborted();
				}

				break;

			case IDLE:
				// A reload is accepted in IDLE only for the language already loaded.
				if (!language.equals(this.language))
				{
					if (listener != null)
					{
						listener.onInitAborted();
					}
					break;
				}

				state = State.RELOADING_GRAMMAR;

				workerHandler.post(createReloadGrammarTask(listener, language, voconDataFiles));
				break;

			// Busy states queue the reload until the current operation completes.
			default:
				tasksQueue.addUnique(createReloadGrammarTask(listener, language, voconDataFiles));

				break;
			}
		}
	}

	public void destroy(final VoconDestroyListener listener)
	{
		synchronized (stateSync)
		{
			switch (state)
			{

			case DESTROYED:
				if (listener != null)
				{
					listener.onDestroyed();
				}
				break;

			default:
				// The state is set first so that completions arriving later see DESTROYED and
				// ignore the work. Queued tasks are then cancelled and posted but unstarted
				// callbacks are dropped, leaving the destroy task as the only pending work.
				state = State.DESTROYED;

				tasksQueue.cancelAll(false);

				workerHandler.removeCallbacksAndMessages(null);

				workerHandler.post(createDestroyTask(listener));

				break;
			}
		}
	}

	public void release()
	{
		synchronized (stateSync)
		{
			switch (state)
			{

			// Each active state moves to RELEASING and posts a release task; onVoconReleased then
			// decides whether a queued init runs next.
			case IDLE:
			case INITIALIZING:
			case RELOADING_GRAMMAR:
				state = State.RELEASING;

				workerHandler.post(createReleaseTask());

				break;

			case RECOGNIZING:
				// The running recognition is cancelled before the release is posted.
				state = State.RELEASING;

				tasksQueue.cancel(VoconTaskType.RECOGNITION, false);

				workerHandler.post(createReleaseTask());

				break;

			case UPDATING_SLOTS:
				state = State.RELEASING;

				tasksQueue.cancel(VoconTaskType.SLOTS_UPDATE, false);

				workerHandler.post(createReleaseTask());

				break;

            case UPDATING_WUW:
				state = State.RELEASING;

				workerHandler.post(createReleaseTask());

				break;

			// ignore calls to release() if in states below
			case UNINITIALIZED:
			case RELEASING:
			case DESTROYED:
				break;

			}
		}
	}

	public VoconRecognitionControl recognize(final VoconRecognizerListener recognizerListener, SRContext srContext)
	{
		synchronized (stateSync)
		{
			// A recognition already waiting in the queue makes a second request an error: the
			// listener is notified and then the exception is thrown.
			if (tasksQueue.contains(VoconTaskType.RECOGNITION))
			{
				if (recognizerListener != null)
				{
					recognizerListener.onRecognizerError(RecognizerError.FAIL_CONNECT, "Can't record.  Please try again.");
				}

				throw new IllegalStateException(
						"VoconController does not support concurrent recognition requests. Previous recognitionTask should be null or cancelled");
			}

			// Stays null when the request is rejected, so callers get null rather than a control
			// handle.
			VoconRecognitionControl recognitionControl = null;

            VoconRecoTask recognitionTask;

			switch (state)
			{

			case UNINITIALIZED:
				if (recognizerListener != null)
				{
					recognizerListener.onRecognizerError(RecognizerError.FAIL_CONNECT, "Can't record.  Please try again.");
				}
				break;

			case DESTROYED:
				if (recognizerListener != null)
				{
					recognizerListener.onRecognizerError(RecognizerError.FAIL_CONNECT, "Can't record.  Please try again.");
				}
				break;

			case RELEASING:
			case INITIALIZING:
			case RELOADING_GRAMMAR:
			case UPDATING_SLOTS:
            case UPDATING_WUW:
				// While busy, the queued task itself is returned as the control handle even though
				// it has not started.
				recognitionTask = createRecognitionTask(recognizerListener, srContext);

				tasksQueue.addUnique(recognitionTask);

				recognitionControl = recognitionTask;
				break;

			case IDLE:
				// The request must use the language already loaded; otherwise it fails without
				// changing state.
				if (!srContext.getLanguage().equals(this.language))
				{
					if (recognizerListener != null)
					{
						recognizerListener.onRecognizerError(RecognizerError.FAIL_CONNECT, "Can't record.  Please try again.");
					}
					break;
				}

				state = State.RECOGNIZING;

				recognitionTask = createRecognitionTask(recognizerListener, srContext);

				workerHandler.post(recognitionTask);

				recognitionControl = recognitionTask;
				break;

			case RECOGNIZING:
				if (recognizerListener != null)
				{
					recognizerListener.onRecognizerError(RecognizerError.FAIL_CONNECT, "Can't record.  Please try again.");
				}

				throw new IllegalStateException(
						"VoconController does not support concurrent recognition requests. Current status is RECOGNIZING");

			default:
				throw new IllegalStateException("Unsupported state " + state);

			}

			return recognitionControl;
		}
	}

	public VLVoconManagerSlotsUpdateControl updateSlots(final VLVoconManagerSlotsUpdateCallback listener,
			final VLVoconManagerSlotsUpdate update)
	{
		synchronized (stateSync)
		{

			// Stays null when the update is rejected.
			VoconUpdateSlotsTask slotsUpdateTask = null;

			switch (state)
			{

			case UNINITIALIZED:
			case DESTROYED:
				if (listener != null)
				{
					listener.onError();
				}
				break;

			case RELEASING:
			case INITIALIZING:
			case RELOADING_GRAMMAR:
			case RECOGNIZING:
			case UPDATING_WUW:
				slotsUpdateTask = createSlotsUpdateTask(listener, update);

				tasksQueue.addUnique(slotsUpdateTask);
				break;

			case IDLE:
				if (!update.getLanguage().equals(this.language))
				{
					if (listener != null)
					{
						listener.onError();
					}
					break;
				}

				state = State.UPDATING_SLOTS;

				slotsUpdateTask = createSlotsUpdateTask(listener, update);

				workerHandler.post(slotsUpdateTask);

				break;

			case UPDATING_SLOTS:
				// A further slot update queues behind the one that is running.
				slotsUpdateTask = createSlotsUpdateTask(listener, update);

				tasksQueue.addUnique(slotsUpdateTask);

				break;

			default:
				throw new IllegalStateException("Unsupported state " + state);
			}

			return slotsUpdateTask;
		}
	}

    public void updateWuw(final VLVoconManagerWuwUpdateCallback listener,
			final VLVoconManagerSlotsUpdate update)
	{
		synchronized (stateSync)
		{

			switch (state)
			{

			case UNINITIALIZED:
			case DESTROYED:
				if (listener != null)
				{
					listener.onFailed();
				}
				break;

			case RELEASING:
			case INITIALIZING:
			case RELOADING_GRAMMAR:
			case RECOGNIZING:
			case UPDATING_SLOTS:
            case UPDATING_WUW:
				tasksQueue.addUnique(createWuwUpdateTask(listener, update));
				break;

			case IDLE:
				// A WUW update in IDLE must match the loaded language.
				if (!update.getLanguage().equals(language))
				{
					if (listener != null)
					{
						listener.onFailed();
					}
					break;
				}

				state = State.UPDATING_WUW;

				workerHandler.post(createWuwUpdateTask(listener, update));
				break;

			default:
				throw new IllegalStateException("Unsupported state " + state);
			}
		}
	}

	@Override
	public void onVoconInitSuccess(Language language, List<GrammarVocabulary> grammarVocabularies, String vconsoVersion)
	{
		synchronized (stateSync)
		{
			// These fields are stored before the state check, so they are updated even when a
			// release or destroy has overtaken the init.
			this.language = language;

			this.grammarVocabularies = grammarVocabularies;

			this.voconVersion = vconsoVersion;

			switch (state)
			{

			case RELEASING:
			case DESTROYED:
				break;

			case RELOADING_GRAMMAR:
			case INITIALIZING:
				// Both a fresh init and a grammar reload resume queued work here.
				runAnyPendingTaskOrSetStateToIdle("onVoconInitSuccess(" + language + ")");

				break;

			default:
				throw new IllegalStateException("Not in INITIALIZING|RELEASING|DESTROYED state during completion of vocon init");
			}
		}
	}

	@Override
	public void onVoconInitFailed()
	{
		synchronized (stateSync)
		{
			grammarVocabularies = null;

			switch (state)
			{

			case RELEASING:
				break;

			case DESTROYED:
				break;

			// Init and reload failures both end in UNINITIALIZED with all queued tasks cancelled.
			case INITIALIZING:
			// we couldn't recover from grammar reload failure so we have to go back to UNINITIALIZED state
			case RELOADING_GRAMMAR:
				state = State.UNINITIALIZED;

				tasksQueue.cancelAll(true);
				break;

			default:
				throw new IllegalStateException("Not in INITIALIZING|RELEASING|DESTROYED state during error of vocon init");
			}
		}
	}

	@Override
	public void onVoconReleased()
	{
		synchronized (stateSync)
		{
			grammarVocabularies = null;

			switch (state)
			{
			case RELEASING:
				// handle pending init task
				if (tasksQueue.contains(VoconTaskType.INIT))
				{
					// poll removes only the init task; other queued tasks stay and are drained
					// after the init succeeds.
					state = State.INITIALIZING;

					workerHandler.post(tasksQueue.poll(VoconTaskType.INIT));
				}
				else
				{
					// With no init queued, all remaining queued requests are cancelled.
					state = State.UNINITIALIZED;
					tasksQueue.cancelAll(false);
				}
				break;

			case DESTROYED:
				// Quitting the looper ends the worker thread, so nothing posted afterwards will
				// run.
				workerHandler.removeCallbacksAndMessages(null);
				workerHandler.getLooper().quit();
				break;

			default:
				throw new IllegalStateException("Not in RELEASING|DESTROYED state during onVoconReleased()");
			}
		}
	}

	@Override
	public void onVoconUpdateSlotsCompleted()
	{
		synchronized (stateSync)
		{
			switch (state)
			{

			case RELEASING:
			case DESTROYED:
				break;

			case UPDATING_SLOTS:
				runAnyPendingTaskOrSetStateToIdle("onVoconUpdateSlotsCompleted()");

				break;

            // A completion in UPDATING_WUW also arrives through this callback and is handled the
            // same way.
            case UPDATING_WUW:
                runAnyPendingTaskOrSetStateToIdle("onVoconUpdateWuwCompleted()");

                break;

			default:
				throw new IllegalStateException("Not in UPDATING_SLOTS|RELEASING|DESTROYED state during completion of slots update");
			}
		}
	}

	@Override
	public void onVoconRecognitionCompleted()
	{
		synchronized (stateSync)
		{
			switch (state)
			{

			case RELEASING:
			case DESTROYED:
				break;

			case RECOGNIZING:
				runAnyPendingTaskOrSetStateToIdle("onVoconRecognitionCompleted()");
				break;

			default:
				throw new IllegalStateException("Not in RECOGNIZING|RELEASING|DESTROYED state during completion of recognition");
			}
		}
	}

	private void runAnyPendingTaskOrSetStateToIdle(String debugFunctionName)
	{
		// IDLE is set first so that an empty queue leaves the controller idle. Example: loaded
		// language A with a queued recognition for B and then a slot update for A; the recognition
		// is cancelled, the method recurses, and the state becomes UPDATING_SLOTS.
		state = State.IDLE;
        VoconTask pendingTask = tasksQueue.poll();

		if (pendingTask != null)
		{
			switch (pendingTask.getType())
			{

			case RECOGNITION:
				if (!pendingTask.getLanguage().equals(language))
				{
					pendingTask.cancel(true);
					break;
				}
				state = State.RECOGNIZING;

				workerHandler.post(pendingTask);
				return;

			case SLOTS_UPDATE:
				if (!pendingTask.getLanguage().equals(language))
				{
					pendingTask.cancel(true);
					break;
				}
				state = State.UPDATING_SLOTS;

				workerHandler.post(pendingTask);
				return;

            case WUW_UPDATE:
                if (!pendingTask.getLanguage().equals(language))
                {
                    pendingTask.cancel(true);
                    break;
                }
                state = State.UPDATING_WUW;

                workerHandler.post(pendingTask);
                return;

			case INIT:
				// An init runs regardless of the loaded language, because it loads a language
				// itself.
				state = State.INITIALIZING;

				workerHandler.post(pendingTask);
				return;

			case RELOAD_GRAMMAR:
				if (!pendingTask.getLanguage().equals(language))
				{
					pendingTask.cancel(false);
					break;
				}

				state = State.RELOADING_GRAMMAR;
				workerHandler.post(pendingTask);
				return;
			}

			// the polled task was dropped, try the next one
			runAnyPendingTaskOrSetStateToIdle(debugFunctionName);
		}
	}

	/**
	 * The factories are protected and can be overridden by subclasses; each builds its task
	 * context from the request's language.
	 */
	protected VoconInitTask createInitTask(VoconInitListener listener, Language language, VoconInitFiles configurationFiles) {
		return new VoconInitTask(getTaskContext(language), this, listener, configurationFiles);
	}

    protected VoconRecoTask createRecognitionTask(VoconRecognizerListener listener, SRContext voconContext) {
        return new VoconRecoTask(getTaskContext(voconContext.getLanguage()), this, listener,
                voconContext);
    }

    /**
     * Release and destroy tasks carry a null language.
     */
    protected VoconReleaseTask createReleaseTask() {
        return new VoconReleaseTask(getTaskContext(null), this);
    }

    protected VoconDestroyTask createDestroyTask(VoconDestroyListener listener) {
        return new VoconDestroyTask(getTaskContext(null), this, listener);
    }

    protected VoconUpdateSlotsTask createSlotsUpdateTask(VLVoconManagerSlotsUpdateCallback listener, VLVoconManagerSlotsUpdate slotsUpdate) {
        return new VoconUpdateSlotsTask(getTaskContext(slotsUpdate.getLanguage()),
                this, listener, slotsUpdate);
    }

    /**
     * The WUW task is built as a VoconUpdateSlotsTask subtype and takes the language from the
     * update.
     */
    protected VoconUpdateSlotsTask createWuwUpdateTask(VLVoconManagerWuwUpdateCallback listener, VLVoconManagerSlotsUpdate slotsUpdate) {
        return new VoconUpdateWuwTask(getTaskContext(slotsUpdate.getLanguage()),
                this, listener, slotsUpdate);
    }

    protected VoconReloadGrammarTask createReloadGrammarTask(VoconInitListener listener, Language language, VoconLoadGrammarFiles configurationFiles) {
        return new VoconReloadGrammarTask(getTaskContext(language), this, listener, configurationFiles);
    }

	protected VoconTaskContext getTaskContext(Language language) {
        // new Handler() binds to the looper of the thread that builds the task, which is the
        // caller's thread, not the worker thread.
        return new VoconTaskContext(ApplicationAdapter.getInstance().getApplicationContext(), mainHandler, new Handler(), language, this);
    }

	@Deprecated
	public State getState()
	{
		return state;
	}
}
