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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belviren.core.api.audio.IAudioStream;
import com.belviren.core.internal.audio.AudioFocusManager;
import com.belviren.core.internal.audio.MicrophoneStream;
import com.belviren.core.internal.bluetooth.BluetoothManager;
import com.belviren.core.internal.dialogmanager.DialogFlow;
import com.belviren.core.internal.display.WakeLockManager;
import com.belviren.core.internal.phrasespotter.PhraseSpotterListener;
import com.belviren.core.internal.settings.Settings;
import com.belviren.core.internal.settings.VoicePrompt;
import com.belviren.core.internal.util.ActivityUtil;
import com.belviren.core.internal.util.ClientSuppliedValues;
import com.belviren.core.internal.util.StringUtils;
import com.belviren.midas.BelvirenApplication;
import com.belviren.midas.gui.cocktail.CocktailViewManager;
import com.belviren.midas.phrasespotter.PhraseSpotterUtil;
import com.belviren.midas.phrasespotter.SamsungPhraseSpotter;
import com.belviren.midas.settings.MidasSettings;
import com.samsung.vsgshell.MultipleWakeUp;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * The conversation screen's control: the microphone button and the state of the turn it shows. While it is idle it
 * listens for the wake-up phrase (PhraseSpotterWrapper); a spotted phrase starts a turn, or runs the function given
 * to a custom wake-up command.
 */
public abstract class ControlFragment extends Fragment implements PhraseSpotterListener {
	public static String LOG_TAG = ControlFragment.class.getSimpleName();

	protected ControlFragmentCallback callback;
	public boolean DBG = false;
	private boolean mActivityCreated = false;
	private boolean mActivityPaused = false;
	private static final int MSG_START_SPOTTER = 0;
	/**
	 * The handler holds the fragment only weakly, so a delayed spotter start cannot keep a
	 * discarded fragment alive.
	 */
	private ControlFragmentHandler mHandler = new ControlFragmentHandler(this);

	private FocusChangeBroadcastReceiver audioFocusChangeBroadcastReceiver;
	private BroadcastReceiver playMusicBroadcastReceiver;

	private WakeLockManager wakeLockManager;

	private Runnable mTaskOnFinishGreetingTTS;
	public static final long BT_START_REC_DELAY_TIME = 2000;

	public interface ControlFragmentCallback {
		public void onRecognitionStarted();
		public void onStartSpotting();
		public void onStopSpotting();
	}

	public enum ControlState {
		IDLE,
		ASR_GETTING_READY,
		ASR_LISTENING,
		ASR_THINKING,
		ASR_POST_RESPONSE,
		ASR_EDITING,
		DIALOG_BUSY,
		TUTORIAL_LISTENING
	}

	public ControlFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		wakeLockManager = WakeLockManagerMidas.getInstance();
		audioFocusChangeBroadcastReceiver = new FocusChangeBroadcastReceiver();
		playMusicBroadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// The pause broadcast is ignored while the app is in the background.
				if (BelvirenApplication.getInstance().isAppInForeground() == false) {
					return;
				}
				// the music player paused for us: let it play again once we give the audio focus back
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
		// Focus changes are accepted only from this app.
		getContext().registerReceiver(audioFocusChangeBroadcastReceiver, inf, Context.RECEIVER_NOT_EXPORTED);

		IntentFilter playMusicIntentFilter = new IntentFilter();
		playMusicIntentFilter.addAction("com.sec.android.app.music.musicservicecommand.pause");
		// The pause broadcast comes from the music player's package, so this receiver must be
		// exported.
		getContext().registerReceiver(playMusicBroadcastReceiver, playMusicIntentFilter, Context.RECEIVER_EXPORTED);
	}

	@Override
	public void onPause() {
		super.onPause();
		setPaused(true);
		stopSpotting();
	}

	@Override
	public void onStop() {
		super.onStop();
		// This releases the foreground focus that onStart takes.
		ClientSuppliedValues.releaseForegroundFocus(DialogFlow.getInstance());
	}

	@Override
	public void onResume() {
		super.onResume();
		setPaused(false);

		if (getCurrentState() == ControlState.IDLE) {
			// After a social login attempt, the flag is used up and this one resume does not start
			// the spotter.
			if (Settings.getBoolean("key_social_login_attemp_for_resume", false) == false) {
				scheduleStartSpotter(600);
			} else {
				Settings.setBoolean("key_social_login_attemp_for_resume", false);
			}
		}

		setPrompt();
	}

	protected void setPrompt() {
	}

	@Override
	public void onStart() {
		super.onStart();
		ClientSuppliedValues.getForegroundFocus(DialogFlow.getInstance());
	}

	@Override
	public void onDestroy() {
		if (audioFocusChangeBroadcastReceiver != null) {
			getContext().unregisterReceiver(audioFocusChangeBroadcastReceiver);
			audioFocusChangeBroadcastReceiver = null;
		}
		if (playMusicBroadcastReceiver != null) {
			getContext().unregisterReceiver(playMusicBroadcastReceiver);
			playMusicBroadcastReceiver = null;
		}
		// A pending spotter start must not fire after destroy.
		mHandler.removeMessages(MSG_START_SPOTTER);
		super.onDestroy();
	}

	public ControlState getControlFragmentState() {
		return getCurrentState();
	}

	private static class ControlFragmentHandler extends Handler {
		private final WeakReference<ControlFragment> outer;
		ControlFragmentHandler(ControlFragment out) {
			outer = new WeakReference<ControlFragment>(out);
		}

		@Override
		public void handleMessage(Message msg) {
			ControlFragment o = outer.get();
			if (o == null) {
				return;
			}
			switch (msg.what) {
				case MSG_START_SPOTTER:
					// This is checked again on delivery, because the state or the pause flag may
					// have changed during the delay.
					if (o.getControlFragmentState() == ControlState.IDLE && o.isPaused() == false) {
						o.startSpotting();
					}
					break;

				default:
					break;
			}
		}
	}

	public void scheduleStartSpotter(long lTimeMs) {
		// Only one start is ever pending, and a new call restarts the delay.
		mHandler.removeMessages(MSG_START_SPOTTER);
		mHandler.sendEmptyMessageDelayed(MSG_START_SPOTTER, lTimeMs);
	}

	// Base state
	public void setState(ControlState newState) {
		if (isActivityCreated() == false) {
			return;
		}
		// While the activity is paused, only focus and SCO (and the wake lock on IDLE) are
		// released. The stored state is not changed and the Edge panel is not told.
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
				// The greeting task takes this IDLE. It runs later on the main thread, and the
				// stored state stays as it was.
				if (mTaskOnFinishGreetingTTS != null) {
					ActivityUtil.scheduleOnMainThread(mTaskOnFinishGreetingTTS);
					mTaskOnFinishGreetingTTS = null;
					return;
				}
				enableHelpWidgetButton();
				resetThinkingState();
				setButtonIdle(true);
				// Queued prompts are spoken in order, each only once.
				while (getTTSOnIdleList().isEmpty() == false) {
					String tts = getTTSOnIdleList().remove(0);
					announceTTS(tts);
				}
				AudioFocusManager.getInstance(getContext()).abandonAudioFocus();
				BluetoothManager.stopScoOnIdle();
				// The old state is still stored here, so the spotter is scheduled only on a move
				// into IDLE, not on a repeated IDLE.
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
				wakeLockManager.acquireWakeLock();
				break;
			case ASR_LISTENING:
			case TUTORIAL_LISTENING:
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
				stopSpotting();
				resetThinkingState();
				// Coming from ASR_GETTING_READY, the button is left as it is.
				if (getCurrentState() != ControlState.ASR_GETTING_READY) {
					setButtonIdle(true);
				}
				break;
			default:
				break;
		}
		// The state is stored before the Edge panel is told, so both agree.
		setCurrentState(newState);
		if (CocktailViewManager.getInstance().isCocktailGUIShown()) {
			getContext().sendBroadcast(new Intent(CocktailViewManager.MIC_STATE_CHANGE_ACTION)
					.putExtra(CocktailViewManager.MIC_STATE_CHANGE_VALUE, newState));
		}
	}

	/** A tap on the Edge panel's microphone (micState: the panel's button) acts as a tap on this control's. */
	public void performCocktailCLick(String micState) {
		performClickFromDriveControl();
	}

	/**
	 * Starts a spoken turn on the microphone (or on the given stream).
	 */
	public void startRecognition(final IAudioStream micStream) {
		// A paused fragment starts no turn.
		if (!isPaused()) {
			if ( isActivityCreated() == false )
				return;
			if (PhraseSpotterWrapper.isListening()) {
				// the spotter lets the microphone go first; the turn starts once it has stopped
				setStartRecoOnSpotterStop(true);
				stopSpotting();
				return;
			}
			if (callback != null) {
				callback.onRecognitionStarted();
			}
			stopSpotting();
			Context context = getContext();
			boolean isBtHeadsetConnected = BluetoothManager.isHeadsetConnected();
			boolean isBtAudioSupported = BluetoothManager.isBluetoothAudioSupported();

			// With Bluetooth audio, the focus goes to the SCO stream and this code does not set
			// ASR_GETTING_READY.
			if(isBtHeadsetConnected && isBtAudioSupported) {
				// stream 6 is the Bluetooth SCO stream
				AudioFocusManager.getInstance(context).requestAudioFocus(6, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
				BluetoothManager.startScoOnStartRecognition();
			} else {
				AudioFocusManager.getInstance(context).requestAudioFocus(AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
			}
			if(DialogFlow.getInstance().startUserFlow(micStream)) {
				if(!isBtHeadsetConnected || !isBtAudioSupported){
					setState(ControlState.ASR_GETTING_READY);
				}
			}
			else{
				// A failed start goes back to IDLE, which releases focus and SCO and schedules the
				// spotter again.
				setState(ControlState.IDLE);
			}
		}
	}

	protected Context getContext() {
		if(getActivity() != null) {
			return getActivity().getBaseContext();
		} else {
			return BelvirenApplication.getInstance().getApplicationContext();
		}
	}

	@Override
	public abstract View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

	public boolean isActivityCreated() {
		return ((getActivity() != null) && ismActivityCreated());
	}

	/**
	 * Starts listening for the wake-up phrase while the control is idle, when voice wake-up is on and neither the
	 * keyguard nor Bluetooth audio prevents it.
	 */
	public void startSpotting() {
		setPrompt();

		ActivityUtil.scheduleOnMainThread(new Runnable () {

			@Override
			public void run() {
				enableHelpWidgetButton();
			}
		});

		KeyguardManager km = (KeyguardManager) getContext().getSystemService(Context.KEYGUARD_SERVICE);
		// The spotter stays off when voice wake-up is disabled, the keyguard restricts input, or a
		// Bluetooth headset with audio support is connected.
		if (Settings.getBoolean("car_word_spotter_enabled", true) && km.inKeyguardRestrictedInputMode() == false &&
				(BluetoothManager.isHeadsetConnected() == false || BluetoothManager.isBluetoothAudioSupported() == false)) {
			try {
				if (!BluetoothManager.isBluetoothAudioOn()) {
					PhraseSpotterWrapper.init(MidasSettings.isSamsungDSPWakeupEnabled()
							? SamsungPhraseSpotter.getPhraseSpotterParameters()
							: PhraseSpotterUtil.getPhraseSpotterParameters(getResources()), this);
					PhraseSpotterWrapper.startPhraseSpotting();
				}
			} catch (IllegalStateException e) {
				if (DBG) Log.e(LOG_TAG, e.getLocalizedMessage());
			}
		}
	}

	protected void stopSpotting() {
		mHandler.removeMessages(MSG_START_SPOTTER);
		PhraseSpotterWrapper.stopPhraseSpotting();
	}

	@Override
	public void onPhraseSpotterStarted() {
		if (callback != null) {
			callback.onStartSpotting();
		}
	}

	@Override
	public void onPhraseSpotterStopped() {
		// The flag is read and cleared before posting, so one stop starts at most one turn.
		final boolean startReco = isStartRecoOnSpotterStop();
		setStartRecoOnSpotterStop(false);
		ActivityUtil.scheduleOnMainThread(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					callback.onStopSpotting();
				}
				if (startReco) {
					startRecognition(null);
				}
			}
		});
	}

	@Override
	public void onPhraseDetected(String phrase) {
	}

	/** "Hi Galaxy" (or command 1) starts a turn; commands 2 to 5 run the function the user gave them. */
	@Override
	public void onPhraseSpotted(String phrase) {
		// A custom phrase is its command number. For example, "3" gives command 3 and reads the
		// setting "kew_wake_up_and_auto_function2". Any other phrase gives 0.
		int command = PhraseSpotterUtil.isCustomWakeupWordPhrase(phrase) ? Integer.parseInt(phrase) : 0;
		int function = command >= 2 && command <= 5
				? MidasSettings.getInt("kew_wake_up_and_auto_function" + (command - 1), -1) : -1;
		Intent intent = function != -1 ? MultipleWakeUp.getMultipleWakeUpIntent(function, getContext()) : null;
		if (intent != null) {
			startActivity(intent);
		} else if (command <= 1) {
			setStartRecoOnSpotterStop(true);
		}
		// In every case the spotter stops and the current turn is cancelled. A turn then starts
		// from onPhraseSpotterStopped.
		stopSpotting();
		DialogFlow.getInstance().interruptTurn();
		DialogFlow.getInstance().cancelAudio();
		DialogFlow.getInstance().cancelTurn();
	}

	/** The turn goes on from the spotter's microphone, which has already heard the phrase. */
	@Override
	public void onSeamlessPhraseSpotted(String phrase, final MicrophoneStream micStream) {
		stopSpotting();
		ActivityUtil.scheduleOnMainThread(new Runnable() {
			@Override
			public void run() {
				startRecognition(micStream);
			}
		});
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
		return new VoicePrompt().registerDelegate(new VoicePromptUserConfirmation(getActivity()));
	}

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
			boolean isChangeFromMyApp = !StringUtils.isNullOrWhiteSpace(focusChangeFrom) && focusChangeFrom.equals(context.getPackageName());

			// Only a focus loss that this app causes cancels a listening turn and runs the music
			// resume task.
			if (focusChange == android.media.AudioManager.AUDIOFOCUS_LOSS && isChangeFromMyApp) {
				if (getCurrentState() == ControlState.ASR_LISTENING) {
					DialogFlow.getInstance().cancelTurn();
				}
				runAudioFocusLossTask();
			}
		}

		public void setOnAudioFocusLossTask(Runnable run) {
			audioFocusLossTask = run;
		}

		private void runAudioFocusLossTask(){
			// The task runs at most once, then it is cleared.
			if(audioFocusLossTask != null) {
				audioFocusLossTask.run();
				audioFocusLossTask = null;
			}
		}
	}

	public static int getRandom(int min, int max) {
		// Both bounds are inclusive. For example, getRandom(1, 3) floors random*3 to 0, 1 or 2 and
		// returns 1 to 3.
		return (int) (min + Math.floor(Math.random() * (max + 1 - min)));
	}

	public ControlState getCurrentState() {
		// The state, the pause flag, the pending start and the idle prompts are kept in
		// ControlFragmentData, not in the fragment.
		return ControlFragmentData.getIntance().getCurrentState();
	}

	public void setCurrentState(ControlState currentState) {
		ControlFragmentData.getIntance().setCurrentState(currentState);
	}

	public boolean isPaused() {
		return ControlFragmentData.getIntance().isPaused();
	}

	private void setPaused(boolean isPaused) {
		ControlFragmentData.getIntance().setPaused(isPaused);
	}

	private boolean isStartRecoOnSpotterStop() {
		return ControlFragmentData.getIntance().isStartRecoOnSpotterStop();
	}

	private void setStartRecoOnSpotterStop(boolean startRecoOnSpotterStop) {
		ControlFragmentData.getIntance().setStartRecoOnSpotterStop(startRecoOnSpotterStop);
	}

	private ArrayList<String> getTTSOnIdleList() {
		return ControlFragmentData.getIntance().getTTSOnIdleList();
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

	/**
	 * This flag is set from outside and is separate from isPaused, which onPause and onResume set.
	 */
	public void setActivityPaused(boolean activityPaused) {
		this.mActivityPaused = activityPaused;
	}

	public void setTaskOnFinishGreetingTTS(Runnable run) {
		this.mTaskOnFinishGreetingTTS = run;
	}
}
