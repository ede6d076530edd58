/*
 * Runs the wake-word phrase spotter and speech recognition for one voice-control screen, and
 * passes each recognition stage to view hooks that subclasses override. Spotter callbacks lead
 * into startRecognition, which takes transient audio focus, may start Bluetooth SCO and asks
 * DialogFlow to begin a user turn. setState then maps each ControlState to button, wake-lock,
 * focus and spotter changes. The current state, guide state, paused flag, start-on-stop flag and
 * idle TTS queue live in the ControlFragmentDataEWYSHelp singleton, so every instance shares them.
 * onCreate must run before startSpotting, because it sets the keyguard manager that startSpotting
 * reads.
 */
package com.belviren.midas.gui;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.samsung.vsgshell.MultipleWakeUp;
import com.belviren.core.internal.CoreAdapterRegistrar;
import com.belviren.core.internal.audio.AudioFocusManager;
import com.belviren.core.internal.audio.MicrophoneStream;
import com.belviren.core.internal.bluetooth.BluetoothManager;
import com.belviren.core.internal.dialogmanager.DialogFlow;
import com.belviren.core.internal.display.WakeLockManager;
import com.belviren.core.internal.phrasespotter.PhraseSpotterListener;
import com.belviren.core.internal.phrasespotter.PhraseSpotterParameters;
import com.belviren.core.internal.settings.Settings;
import com.belviren.core.internal.settings.VoicePrompt;
import com.belviren.core.internal.util.ActivityUtil;
import com.belviren.core.internal.util.ClientSuppliedValues;
import com.belviren.core.internal.util.StringUtils;
import com.belviren.midas.BelvirenApplication;
import com.belviren.midas.iux.IUXManager;
import com.belviren.midas.phrasespotter.PhraseSpotterUtil;
import com.belviren.midas.phrasespotter.SamsungPhraseSpotter;
import com.belviren.midas.settings.MidasSettings;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public abstract class ControlFragmentEWYSHelp extends Fragment implements PhraseSpotterListener {
	public static String LOG_TAG = ControlFragmentEWYSHelp.class.getSimpleName();

	protected ControlFragmentCallback callback;
	/**
	 * Gates the debug Log.e calls; while false, none of them log.
	 */
	public boolean DBG = false;
	/**
	 * Changed only through setmActivityCreated; while false, setState, setGuideState and
	 * startRecognition return without doing anything.
	 */
	private boolean mActivityCreated = false;
	/**
	 * Kept per instance, apart from the shared paused flag; setState uses it to skip UI work and
	 * only release audio resources.
	 */
	private boolean mActivityPaused = false;
	private KeyguardManager mKm;
	/**
	 * While true, startRecognition returns at once without starting anything.
	 */
	private boolean m_isRecognitionPostBTConnect = false;
	private static final int MSG_START_SPOTTER = 0;
	/**
	 * The handler holds the fragment only through a WeakReference, so a pending delayed
	 * MSG_START_SPOTTER does not keep a destroyed fragment reachable.
	 */
	private ControlFragmentHandler mHandler = new ControlFragmentHandler(this);

	private FocusChangeBroadcastReceiver audioFocusChangeBroadcastReceiver;
	private BroadcastReceiver playMusicBroadcastReceiver;

	private WakeLockManager wakeLockManager;
	/**
	 * Last phrase passed to onPhraseDetected; stays null until the first detection.
	 */
	private String mPhraseSpotted = null;

	/**
	 * One-shot task that takes the place of normal idle handling on the next IDLE transition; it
	 * is cleared once scheduled.
	 */
	private Runnable mTaskOnFinishGreetingTTS;
	public static final long BT_START_REC_DELAY_TIME = 2000;

	/**
	 * Every method here is called without a null check, so setCallback must run before spotting or
	 * recognition starts.
	 */
	public interface ControlFragmentCallback {
		public void onRecognitionStarted();
		public void onStartSpotting();
		public void onStopSpotting();
	}

	/**
	 * setState reacts to each value and then, unless a guard returns first, stores it in the
	 * shared data singleton.
	 */
	public enum ControlState {
		IDLE,
		ASR_GETTING_READY,
		ASR_LISTENING,
		ASR_THINKING,
		ASR_POST_RESPONSE,
		ASR_EDITING,
		DIALOG_BUSY
	}

	public enum GuideState {
		NONE,
		READY,
		EDIT,
		DONE,
		FINISH
	}

	public ControlFragmentEWYSHelp() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		wakeLockManager = WakeLockManagerMidas.getInstance();
		mKm = (KeyguardManager) getActivity().getSystemService(Context.KEYGUARD_SERVICE);

		getResources();
		Settings.getBoolean("car_word_spotter_enabled", true);

		audioFocusChangeBroadcastReceiver = new FocusChangeBroadcastReceiver();
		// Fires on a music pause broadcast. While the app is in the foreground, it arms a task
		// that sends a play command when this app's own package later loses audio focus.
		playMusicBroadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (BelvirenApplication.getInstance().isAppInForeground() == false) {
					return;
				}

				// Replaces any task already armed, so at most one play command is pending.
				audioFocusChangeBroadcastReceiver.setOnAudioFocusLossTask(new Runnable () {

					@Override
					public void run() {
						getContext().sendBroadcast(new Intent("com.sec.android.app.music.musicservicecommand.play"));
					}
				});
			}
		};

		IntentFilter inf = new IntentFilter();
		inf.addAction("com.belviren.client.app.action.AUDIO_FOCUS_CHANGED");
		// Not exported, so other apps cannot deliver the focus-change action to this receiver.
		getContext().registerReceiver(audioFocusChangeBroadcastReceiver, inf, Context.RECEIVER_NOT_EXPORTED);

		IntentFilter playMusicIntentFilter = new IntentFilter();
		playMusicIntentFilter.addAction("com.sec.android.app.music.musicservicecommand.pause");
		// Exported, so pause broadcasts sent by other packages can reach it.
		getContext().registerReceiver(playMusicBroadcastReceiver, playMusicIntentFilter, Context.RECEIVER_EXPORTED);
	}

	/**
	 * onPause destroys the wrapper, so this needs to run again before spotting resumes. Building
	 * the parameters may also register a spotter adapter as a side effect.
	 */
	protected void initPhraseSpotter() {
		PhraseSpotterWrapper.init(getPhraseSpotterParams(), this);
	}

	/**
	 * Picks one of three setups from two boolean settings, and the first setting wins. If the
	 * wake-up engine flag is on, the alternate adapter is registered and supplies the parameters.
	 * If only the multi-engine flag is on, the same adapter is registered but the parameters come
	 * from resources. If neither is on, nothing is registered and the resource parameters are
	 * used.
	 */
	public PhraseSpotterParameters getPhraseSpotterParams() {
		PhraseSpotterParameters phraseSpotterParams;
		boolean isSamsungMultiWakeupEnable = MidasSettings.getBoolean("samsung_wakeup_engine_enable", false);
		if (isSamsungMultiWakeupEnable) {
			if (DBG) Log.e(LOG_TAG, "initPhraseSpotter Samsung Seamless and Samsung Multiple Wake-up",null);
			CoreAdapterRegistrar.registerHandler(CoreAdapterRegistrar.AdapterList.PhraseSpotter, SamsungPhraseSpotter.class);
			phraseSpotterParams = SamsungPhraseSpotter.getPhraseSpotterParameters();
		} else if (MidasSettings.getBoolean("samsung_multi_engine_enable", false)) {
			if (DBG) Log.e(LOG_TAG, "initPhraseSpotter Sensory Seamless and Samsung Multiple Wake-up");
			CoreAdapterRegistrar.registerHandler(CoreAdapterRegistrar.AdapterList.PhraseSpotter, SamsungPhraseSpotter.class);
			phraseSpotterParams = PhraseSpotterUtil.getPhraseSpotterParameters(getResources());
		} else {
			if (DBG) Log.e(LOG_TAG, "initPhraseSpotter Sensory Seamless Only");
			phraseSpotterParams = PhraseSpotterUtil.getPhraseSpotterParameters(getResources());
		}
		return phraseSpotterParams;
	}

	@Override
	public void onPause() {
		super.onPause();

		// Sets the shared paused flag first, so startRecognition and later idle transitions see
		// the fragment as paused.
		setPaused(true);

		// Exceptions from destroy are printed and swallowed, so the pause still completes.
		try {
			PhraseSpotterWrapper.destroy();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Releases the foreground focus that onStart acquired.
		ClientSuppliedValues.releaseForegroundFocus(DialogFlow.getInstance());
	}

	@Override
	public void onResume() {
		super.onResume();
		setPaused(false);

		if (getCurrentState() == ControlState.IDLE) {
			if (Settings.getBoolean("key_social_login_attemp_for_resume", false) == false) {
				getActivity();
			} else {
				// The flag is consumed: only the first resume after it was set takes this branch.
				Settings.setBoolean("key_social_login_attemp_for_resume", false);
			}
		}

		setPrompt();
	}

	/**
	 * Empty by default; called on every resume and at the start of startSpotting.
	 */
	protected void setPrompt() {
	}

	@Override
	public void onStart() {
		super.onStart();
		ClientSuppliedValues.getForegroundFocus(DialogFlow.getInstance());
	}

	@Override
	public void onDestroy() {
		// Each receiver is unregistered and nulled only if still set, so a repeated onDestroy does
		// not unregister twice.
		if (audioFocusChangeBroadcastReceiver != null) {
			getContext().unregisterReceiver(audioFocusChangeBroadcastReceiver);
			audioFocusChangeBroadcastReceiver = null;
		}
		if (playMusicBroadcastReceiver != null) {
			getContext().unregisterReceiver(playMusicBroadcastReceiver);
			playMusicBroadcastReceiver = null;
		}

		super.onDestroy();
	}

	public ControlState getControlFragmentState() {
		return getCurrentState();
	}

	/**
	 * When the spotter is running, stops it and schedules the restart message 1000 ms later.
	 */
	public void avoidWakeUpCommandTTS() {
		if (PhraseSpotterWrapper.isListening()) {
			stopSpotting();
			scheduleStartSpotter(1000);
		}
	}

	private static class ControlFragmentHandler extends Handler {
		private final WeakReference<ControlFragmentEWYSHelp> outer;
		ControlFragmentHandler(ControlFragmentEWYSHelp out) {
			outer = new WeakReference<ControlFragmentEWYSHelp>(out);
		}

		@Override
		public void handleMessage(Message msg) {
			ControlFragmentEWYSHelp o = outer.get();
			if (o == null) {
				return;
			}
			switch (msg.what) {
				case MSG_START_SPOTTER:
					if (o.getControlFragmentState() == ControlState.IDLE && o.isPaused() == false) {
					}
					break;

				default:
					break;
			}
		}
	}
	/**
	 * Removes any pending message first, so only the latest delay counts: a call with 600 followed
	 * by one with 1000 leaves a single message, due 1000 ms after the second call.
	 */
	public void scheduleStartSpotter(long lTimeMs) {
		mHandler.removeMessages(MSG_START_SPOTTER);
		mHandler.sendEmptyMessageDelayed(MSG_START_SPOTTER, lTimeMs);
	}

	// Base state
	void setState(ControlState newState) {
		// Before the activity is attached and marked created, transitions are dropped and the
		// stored state does not change.
		if (isActivityCreated() == false) {
			return;
		}
		// While the activity is paused, only audio focus and SCO are released (plus the wake lock
		// for IDLE). It then returns without storing newState, so getCurrentState keeps the old
		// value.
		if (isActivityPaused()) {
			AudioFocusManager.getInstance(getContext()).abandonAudioFocus();
			BluetoothManager.stopScoOnIdle();
			if (newState == ControlState.IDLE) {
				wakeLockManager.releaseWakeLock();
			}
			return;
		}
		switch (newState) {
			case IDLE:
				// A pending greeting task takes priority: it is posted to the main thread and
				// cleared, and the method returns with no UI reset, no TTS drain and no stored
				// state change.
				if (mTaskOnFinishGreetingTTS != null) {
					ActivityUtil.scheduleOnMainThread(mTaskOnFinishGreetingTTS);
					mTaskOnFinishGreetingTTS = null;
					return;
				}
				enableHelpWidgetButton();
				resetThinkingState();
				setButtonIdle(true);
				// Speaks the queued messages in FIFO order by removing index 0 each time, which
				// leaves the shared list empty.
				while (getTTSOnIdleList().isEmpty() == false) {
					String tts = getTTSOnIdleList().remove(0);
					announceTTS(tts);
				}
				AudioFocusManager.getInstance(getContext()).abandonAudioFocus();
				BluetoothManager.stopScoOnIdle();

				// Compares against the previous state, because setCurrentState runs only at the
				// end. ASR_THINKING to IDLE schedules a spotter restart after 600 ms unless
				// paused; IDLE to IDLE does not.
				if (getCurrentState() != ControlState.IDLE) {
					if (!isPaused()) {
						scheduleStartSpotter(600);
					}
				}
				wakeLockManager.releaseWakeLock();
				break;
			case ASR_GETTING_READY:
				setButtonIdle(false);
				setButtonListening();
				// The wake lock is held through the active ASR states and released on the IDLE
				// paths.
				wakeLockManager.acquireWakeLock();
				break;
			case ASR_LISTENING:
				setButtonListening();
				disableHelpWidgetButton();
				resetThinkingState();
				wakeLockManager.acquireWakeLock();
				break;
			case ASR_THINKING:
				disableHelpWidgetButton();
				setButtonThinking();
				resetThinkingState();
				setThinkingAnimation();
				wakeLockManager.acquireWakeLock();
				break;
			case ASR_POST_RESPONSE:
				resetThinkingState();
				 setResponseMode();
				break;
			case ASR_EDITING:
				stopSpotting();
				break;
			case DIALOG_BUSY:
				// Stops the spotter only if it is listening, which also cancels any pending
				// restart message.
				if (PhraseSpotterWrapper.isListening()) {
					stopSpotting();
				}
				resetThinkingState();
				// If the previous state was ASR_GETTING_READY, the listening button set there is
				// left unchanged.
				if (getCurrentState() != ControlState.ASR_GETTING_READY) {
					setButtonIdle(true);
				}
				break;
			default:
				break;
		}
		// Reached only when no guard or early greeting return fired.
		setCurrentState(newState);
	}

	/**
	 * Passes the same two guards as setState, then stores any value as given.
	 */
	void setGuideState(GuideState newState) {
		if (isActivityCreated() == false) {
			return;
		}
		if (isActivityPaused()) {
			return;
		}
		switch (newState) {
			default:
				setCurrentGuideState(newState);
				break;
		}
	}

	/**
	 * Runs in two passes when the spotter is listening. The first pass sets the start-on-stop flag
	 * and stops the spotter; onPhraseSpotterStopped then calls this again with a null stream. The
	 * flag is clear by then and the spotter no longer listens, so that second pass takes the
	 * direct path.
	 */
	public void startRecognition(final MicrophoneStream micStream) {
		if (!isPaused() && !m_isRecognitionPostBTConnect) {
			if ( isActivityCreated() == false )
				return;
			// Fires before both branches, so on the two-pass path the callback runs once per pass.
			callback.onRecognitionStarted();
			if(PhraseSpotterWrapper.isListening()) {
				setStartRecoOnSpotterStop(true);
				stopSpotting();
			} else {
				PhraseSpotterWrapper.stopPhraseSpotting();
				Context context = getContext();
				boolean isBtHeadsetConnected = BluetoothManager.isHeadsetConnected();
				boolean isBtAudioSupported = BluetoothManager.isBluetoothAudioSupported();

				// Uses the SCO route only when a headset is connected and Bluetooth audio is
				// supported; otherwise it uses the music stream.
				if(isBtHeadsetConnected && isBtAudioSupported) {
					// stream 6 is the Bluetooth SCO stream
					AudioFocusManager.getInstance(context).requestAudioFocus(6, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
					BluetoothManager.startScoOnStartRecognition();
				} else {
					AudioFocusManager.getInstance(context).requestAudioFocus(AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
				}
				// On success over the non-Bluetooth route, the state becomes IDLE for
				// EditWhatYouSaidHelpActivity and ASR_GETTING_READY otherwise; over Bluetooth the
				// state is left as it is. A failed start always goes to IDLE.
				if(DialogFlow.getInstance().startUserFlow(micStream)) {
					if(!isBtHeadsetConnected || !isBtAudioSupported){
						if(getActivity() instanceof EditWhatYouSaidHelpActivity)
							setState(ControlState.IDLE);
						else
							setState(ControlState.ASR_GETTING_READY);
					}
				}
				else{
					setState(ControlState.IDLE);
				}
			}
		}
	}

	/**
	 * Uses the activity's base context while one is attached, and the application context
	 * otherwise.
	 */
	protected Context getContext() {
		if(getActivity() != null) {
			return getActivity().getBaseContext();
		} else {
			return BelvirenApplication.getInstance().getApplicationContext();
		}
	}

	@Override
	public void onPhraseSpotterStopped() {
		// The flag is cleared before the runnable is posted, so the re-entered startRecognition
		// does not stop the spotter a second time.
		if (isStartRecoOnSpotterStop()) {
			setStartRecoOnSpotterStop(false);
			ActivityUtil.scheduleOnMainThread(new Runnable() {
				@Override
				public void run() {
					callback.onStopSpotting();
					startRecognition(null);
				}
			});
		}
		else {
			ActivityUtil.scheduleOnMainThread(new Runnable() {
				@Override
				public void run() {
					callback.onStopSpotting();
				}
			});
		}
	}

	@Override
	public void onPhraseSpotterStarted() {
		callback.onStartSpotting();
	}

	@Override
	public void onPhraseDetected(String phrase) {
		mPhraseSpotted = phrase;
	}

	/**
	 * Numeric custom wake-up phrases choose a command; any other phrase keeps command 0. Commands
	 * 0 and 1 set the start-on-stop flag. Commands 2 to 5 name a settings key: phrase "3" gives
	 * key kew_wake_up_and_auto_function2, and a stored value other than -1 builds a wake-up
	 * intent.
	 */
	@Override
	public void onPhraseSpotted(String phrase) {

        String strCommand = "";
        int command = 0;
        int nAppOpenFunctionType = -1;
        if (PhraseSpotterUtil.isCustomWakeupWordPhrase(phrase)) {
            command = Integer.parseInt(phrase);
        }

        // Values outside 0 to 5 leave strCommand empty, so no setting is read and spotting simply
        // stops.
        switch (command) {
            case 0:
                setStartRecoOnSpotterStop(true);
                break;
            case 1:
                setStartRecoOnSpotterStop(true);
                break;
            case 2:
                if (DBG) Log.e(LOG_TAG, "onPhraseSpotted(), command 1");
                strCommand = "kew_wake_up_and_auto_function1";
                break;
            case 3:
                if (DBG) Log.e(LOG_TAG, "onPhraseSpotted(), command 2");
                strCommand = "kew_wake_up_and_auto_function2";
                break;
            case 4:
                if (DBG) Log.e(LOG_TAG, "onPhraseSpotted(), command 3");
                strCommand = "kew_wake_up_and_auto_function3";
                break;
            case 5:
                if (DBG) Log.e(LOG_TAG, "onPhraseSpotted(), command 4");
                strCommand = "kew_wake_up_and_auto_function4";
                break;
        }

		if (!strCommand.equals("")) {
            nAppOpenFunctionType = MidasSettings.getInt(strCommand, -1);
        }

        // -1 means no app function is configured. Spotting is then stopped, and for commands 0 and
        // 1 the armed flag makes onPhraseSpotterStopped start recognition. If the intent is null,
        // spotting is not stopped here.
        if(nAppOpenFunctionType != -1) {
            Intent intent = MultipleWakeUp.getMultipleWakeUpIntent(nAppOpenFunctionType, getContext());
            if(intent != null) {
                startActivity(intent);
				stopSpotting();
            }
        } else {
			stopSpotting();
		}

		// Runs on every path, so any dialog turn in progress is interrupted and cancelled.
		DialogFlow.getInstance().interruptTurn();
		DialogFlow.getInstance().cancelAudio();
		DialogFlow.getInstance().cancelTurn();
	}

	@Override
	public void onSeamlessPhraseSpotted(String phrase, final MicrophoneStream micStream) {
		// Stops the spotter, then hands the spotter's microphone stream to recognition on the main
		// thread.
		stopSpotting();
		ActivityUtil.scheduleOnMainThread(new Runnable() {
			@Override
			public void run() {
				callback.onStopSpotting();
				startRecognition(micStream);
			}
		});
	}

	@Override
	public abstract View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

	/**
	 * Both checks are needed; the created flag can stay true after the activity detaches.
	 */
	public boolean isActivityCreated() {
		return ((getActivity() != null) && ismActivityCreated());
	}
	/**
	 * Starts phrase spotting unless the keyguard or Bluetooth audio prevents it.
	 */
	public void startSpotting() {
		setPrompt();

		ActivityUtil.scheduleOnMainThread(new Runnable () {

			@Override
			public void run() {
				enableHelpWidgetButton();
			}
		});

		// Spots only when the keyguard is not restricting input, a headset-plus-Bluetooth-audio
		// route is not available, and Bluetooth audio is off. An IllegalStateException from the
		// wrapper is logged under DBG and ignored.
		if (mKm.inKeyguardRestrictedInputMode() == false &&
				(BluetoothManager.isHeadsetConnected() == false || BluetoothManager.isBluetoothAudioSupported() == false)) {
			try {
				if (!BluetoothManager.isBluetoothAudioOn()) {
					PhraseSpotterWrapper.startPhraseSpotting();
				}
			} catch (IllegalStateException e) {
				if (DBG) Log.e(LOG_TAG, this.getClass().getCanonicalName() + e.getLocalizedMessage());
			}
		}
	}

	protected void stopSpotting() {
		// Cancels any pending delayed restart, so a stop is not followed by a scheduled start.
		mHandler.removeMessages(MSG_START_SPOTTER);
		PhraseSpotterWrapper.stopPhraseSpotting();
	}

	public void setCallback(ControlFragmentCallback callback) {
		this.callback = callback;
	}

	public abstract void showRMSChange(int rmsdb);

	public abstract void showSpectrum(int[] data);

	public abstract void setBlueHeight(int nbarheight);

	public void announceTTS(String message) {
		DialogFlow.getInstance().tts(message);
	}

	public void cancelTTS() {
		DialogFlow.getInstance().cancelTTS();
	}

	protected VoicePrompt getVoicePrompt() {
		// Builds a new prompt with a fresh confirmation delegate on every call.
		return new VoicePrompt().registerDelegate(new VoicePromptUserConfirmation(getActivity()));
	}

	/**
	 * These view hooks are empty by default; setState calls them in a fixed order for each state,
	 * and subclasses override them to update their views.
	 */
	protected void enableHelpWidgetButton() {
	}

	protected void disableHelpWidgetButton() {
	}

	protected void setButtonIdle(boolean idle) {

	}

	protected void setButtonListening() {

	}

	protected void setButtonThinking() {

	}

	protected void setThinkingAnimation() {

	}

	protected void resetThinkingState() {
	}

	protected void setResponseMode() {
	}

	public void onLanguageChanged() {
	}

	public void onIdle() {
	}

	abstract boolean performClickFromDriveControl();

	private class FocusChangeBroadcastReceiver extends BroadcastReceiver {
		private Runnable audioFocusLossTask = null;

		@Override
		public void onReceive(Context context, Intent intent) {
			int focusChange = intent.getIntExtra("com.belviren.client.app.extra.FOCUS_CHANGE", -1);
			String focusChangeFrom = intent.getStringExtra("com.belviren.client.app.extra.FOCUS_CHANGE_FROM");
			// Counts as this app only when the source is non-blank and equals this context's
			// package name.
			boolean isChangeFromMyApp = !StringUtils.isNullOrWhiteSpace(focusChangeFrom) && focusChangeFrom.equals(context.getPackageName());

			switch (focusChange) {
				case android.media.AudioManager.AUDIOFOCUS_LOSS:
					// A focus loss reported by another package is ignored. For this package, a
					// listening turn is cancelled first and then the armed task runs.
					if (isChangeFromMyApp) {
						if (getCurrentState() == ControlState.ASR_LISTENING) {
							DialogFlow.getInstance().cancelTurn();
						}
						runAudioFocusLossTask();
					}
					break;
				case android.media.AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
				case android.media.AudioManager.AUDIOFOCUS_GAIN:
				case android.media.AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
					if (IUXManager.isIUXComplete() == false)
						break;
					FragmentActivity frActivity = getActivity();
					if (frActivity == null || frActivity.isFinishing()) {
						break;
					}
					break;
				default:
					break;
			}
		}

		public void setOnAudioFocusLossTask(Runnable run) {
			audioFocusLossTask = run;
		}

		private void resetTask() {
			audioFocusLossTask = null;
		}

		/**
		 * Resets after running, so each armed task runs at most once.
		 */
		private void runAudioFocusLossTask(){
			if(audioFocusLossTask != null) {
				audioFocusLossTask.run();
				resetTask();
			}
		}
	}

	/**
	 * Both ends are inclusive: min 1 and max 3 scale random() by 3, then floor to 0, 1 or 2,
	 * giving 1 to 3.
	 */
	public static int getRandom(int min, int max) {
		return (int) (min + Math.floor(Math.random() * (max + 1 - min)));
	}

	/**
	 * These accessors delegate to the shared singleton (getIntance as written), so state changes
	 * made by one instance are seen by all.
	 */
	public ControlState getCurrentState() {
		return ControlFragmentDataEWYSHelp.getIntance().getCurrentState();
	}

	public void setCurrentState(ControlState currentState) {
		ControlFragmentDataEWYSHelp.getIntance().setCurrentState(currentState);
	}

	public GuideState getCurrentGuideState() {
		return ControlFragmentDataEWYSHelp.getIntance().getCurrentGuideState();
	}


	public void setCurrentGuideState(GuideState currentState) {
		ControlFragmentDataEWYSHelp.getIntance().setCurrentState(currentState);
	}

	private boolean isStartRecoOnSpotterStop() {
		return ControlFragmentDataEWYSHelp.getIntance().isStartRecoOnSpotterStop();
	}

	private void setStartRecoOnSpotterStop(boolean startRecoOnSpotterStop) {
		ControlFragmentDataEWYSHelp.getIntance().setStartRecoOnSpotterStop(startRecoOnSpotterStop);
	}

	public boolean isPaused() {
		return ControlFragmentDataEWYSHelp.getIntance().isPaused();
	}

	private void setPaused(boolean isPaused) {
		ControlFragmentDataEWYSHelp.getIntance().setPaused(isPaused);
	}

	/**
	 * Returns the live shared list; setState empties it while announcing.
	 */
	private ArrayList<String> getTTSOnIdleList() {
		return ControlFragmentDataEWYSHelp.getIntance().getTTSOnIdleList();
	}

	private void setTTSOnIdleList(ArrayList<String> mTTSOnIdleList) {
		ControlFragmentDataEWYSHelp.getIntance().setTTSOnIdleList(mTTSOnIdleList);
	}

	protected boolean ismActivityCreated() {
		return mActivityCreated;
	}

	protected void setmActivityCreated(boolean mActivityCreated) {
		this.mActivityCreated = mActivityCreated;
	}

	private boolean isActivityPaused() {
		return mActivityPaused;
	}

	public void setActivityPaused(boolean activityPaused) {
		this.mActivityPaused = activityPaused;
	}

	/**
	 * Replaces any task already set; only the most recent one runs on the next IDLE transition.
	 */
	public void setTaskOnFinishGreetingTTS(Runnable run) {
		this.mTaskOnFinishGreetingTTS = run;
	}

	public String getPhraseSpotted() {
		return mPhraseSpotted;
	}
}
