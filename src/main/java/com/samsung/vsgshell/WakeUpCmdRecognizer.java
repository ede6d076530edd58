/*
 * Runs voice wake-up enrollment and verification on top of native engines. The constructor checks
 * which engine libraries and model files exist on disk and picks the model and grammar paths for
 * the current language. init() creates the recorder, gets the engine singletons and starts a
 * background thread that idles until StartRunning sets isRunning_enroll. That thread then records
 * and checks ENROLL_CNT utterances and posts progress through handler to the listener. startVerify
 * and stopVerify start and stop detection recording. State shared across the class includes the
 * static ROOT-based paths, WType, WMode and isLockProcess, and the expected call order is
 * constructor, optionally setContext, init, then SetWakeUp, startEnroll or startVerify, and
 * destroy last.
 */
package com.samsung.vsgshell;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.belsatia.fluentvsg.SensoryUDTSIDEngine;
import com.belsatia.fluentvsg.SensoryUDTSIDEngineWrapper;
import com.belsatia.fluentvsg.SensoryWakeUpEngine;
import com.belsatia.fluentvsg.SensoryWakeUpEngineWrapper;

import java.io.File;
import java.util.Locale;

public class WakeUpCmdRecognizer {

	private String TAG = WakeUpCmdRecognizer.class.getSimpleName();

	/**
	 * Model file given to the voice engine's initializeEnroll, initializeVerify and
	 * setAdaptationModelPath; if it is missing, startVerify reports -11 and starts nothing.
	 */
	private final String m_UBMpath = "/system/wakeupdata/samsung/models_16k_NoE.bin";
	/**
	 * When the voice engine path is used instead of the UDTSID engine, the presence of this file
	 * selects a 16000 Hz sample rate instead of 44100 Hz.
	 */
	public static final String m_strModelX86 = "/system/wakeupdata/samsung/models_x86.bin";

	private final String PACKAGENAME = "com.belviren.midas";

	/**
	 * Base data directory that every derived path below is built from by plain concatenation, so
	 * it must end with a slash; SetDataPath overwrites it for all instances because it is static.
	 */
	public static String ROOT = "/data/data/com.belviren.midas/";

	// back up enroll voice
	public static String m_lastEnroll_0 = "/data/data/com.belviren.midas/lastEnrollUtt_0.pcm";
	public static String m_lastEnroll_1 = "/data/data/com.belviren.midas/lastEnrollUtt_1.pcm";
	public static String m_lastEnroll_2 = "/data/data/com.belviren.midas/lastEnrollUtt_2.pcm";
	public static String m_lastEnroll_3 = "/data/data/com.belviren.midas/lastEnrollUtt_3.pcm";
	public static String m_lastEnroll_4 = "/data/data/com.belviren.midas/lastEnrollUtt_4.pcm";
	public static String m_lastEnroll_5 = "/data/data/com.belviren.midas/lastEnrollUtt_5.pcm";

	/**
	 * File that functionAssignment reads or writes; choiceMultipleWakeUpIntent uses it to map
	 * detected commands to their assigned actions.
	 */
	public static String typeDefine = "/data/data/com.belviren.midas/typeDefine.bin";
	/**
	 * startVerify checks for this file when the UDTSID engine is absent; it checks
	 * m_strSensoryCustomModelPath instead when that engine is present.
	 */
	public static String customVoiceTalkEnablePath = "/data/data/com.belviren.midas/kwd_1.bin";
	public static String m_strSensoryCustomModelPath = "/data/data/com.belviren.midas/UDT_Always_Deep_search.raw";

	/**
	 * Job codes carried in the "job" bundle key by SendHandlerMessage and passed unchanged to
	 * OnEnrollResult on the handler's thread.
	 */
	public final static int AL_Enroll = 101;

	public final static int CHECK_Enroll_START = 102;
	public final static int CHECK_Enroll_END = 103;
	public final static int Enroll_ConflictCommand = 104;
	public final static int Recording_Fail = 105;

	/**
	 * Negative codes returned by ProcessEnroll and sensoryProcessEnroll; the background loop maps
	 * each one to its own handler message before ending the session.
	 */
	static final int ERROR_UNKWON = -3;
	static final int ERROR_CONFLICT_COMMAND = -4;
	static final int ERROR_MIC_BUSY = -5;

	/**
	 * Number of accepted utterances per enrollment; the loop counts up to this, but retries
	 * decrement the index, so more than four recordings can be taken.
	 */
	final static int ENROLL_CNT = 4;
	private static final boolean ENROLL_FEEDBACK_EACH = false;
	/**
	 * The background loop compares consistency results with the literals 4, 5 and 6, so these
	 * values must stay equal to those literals.
	 */
	private static final int ENROLL_FEEDBACK_SUCCESS = 4;	// SUCCESS = ALL - W
	private static final int ENROLL_FEEDBACK_ONEMORE = 5; 	// ONEMORE = similar with others
	private static final int ENROLL_FEEDBACK_FAIL = 6;  	// FAIL = UNKNOWN, [FAIL - W]

	public VoiceEngine mVElib = null;
	public SensoryWakeUpEngine mSensoryWakeUpEngine = null;
	public SensoryUDTSIDEngine mSensoryUDTSIDEngine = null;
	public long consoleInitReturn = -1;
	public AudioRecordHaydn mDummyRecorder = null;
	private VoiceEngineResultListener mResultListener = null;

	private static boolean isEnrollReady = false;
	private Thread background_enroll = null;
	private boolean isRunning_all = false;
	private boolean isRunning_enroll = false;
	/**
	 * Last result of loadModels. 0 means nothing is loaded, so InitializeEnroll and StartVerify
	 * call loadModels again; StartVerify keeps recording mode 1 only when the value is 3, and
	 * InitializeEnroll returns this value minus one.
	 */
	public int returnLoadUser = 0;
	/**
	 * Slot of the command being enrolled; it indexes mExist, so it must stay within 0..5, and the
	 * UDTSID consistency check receives it minus one.
	 */
	public short CommandNumber = 0;
	/**
	 * One-element output array that processEnroll fills with the command it conflicts with; 0
	 * means no conflict.
	 */
	short[] conflictCommandType = new short[1];

	// model type
	public final static int WTYPE_NONE = 0;
	/**
	 * WType values that SetWakeUp maps to a WMode: 1 and 2 give WMODE_ALL, 3 gives WMODE_UDT, 4
	 * gives WMODE_FPSV.
	 */
	public final static int WTYPE_VOICE_WAKE_UP = 1;
	public final static int WTYPE_S_VOICE = 2;
	public final static int WTYPE_VOICE_KEY = 3;
	public final static int WTYPE_GOOGLE_NOW = 4;
	public static int WType = WTYPE_NONE;
	/**
	 * This compiles even though WMODE_ALL is declared further down, because a static final int
	 * constant is inlined at compile time.
	 */
	public static int WMode = WakeUpCmdRecognizer.WMODE_ALL;

	// wakeup rule
	public final static int WMODE_NONE = 0x00000000;
	/**
	 * Bit flags tested with & in InitSensorySession; WMODE_ALL sets both the UDT bit and the FPSV
	 * bit, so it opens both sessions.
	 */
	public final static int WMODE_UDT = 0x00000001;
	public final static int WMODE_FPSV = 0x00000002;
	public final static int WMODE_ALL = 0x0000FFFF;

	// model status
	public final static int MODEL_STATUS_NONE = 0;
	public final static int MODEL_STATUS_NOUSERS = 1;
	public final static int MODEL_STATUS_NOTENROLLED = 2;
	public final static int MODEL_STATUS_ENROLLED = 3;

	/**
	 * One entry per model slot, sized to NUM_MODELS; checkFileExistence fills it, and a successful
	 * voice engine enrollment sets mExist[CommandNumber] to 1.
	 */
	public static int[] mExist = new int[6];

	static final int NUM_MODELS = 6;
	static final int UDTSID_NUM_USERS = 5;
	static final int UDTSID_ENROLL_CNT = 4;

	/**
	 * If this file can be read, setNewVersionLanguage uses its content instead of the device
	 * locale to pick the model language.
	 */
	private static String sVoiceLanguageFilePath = "/data/data/com.belviren.midas/files/language.bin";

	private boolean isSamsungWakeUpLibExist = false;

	/**
	 * Static flag that the enrollment loop sets around engine calls and other code can set through
	 * SetProcessLock. While it is true, SetWakeUp waits up to 10 × 30 ms = 300 ms, and
	 * InitSensorySession and destroy skip closing sessions and models.
	 */
	private static boolean isLockProcess = false;
	/**
	 * When the UDTSID engine is present and both Always AP files exist, setNewVersionLanguage uses
	 * them in place of the language model. StartVerify treats an existing Multi recog file as
	 * enabling multiple wake-up.
	 */
	public static String UDTAlwaysAPrecog = "/data/data/com.belviren.midas/UDT_Always_AP_recog.raw";
	public static String UDTAlwaysAPsearch = "/data/data/com.belviren.midas/UDT_Always_AP_search.raw";
	public static String UDTMultiAPrecog = "/data/data/com.belviren.midas/UDT_Multi_AP_recog.raw";
	public static String UDTMultiAPsearch = "/data/data/com.belviren.midas/UDT_Multi_AP_search.raw";

	/**
	 * Focus is requested once per verify run in startVerify and given up in stopVerify;
	 * isAudioFocus keeps the request from being repeated.
	 */
	protected AudioManager mAudioManager = null;
	protected Context mContext = null;
	protected boolean isAudioFocus = false;

	private float beam = (float) 20.0;
	private float absBeam = (float) 40.0;
	private float aoffset = (float) 0.0;
	private float delay = (float) 100.0;
	private String debugSessionPathname = null;
	private int doLoggingParam = 0;
	/**
	 * These library paths are only checked for existence, and the resulting flags decide which
	 * engine path every enroll and verify method takes.
	 */
	private final String voiceEngineSoFilePath = "/system/lib/libSamsungVoiceEngine.so";
	private final String sensorySoFilePath = "/system/lib/libWakeUpSensory.so";
	private final String newVersionSensorySoFilePath = "/system/lib/libSensoryWakeUpEngine.so";
	private final String sensoryUDTSIDSoFilePath = "/system/lib/libSensoryUDTSIDEngine.so";
	/**
	 * Makes sure phrasespotInit runs only once; only destroy resets it, so later language changes
	 * do not reinitialize the phrase spotter.
	 */
	private boolean isSensoryInitialize = false;
	private boolean isCustomVoiceTalkEnable = false;
	private boolean isMultipleWakeUpEnable = false;
	/**
	 * Set by startVerify when InitializeVerify reports no complete model set and passed on to the
	 * recorder; while it is true, StartVerify skips the voice engine's startVerify.
	 */
	private boolean weHaveNoModel = false;

	private final String koAcousticModelPathname = "/system/wakeupdata/sensory/nn_ko_mfcc_16k_15_big_250_v2_1.raw";
	private final String usAcousticModelPathname = "/system/wakeupdata/sensory/nn_en_us_mfcc_16k_15_big_250_v4_5.raw";
	private final String ukAcousticModelPathname = "/system/wakeupdata/sensory/nn_en_uk_mfcc_16k_15_big_250_v2_0.raw";
	private final String esAcousticModelPathname = "/system/wakeupdata/sensory/nn_es_mfcc_16k_15_big_250_v1_1.raw";
	private final String frAcousticModelPathname = "/system/wakeupdata/sensory/nn_fr_mfcc_16k_15_big_250_v2_2.raw";
	private final String deAcousticModelPathname = "/system/wakeupdata/sensory/nn_de_mfcc_16k_15_big_250_v3_0.raw";
	private final String itAcousticModelPathname = "/system/wakeupdata/sensory/nn_it_mfcc_16k_15_big_250_v3_2.raw";
	private final String chAcousticModelPathname = "/system/wakeupdata/sensory/nn_zh_mfcc_16k_15_big_250_v2_2.raw";
	private final String jpAcousticModelPathname = "/system/wakeupdata/sensory/nn_ja_mfcc_16k_15_big_250_v4_2.raw";
	private final String ruAcousticModelPathname = "/system/wakeupdata/sensory/nn_en_us_mfcc_16k_15_big_250_v4_5.raw";

	private final String koSearchGrammarPathname = "/system/wakeupdata/sensory/ko_hi_galaxy_endsil_cg.raw";
	private final String usSearchGrammarPathname = "/system/wakeupdata/sensory/en_us_hg_tuned3_endsil_cg.raw";
	private final String ukSearchGrammarPathname = "/system/wakeupdata/sensory/en_gb_hg_tuned1_endsil_cg.raw";
	private final String esSearchGrammarPathname = "/system/wakeupdata/sensory/es_galaxy_endsil_cg.raw";
	private final String frSearchGrammarPathname = "/system/wakeupdata/sensory/fr_galaxy_tuned8_endsil_cg.raw";
	private final String deSearchGrammarPathname = "/system/wakeupdata/sensory/de_galaxy_tuned_endsil_cg.raw";
	private final String itSearchGrammarPathname = "/system/wakeupdata/sensory/it_galaxy_tuned_endsil_cg.raw";
	private final String chSearchGrammarPathname = "/system/wakeupdata/sensory/zh_galaxy_9_endsil_cg.raw";
	private final String jpSearchGrammarPathname = "/system/wakeupdata/sensory/ja_haroo_galaxy_endsil_cg.raw";
	private final String ruSearchGrammarPathname = "/system/wakeupdata/sensory/ru_en_galaxy_en3_endsil_cg.raw";

	private final String koNewAcousticModelPathname = "/system/wakeupdata/sensory/samsung_wakeup_am_quiet_ko_kr_v2.raw";
	private final String usNewAcousticModelPathname = "/system/wakeupdata/sensory/samsung_wakeup_am_quiet_en_us_v2.raw";
	private final String ukNewAcousticModelPathname = "/system/wakeupdata/sensory/samsung_wakeup_am_quiet_en_gb_v2.raw";
	private final String esNewAcousticModelPathname = "/system/wakeupdata/sensory/samsung_wakeup_am_quiet_es_es_v2.raw";
	private final String elNewAcousticModelPathname = "/system/wakeupdata/sensory/samsung_wakeup_am_quiet_es_la_v2.raw";
	private final String frNewAcousticModelPathname = "/system/wakeupdata/sensory/samsung_wakeup_am_quiet_fr_fr_v2.raw";
	private final String deNewAcousticModelPathname = "/system/wakeupdata/sensory/samsung_wakeup_am_quiet_de_de_v2.raw";
	private final String itNewAcousticModelPathname = "/system/wakeupdata/sensory/samsung_wakeup_am_quiet_it_it_v2.raw";
	private final String chNewAcousticModelPathname = "/system/wakeupdata/sensory/samsung_wakeup_am_quiet_zh_cn_v2.raw";
	private final String jpNewAcousticModelPathname = "/system/wakeupdata/sensory/samsung_wakeup_am_quiet_ja_jp_v2.raw";
	private final String ruNewAcousticModelPathname = "/system/wakeupdata/sensory/samsung_wakeup_am_quiet_ru_ru_v2.raw";
	private final String brNewAcousticModelPathname = "/system/wakeupdata/sensory/samsung_wakeup_am_quiet_pt_br_v2.raw";

	private final String koNewSearchGrammarPathname = "/system/wakeupdata/sensory/samsung_wakeup_grammar_quiet_ko_kr_v2.raw";
	private final String usNewSearchGrammarPathname = "/system/wakeupdata/sensory/samsung_wakeup_grammar_quiet_en_us_v2.raw";
	private final String ukNewSearchGrammarPathname = "/system/wakeupdata/sensory/samsung_wakeup_grammar_quiet_en_gb_v2.raw";
	private final String esNewSearchGrammarPathname = "/system/wakeupdata/sensory/samsung_wakeup_grammar_quiet_es_es_v2.raw";
	private final String elNewSearchGrammarPathname = "/system/wakeupdata/sensory/samsung_wakeup_grammar_quiet_es_la_v2.raw";
	private final String frNewSearchGrammarPathname = "/system/wakeupdata/sensory/samsung_wakeup_grammar_quiet_fr_fr_v2.raw";
	private final String deNewSearchGrammarPathname = "/system/wakeupdata/sensory/samsung_wakeup_grammar_quiet_de_de_v2.raw";
	private final String itNewSearchGrammarPathname = "/system/wakeupdata/sensory/samsung_wakeup_grammar_quiet_it_it_v2.raw";
	private final String chNewSearchGrammarPathname = "/system/wakeupdata/sensory/samsung_wakeup_grammar_quiet_zh_cn_v2.raw";
	private final String jpNewSearchGrammarPathname = "/system/wakeupdata/sensory/samsung_wakeup_grammar_quiet_ja_jp_v2.raw";
	private final String ruNewSearchGrammarPathname = "/system/wakeupdata/sensory/samsung_wakeup_grammar_quiet_ru_ru_v2.raw";
	private final String brNewSearchGrammarPathname = "/system/wakeupdata/sensory/samsung_wakeup_grammar_quiet_pt_br_v2.raw";

	/**
	 * Starts on the en-GB files. If this default or the chosen replacement is missing on disk, the
	 * constructor turns off the new-version flag, and init and startVerify then refuse to run.
	 */
	private String acousticModelPathname = ukNewAcousticModelPathname;
	private String searchGrammarPathname = ukNewSearchGrammarPathname;

	private boolean isRecording = false;
	public boolean isNewVersionSensoryWakeUpLibExist = false;
	public boolean isSensoryUDTSIDExist = false;
	public boolean isEnableChineseWakeUp = false;
	public boolean isEnableJapaneseWakeUp = false;
	public boolean isEnableRussianWakeUp = false;
	/**
	 * Volatile because the enrollment thread spins on it in sensoryProcessEnroll while stopEnroll
	 * and destroy clear it from another thread to end the wait.
	 */
	public volatile boolean sensoryUDTSIDThreadEnable = false;
	/**
	 * When isDelayFeature is set, each utterance spins until this becomes true through
	 * SetNextEnroll(true) or stopEnroll; the process methods reset it to false before recording.
	 */
	private volatile boolean isStartNextEnroll = false;
	private boolean isDelayFeature = false;

	/**
	 * A Handler built with no Looper argument is bound to the Looper of the thread that constructs
	 * this object, so the worker thread's messages run the listener on that thread. Keys that are
	 * missing from the bundle read as 0.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int job = msg.getData().getInt("job");
			int enroll_cnt = msg.getData().getInt("Enroll_Count");
			int enroll_check_cnt = msg.getData().getInt("EnrollCheck_Count");

			if (mResultListener != null) {
				mResultListener.OnEnrollResult(job, enroll_cnt, enroll_check_cnt);
			}
		}
	};

	/**
	 * Only logs each focus change; focus ownership is tracked separately by isAudioFocus.
	 */
	private final AudioManager.OnAudioFocusChangeListener mAudioFocusListener = new AudioManager.OnAudioFocusChangeListener() {

		@Override
		public void onAudioFocusChange(int focusChange) {
			Log.e(TAG, "onAudioFocusChange : " + focusChange);
			switch (focusChange) {

			case AudioManager.AUDIOFOCUS_GAIN:

				break;

			case AudioManager.AUDIOFOCUS_LOSS:

				break;

			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:

				break;

			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:

				break;
			}
		}
	};

	/**
	 * SetDataPath runs first so that the paths the later checks read are already rebased.
	 * isSensoryUDTSIDExist is set before setNewVersionLanguage because that method checks it to
	 * decide whether the UDT Always files take priority.
	 */
	public WakeUpCmdRecognizer(VoiceEngineResultListener listener, String strRootPath) {
		Log.i(TAG, "version : " + WakeUpUtils.GetVersion());
		Log.e(TAG, "secMM: WakeUpCmdRecognizer Create, Set data, policy");
		SetDataPath(strRootPath);
		MultipleWakeUp.SetDataPath(strRootPath);
		VoiceEngine.SetDataPath(strRootPath);

		isSamsungWakeUpLibExist = isSamsungVoiceLib();

		isNewVersionSensoryWakeUpLibExist = isNewVersionSensoryLib();
		isSensoryUDTSIDExist = isWakeUpFile(sensoryUDTSIDSoFilePath);
		// The language flags check the older grammar files; the new-version language choice below
		// does not use these flags.
		isEnableChineseWakeUp = isWakeUpFile(chSearchGrammarPathname);
		isEnableJapaneseWakeUp = isWakeUpFile(jpSearchGrammarPathname);
		isEnableRussianWakeUp = isWakeUpFile(ruSearchGrammarPathname);
		if (isNewVersionSensoryWakeUpLibExist) {
			setNewVersionLanguage();
		}
		// Even when the library exists, a missing model or grammar file at the chosen paths
		// disables the new-version path for this instance.
		if (!WakeUpUtils.IsFileExist(acousticModelPathname)
				|| !WakeUpUtils.IsFileExist(searchGrammarPathname)) {
			isNewVersionSensoryWakeUpLibExist = false;
		}
		mResultListener = listener;

		Log.d(TAG, "acousticModelPathname : " + acousticModelPathname);
		Log.d(TAG, "searchGrammarPathname : " + searchGrammarPathname);
		Log.e(TAG, "isSamsungWakeUpLibExist : " + isSamsungWakeUpLibExist);
		Log.e(TAG, "isNewVersionSensoryWakeUpLibExist : " + isNewVersionSensoryWakeUpLibExist);
		Log.e(TAG, "isSensoryUDTSIDExist : " + isSensoryUDTSIDExist);
	}

	/**
	 * Uses the current static ROOT, which an earlier instance or setContext may already have
	 * changed from its initial value.
	 */
	public WakeUpCmdRecognizer(VoiceEngineResultListener listener) {
		this(listener, ROOT);
		Log.d(TAG, "secMM: WakeUpCmdRecognizer default");
	}

	/**
	 * Rebases every static path onto this app's per-user data directory and then selects the
	 * language again, because the language file path has moved. Call it before init so that init
	 * can get the AudioManager for audio focus.
	 */
	public void setContext(Context context) {
		mContext = context;
		if (mContext == null) {
			Log.e(TAG, "secMM: setContext, mContext is null");
		} else {
			Log.d(TAG, "secMM: setContext, mContext : " + mContext.toString());
		}

		// the data folder of the app for the current user
		String strRootPath = mContext.getDataDir().getPath() + "/";
		SetDataPath(strRootPath);
		MultipleWakeUp.SetDataPath(strRootPath);
		VoiceEngine.SetDataPath(strRootPath);
		if (isNewVersionSensoryWakeUpLibExist) {
			setNewVersionLanguage();
		}
	}

	/**
	 * Needs init to have run, since it calls the UDTSID engine and the recorder directly. After
	 * waiting at most about 300 ms for the process lock, it goes on whether or not the lock was
	 * released. It sets WMode from the type, closes the session the new mode does not use, reopens
	 * sessions and loads the models for the command. The stored returnLoadUser lets
	 * InitializeEnroll and StartVerify skip loading again.
	 */
	public void SetWakeUp(int nWakeUpType, int nRecordingMode, short shCommandNumber) {
		Log.d(TAG, "SetWakeUp, nWakeUpType : " + nWakeUpType +
				", nRecordingMode : " + nRecordingMode +
				", shCommandNumber : " + shCommandNumber);

		int nWaitingCount = 0;
		// Waits up to 10 × 30 ms for the enrollment thread to release the lock; after that it
		// carries on even if the lock is still held.
		while (isLockProcess && nWaitingCount < 10) {
			nWaitingCount++;
			try {
				Thread.sleep(30);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		Log.d(TAG, "SetWakeUp, process is Unlocked!, isProcessLock : " + isLockProcess +
				", nWaitingCount : " + nWaitingCount);

		WType = nWakeUpType;
		mSensoryUDTSIDEngine.SetWakeUpType(nWakeUpType);
		mDummyRecorder.SetRecordingMode(nRecordingMode);
		CommandNumber = shCommandNumber;

		isStartNextEnroll = false;
		isDelayFeature = false;

		switch (WType) {
		case WTYPE_VOICE_WAKE_UP:
		case WTYPE_S_VOICE:
			Log.e(TAG, "SetWakeUp, Set WMode to WMODE_ALL");
			mSensoryUDTSIDEngine.SetWakeUpMode(WMODE_ALL);
			WMode = WMODE_ALL;
			break;

		case WTYPE_VOICE_KEY:
			Log.e(TAG, "SetWakeUp, Set WMode to WMODE_UDT");
			mSensoryUDTSIDEngine.SetWakeUpMode(WMODE_UDT);
			WMode = WMODE_UDT;
			// Voice key uses only the UDT session, so the FPSV session is closed and its handle
			// set to 0; InitSensorySession does not reopen it because WMODE_UDT lacks that bit.
			mSensoryUDTSIDEngine.closeRecog(mSensoryUDTSIDEngine.getSessionValueFPSV());
			mSensoryUDTSIDEngine.SetSessionValueFPSV(0);
			break;

		case WTYPE_GOOGLE_NOW:
			Log.e(TAG, "SetWakeUp, Set WMode to WMODE_FPSV");
			mSensoryUDTSIDEngine.SetWakeUpMode(WMODE_FPSV);
			WMode = WMODE_FPSV;
			// Google Now uses only the FPSV session, so the UDT session is closed here in the same
			// way.
			mSensoryUDTSIDEngine.closeRecog(mSensoryUDTSIDEngine.getSessionValue());
			mSensoryUDTSIDEngine.SetSessionValueUDT(0);
			break;

		default:
			Log.e(TAG, "InitializeEnroll:WType ERROR : " + WType);
			break;
		}
		// Must run after WMode is assigned, because InitSensorySession chooses which sessions to
		// open from the WMode bits.
		InitSensorySession();

		returnLoadUser = mSensoryUDTSIDEngine.loadModels(ROOT, shCommandNumber);
		Log.d(TAG, "secMM: SetWakeUp, loadUsers returns " + returnLoadUser);
	}

	/**
	 * Before init the engine field is still null, so the call only logs and does nothing.
	 */
	public void SetResourceInfo(String strResourceDir, String strLanguage) {
		Log.i(TAG, "SetResourceInfo, ResourceDir : " + strResourceDir +
				", Language : " + strLanguage);
		if (mSensoryUDTSIDEngine == null) {
			Log.e(TAG, "SetResourceInfo, mSensoryUDTSIDEngine is null!");
		} else {
			mSensoryUDTSIDEngine.SetResourceInfo(strResourceDir, strLanguage);
		}
	}

	public boolean getEnableWakeUp() {
		return isSamsungWakeUpLibExist;
	}

	/**
	 * Can be called from the enrollment thread; the message is queued and handled later on the
	 * handler's thread. The three key names must match the ones handleMessage reads.
	 */
	public void SendHandlerMessage(int job, int count, int check) {
		Message msg = handler.obtainMessage();
		Bundle bundle = new Bundle();
		bundle.putInt("job", job);
		bundle.putInt("Enroll_Count", count);
		bundle.putInt("EnrollCheck_Count", check);
		msg.setData(bundle);
		handler.sendMessage(msg);
	}

	/**
	 * strRootPath must end with a separator, because the file names are appended directly; for
	 * example "/data/x/" gives "/data/x/typeDefine.bin".
	 */
	public void SetDataPath(String strRootPath) {
		Log.d(TAG, "secMM: SetDataPath");

		ROOT = strRootPath;

		m_lastEnroll_0 = ROOT + "lastEnrollUtt_0.pcm";
		m_lastEnroll_1 = ROOT + "lastEnrollUtt_1.pcm";
		m_lastEnroll_2 = ROOT + "lastEnrollUtt_2.pcm";
		m_lastEnroll_3 = ROOT + "lastEnrollUtt_3.pcm";
		m_lastEnroll_4 = ROOT + "lastEnrollUtt_4.pcm";
		m_lastEnroll_5 = ROOT + "lastEnrollUtt_5.pcm";

		UDTAlwaysAPrecog = ROOT + "UDT_Always_AP_recog.raw";
		UDTAlwaysAPsearch = ROOT + "UDT_Always_AP_search.raw";
		UDTMultiAPrecog = ROOT + "UDT_Multi_AP_recog.raw";
		UDTMultiAPsearch = ROOT + "UDT_Multi_AP_search.raw";

		typeDefine = ROOT + "typeDefine.bin";
		customVoiceTalkEnablePath = ROOT + "kwd_1.bin";
		m_strSensoryCustomModelPath = ROOT + "UDT_Always_Deep_search.raw";

		sVoiceLanguageFilePath = ROOT + "files/language.bin";
	}

	/**
	 * Returns -1 unless the new-version library is present and at least one of the voice engine
	 * and UDTSID libraries is present. On success it creates the recorder, chooses its sample
	 * rate, fetches the engine singletons and starts the enrollment thread, then returns 0.
	 */
	public int init() {
		Log.e(TAG, "secMM: init");

		if (!isSamsungWakeUpLibExist && !isSensoryUDTSIDExist) {
			Log.e(TAG, "secMM: Not exist library, isSamsungWakeUpLibExist : " +
					isSamsungWakeUpLibExist + ", isSensoryUDTSIDExist : " +
					isSensoryUDTSIDExist);
			return -1;
		}

		if (!isNewVersionSensoryWakeUpLibExist) {
			Log.e(TAG, "secMM: Not exist library, isNewVersionSensoryWakeUpLibExist : " +
					isNewVersionSensoryWakeUpLibExist);
			return -1;
		}

		if (mContext != null) {
			mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
		}
		mDummyRecorder = new AudioRecordHaydn(mResultListener, isNewVersionSensoryWakeUpLibExist, isSensoryUDTSIDExist);
		if (mDummyRecorder == null) {
			Log.e(TAG, "secMM: init, Failed to allocate AudioRecordHaydn");
			return -1;
		}

		// The voice engine singleton is fetched in every case; without the UDTSID engine it is the
		// engine that enrollment and verification use.
		mVElib = VoiceEngineWrapper.getInstance(); // use singleton instance method to get VoiceEngine Instance
		WMode = WMODE_ALL;

		isStartNextEnroll = false;
		isDelayFeature = false;

		// Clears any lock left over from an earlier run so that the first SetWakeUp does not wait
		// for it.
		isLockProcess = false;

		if (isSensoryUDTSIDExist) {
			mSensoryUDTSIDEngine = SensoryUDTSIDEngineWrapper.getInstance();
		}
		if (isNewVersionSensoryWakeUpLibExist) {
			mSensoryWakeUpEngine = SensoryWakeUpEngineWrapper.getInstance();
		}

		// The UDTSID path always records at 16000 Hz. Otherwise the rate depends on whether the
		// x86 model file exists: 16000 Hz if it does, 44100 Hz if not.
		if (isSensoryUDTSIDExist) {
			Log.e(TAG, "Sample Rate is 16000");
			mDummyRecorder.setSampleRate(16000);
		} else {
			mVElib.setIsRunningVoiceEngine(true);
			if (isWakeUpFile(m_strModelX86)) {
				Log.e(TAG, "Sample Rate is 16000");
				mDummyRecorder.setSampleRate(16000);
			} else {
				Log.e(TAG, "Sample Rate is 44100");
				mDummyRecorder.setSampleRate(44100);
			}
		}

		// Must be set before the thread starts, or its while loop would end at once.
		isRunning_all = true;

		// Polls every 10 ms for isRunning_enroll. Each session loads models, then records and
		// checks utterances until ENROLL_CNT are accepted or an error or stop ends it, and then
		// returns to polling.
		background_enroll = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					while (isRunning_all) {
						if (isRunning_enroll == false) {
							Thread.sleep(10);
							continue;
						}

						int result;
						boolean ReENROLL = false;
						short[] probINDEX = new short[4];

						// Failure stops the whole worker thread, not just this session, so later
						// startEnroll calls have no worker until init runs again.
						if (InitializeEnroll() == -1) { // loads models for enrollment
							isRunning_enroll = false;
							isRunning_all = false;
							TerminateEnroll();
							SendHandlerMessage(CHECK_Enroll_END, 0, ENROLL_FEEDBACK_FAIL);
							return;
						}

						// Sent as the check value of each AL_Enroll message; it stays -1 unless a
						// similar-phrase warning was recorded on an earlier attempt.
						int nCheckResult = -1;

						for (int i = 0; i < ENROLL_CNT; i++) { // enroll ENROLL_CNT utterances
							SendHandlerMessage(AL_Enroll, i, nCheckResult);

							// The UDTSID branch turns the engine's checkResultEnroll code into the
							// same result values ProcessEnroll returns, so both engines share the
							// handling further down.
							if (isSensoryUDTSIDExist) {
								Log.d(TAG, "background_enroll, WType : " + WType + ", WMode : " + WMode + ", index : " + i);
								result = sensoryProcessEnroll();
								int recResult;
								if (isRunning_enroll == false) {
									Log.d(TAG, "background_enroll, Stop!");
									break;
								}
								// Microphone failure and non-positive results end the session; the
								// matching message has already been sent, so the shared handling
								// below is skipped.
								if (result == ERROR_MIC_BUSY) {
									Log.e(TAG, "ERROR: sensoryProcessEnroll : " + result);
									SendHandlerMessage(Recording_Fail, 0, -1);
									break;
								} else if (result <= 0){
									Log.e(TAG, "ERROR: sensoryProcessEnroll : " + result);
									SendHandlerMessage(CHECK_Enroll_END, 0, ENROLL_FEEDBACK_FAIL);
									break;
								}

								// stopEnroll or destroy may clear this while recording, and the
								// check avoids calling into an engine that is being shut down.
								if (!sensoryUDTSIDThreadEnable) {
									Log.d(TAG, "Stop background_enroll!");
									break;
								}
								Log.d(TAG, "background_enroll, Lock process");
								isLockProcess = true;
								if (!ReENROLL) {
									// The engine receives a 1-based utterance index, so the
									// attempt with i = 0 is checked as utterance 1.
									recResult = mSensoryUDTSIDEngine.checkResultEnroll((short) (i + 1), CommandNumber);
								} else {
									Log.e(TAG, "VSG: ReENROLL for index : " + probINDEX[0]);
									recResult = mSensoryUDTSIDEngine.checkResultEnroll((short) (probINDEX[0] + 1), CommandNumber);
								}
								Log.d(TAG, "background_enroll, Unlock process, recResult : " + recResult);
								isLockProcess = false;
								nCheckResult = -1;
								// With ENROLL_CNT 4, success at i = 0..2 gives result 1..3, which
								// match no branch below, so the loop just moves on. Success at i =
								// 3 gives 4 and starts the consistency check. A similar-phrase
								// code (2 or more) forces 4 at any index and carries the code in
								// nCheckResult.
								if (recResult == 0) { // FAIL : RE_ENROLL
									result = -1;
								} else if (recResult == 1) { // SUCCESS
									result = i + 1;
								} else if (recResult >= 2) { // similar phrase detected, SHOW warning message
									result = 4;
									nCheckResult = recResult;
								} else if (recResult < 0) { // FAIL : STOP_ENROLL
									// Unknow error, [FAIL - W]
									result = ERROR_UNKWON; // can be changed to other error value

								} else {
									result = -1;
								}
							} else {
								result = ProcessEnroll();
							}

							Log.d(TAG, "secMM: ProcessEnroll.result : " + result +
									", nCheckResult : " + nCheckResult);
							// Result 4 runs the consistency check over the recorded utterances;
							// isLockProcess is held so that SetWakeUp and InitSensorySession leave
							// the sessions alone meanwhile.
							if (result == 4) {// SUCCESS  of Attempt #i
								SendHandlerMessage(CHECK_Enroll_START, i, -1);
								Log.d(TAG, "background_enroll, Lock process");
								isLockProcess = true;
								if (isSensoryUDTSIDExist && sensoryUDTSIDThreadEnable) {
									// On the last utterance, any earlier similar-phrase warning is
									// dropped, so the check runs with -1.
									if (i >= (ENROLL_CNT - 1)) {
										nCheckResult = -1;
									}

									// probINDEX[0] starts as the current attempt, and its value
									// after the check is the index reported in CHECK_Enroll_END.
									probINDEX[0] = (short) i;

									nCheckResult = mSensoryUDTSIDEngine.consistencyCheckEnroll((short) (CommandNumber - 1), probINDEX, nCheckResult);

								} else {
									if (mVElib != null) {
										nCheckResult = mVElib.consistencyCheckEnroll(ROOT, CommandNumber);
									}
								}
								Log.d(TAG, "background_enroll, Unlock process");
								isLockProcess = false;
								Log.e(TAG, "consistencyCheckEnroll.result : " + nCheckResult);
								// 4 means the set passed. The UDTSID engine builds the model,
								// while the voice engine path records status 4 for the slot and
								// marks it in mExist; the lock is held across either write.
								if (nCheckResult == 4) {
									ReENROLL = false;
									Log.d(TAG, "background_enroll, Lock process");
									isLockProcess = true;
									if (isSensoryUDTSIDExist && sensoryUDTSIDThreadEnable) {
										Log.d(TAG, "secMM: Start doEnroll");
										if (mSensoryUDTSIDEngine != null) {
											mSensoryUDTSIDEngine.doEnrollModel(ROOT, CommandNumber);
										}
										Log.d(TAG, "secMM: End doEnroll");
									} else {
										mVElib.setModelStatus(ROOT, 4, CommandNumber);
										mExist[CommandNumber] = 1;
									}
									Log.d(TAG, "background_enroll, Unlock process");
									isLockProcess = false;
									SendHandlerMessage(CHECK_Enroll_END, probINDEX[0], nCheckResult);

								} else if (nCheckResult == 5) {
									ReENROLL = false;
									i--;
									SendHandlerMessage(CHECK_Enroll_END, probINDEX[0], nCheckResult);
									Log.e(TAG, "Start wating for GUI");
									Thread.sleep(1000);
									Log.e(TAG, "End wating for GUI");

								} else if (nCheckResult >= 6) {
									SendHandlerMessage(CHECK_Enroll_END, probINDEX[0], nCheckResult);
									break;
								}

							} else if (result == -1 || result == -2) {
								i--;
							} else if (result == ERROR_UNKWON) { // ERROR ...
								SendHandlerMessage(CHECK_Enroll_END, i, ENROLL_FEEDBACK_FAIL);
								break;
							} else if (result == ERROR_CONFLICT_COMMAND) { // Conflict Detected
								SendHandlerMessage(Enroll_ConflictCommand, conflictCommandType[0], -1);
								break;
							} else if (result == ERROR_MIC_BUSY) {
								SendHandlerMessage(Recording_Fail, 0, -1);
								break;
							}
							// Checked after each attempt so that stopEnroll also ends a UDTSID
							// session whose attempt returned early.
							if (isSensoryUDTSIDExist && !sensoryUDTSIDThreadEnable) {
								Log.d(TAG, "Stop background_enroll!");
								break;
							}
							Thread.sleep(100);
						}

						// Every break above also ends up here, so the engine is always shut down
						// and the worker returns to idle polling.
						TerminateEnroll();

						isRunning_enroll = false;
					}
				} catch (Throwable t) {
					Log.e(TAG, "Exception error in Enroll : " + t);
				}
			}
		});
		background_enroll.start();

		return 0;
	}

	public int startEnroll(short cmNumber) {
		return startEnroll(cmNumber, (short) WakeUpCmdRecognizer.WTYPE_VOICE_WAKE_UP);
	}

	/**
	 * With isDelayFeature cleared, each utterance starts recording as soon as the previous one has
	 * been handled.
	 */
	public int startEnroll(short cmNumber, short wakeUpType) {
		Log.e(TAG, "secMM: startEnroll, cmNumber : " + cmNumber + ", wakeUpType : " + wakeUpType);
		isDelayFeature = false;
		return StartRunning(cmNumber, wakeUpType);
	}

	public int startEnroll2(short cmNumber) {
		return startEnroll2(cmNumber, (short) WakeUpCmdRecognizer.WTYPE_VOICE_WAKE_UP);
	}

	/**
	 * With isDelayFeature set, each utterance waits until the caller signals SetNextEnroll(true).
	 */
	public int startEnroll2(short cmNumber, short wakeUpType) {
		Log.e(TAG, "secMM: startEnroll2, cmNumber : " + cmNumber + ", wakeUpType : " + wakeUpType);
		isDelayFeature = true;
		isStartNextEnroll = false;
		return StartRunning(cmNumber, wakeUpType);
	}

	/**
	 * Does not enroll by itself. It prepares the recorder and sessions and then sets
	 * isRunning_enroll, which the worker thread picks up within about 10 ms. It returns 0 when the
	 * request is queued and -1 when no library is present or init has not created the recorder.
	 */
	private int StartRunning(short cmNumber, short wakeUpType) {
		int result = -1;
		if (!isSamsungWakeUpLibExist && !isSensoryUDTSIDExist) {
			Log.e(TAG, "secMM: Not exist library, isSamsungWakeUpLibExist : " +
					isSamsungWakeUpLibExist + ", isSensoryUDTSIDExist : " +
					isSensoryUDTSIDExist);
			return result;
		}

		if (mDummyRecorder == null) {
			Log.e(TAG, "startEnroll, mDummyRecorder is null!");
			return result;
		}

		mDummyRecorder.SetRecordingMode(0);
		if (isSensoryUDTSIDExist) {
			Log.e(TAG, "Sample Rate is 16000");
			mDummyRecorder.setSampleRate(16000);

			// Both existing sessions are reset, not closed, so that enrollment starts from a clean
			// recognizer state on the same handles.
			int nSesstionValue = (int) mSensoryUDTSIDEngine.getSessionValue();
			int nSesstionValueFPSV = (int) mSensoryUDTSIDEngine.getSessionValueFPSV();
			if (nSesstionValue != 0) {
				mSensoryUDTSIDEngine.resetRecog(nSesstionValue);
			}
			if (nSesstionValueFPSV != 0) {
				mSensoryUDTSIDEngine.resetRecog(nSesstionValueFPSV);
			}
			sensoryUDTSIDThreadEnable = true;
			Log.e(TAG, "Set sensoryUDTSIDThreadEnable true");
		} else if (isWakeUpFile(m_strModelX86)) {
			Log.e(TAG, "Sample Rate is 16000");
			mDummyRecorder.setSampleRate(16000);
		} else {
			Log.e(TAG, "Sample Rate is 44100");
			mDummyRecorder.setSampleRate(44100);
		}

		// WType and CommandNumber are assigned before isRunning_enroll, so the worker reads the
		// new values when it wakes up; the recorder gets wake-up type -1 while enrolling.
		WType = wakeUpType;
		mDummyRecorder.setWakeUpType(-1);
		CommandNumber = cmNumber;
		isRunning_enroll = true;
		result = 0;

		return result;
	}

	/**
	 * Clears the session flags. Setting isStartNextEnroll releases a process method that is
	 * spinning in delayed mode, and the engine is then shut down from the caller's thread.
	 */
	public int stopEnroll() { // enroll 종료
		int result = 0;
		Log.e(TAG, "secMM: stopEnroll");
		if (!isSamsungWakeUpLibExist && !isSensoryUDTSIDExist) {
			return -1;
		}

		if (isSensoryUDTSIDExist) {
			sensoryUDTSIDThreadEnable = false;
			Log.e(TAG, "Set sensoryUDTSIDThreadEnable false");
		}

		isRunning_enroll = false;
		isStartNextEnroll = true;
		TerminateEnroll();

		return result;
	}

	/**
	 * Returns -1 when the libraries are missing, -11 when the m_UBMpath model file is missing, and
	 * -10 when the voice engine finds no complete model set for type 0 or 2. Otherwise it returns
	 * StartVerify's result, which is -2 when recording could not start.
	 */
	public int startVerify(int wakeType) {
		Log.e(TAG, "secMM: startVerify, wakeType : " + wakeType);

		int iResult = -11;
		if (!isSamsungWakeUpLibExist && !isSensoryUDTSIDExist) {
			Log.e(TAG, "secMM: Not exist library, isSamsungWakeUpLibExist : " +
					isSamsungWakeUpLibExist + ", isSensoryUDTSIDExist : " +
					isSensoryUDTSIDExist);
			return -1;
		}

		if (!isNewVersionSensoryWakeUpLibExist) {
			Log.e(TAG, "secMM: Not exist library, isNewVersionSensoryWakeUpLibExist : " +
					isNewVersionSensoryWakeUpLibExist);
			return -1;
		}

		// Selects the language again on every call so the language file or locale in effect now is
		// used, although the phrase spotter is only initialized on the first run.
		if (isNewVersionSensoryWakeUpLibExist) {
			setNewVersionLanguage();
		}

		if (mAudioManager != null && isAudioFocus == false) {
			isRecording = false;
			mAudioManager.requestAudioFocus(mAudioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
			isAudioFocus = true;

			if (isRecording) {
				isRecording = false;
				Log.e(TAG, "waiting for recording start");
				try {
					Thread.sleep(500);
				} catch (InterruptedException e2) {
					e2.printStackTrace();
				}
				Log.e(TAG, "waiting for recording end");
			}
		}
		WType = wakeType;
		mDummyRecorder.setWakeUpType(WType);
		File mFile = new File(m_UBMpath);
		if (!mFile.exists()) {
			if (mResultListener != null) {
				mResultListener.OnVerifyResult(-11, (short) 0);
			}
		} else {
			iResult = InitializeVerify();
			// -10 comes only from the voice engine path. Types other than 0 and 2 still go on with
			// the recorder told that no model exists, while types 0 and 2 report -10 and stop.
			if (iResult == -10) {
				if ((WType != WTYPE_NONE) && (WType != WTYPE_S_VOICE)) {
					weHaveNoModel = true;
					mDummyRecorder.setWeHaveNoModel(weHaveNoModel);
				} else {
					weHaveNoModel = true;
					mDummyRecorder.setWeHaveNoModel(weHaveNoModel);
					if (mResultListener != null) {
						mResultListener.OnVerifyResult(-10, (short) 0);
					}
					return iResult;
				}
			} else {
				weHaveNoModel = false;
				mDummyRecorder.setWeHaveNoModel(weHaveNoModel);
			}

			// For voice key and Google Now the custom flag is not recomputed, so it keeps whatever
			// value an earlier call left.
			if (WType != WTYPE_VOICE_KEY && WType != WTYPE_GOOGLE_NOW) {
				isCustomVoiceTalkEnable = checkFile(isSensoryUDTSIDExist ?
						m_strSensoryCustomModelPath : customVoiceTalkEnablePath);
				// When the UDTSID engine has a custom model, the phrase spotter is initialized
				// from the UDT Always files instead of the language files.
				if (isSensoryUDTSIDExist && isCustomVoiceTalkEnable) {
					acousticModelPathname = UDTAlwaysAPrecog;
					searchGrammarPathname = UDTAlwaysAPsearch;
				}
			}
			Log.d(TAG, "secMM: isCustomVoiceTalkEnable : " + isCustomVoiceTalkEnable);
			mDummyRecorder.setCustomVoiceTalkFlag(isCustomVoiceTalkEnable);

			// Voice key and Google Now never initialize the phrase spotter. Any positive type does
			// when the UDTSID engine is present, and without it only voice wake-up does, and only
			// when no custom model exists.
			if (WType == WTYPE_VOICE_KEY || WType == WTYPE_GOOGLE_NOW) {
				// Nothing to do
			} else if (WType > WakeUpCmdRecognizer.WTYPE_NONE && isSensoryUDTSIDExist) {
				if (isSensoryInitialize == false) {
					if (isNewVersionSensoryWakeUpLibExist) {
						consoleInitReturn = mSensoryWakeUpEngine.phrasespotInit(acousticModelPathname, searchGrammarPathname);
						mDummyRecorder.setConsoleInitReturn(consoleInitReturn);
					}
					isSensoryInitialize = true;
				}
			} else if (WType == WakeUpCmdRecognizer.WTYPE_VOICE_WAKE_UP) {
				if (isCustomVoiceTalkEnable == false && isSensoryInitialize == false) {
					if (isNewVersionSensoryWakeUpLibExist) {
						consoleInitReturn = mSensoryWakeUpEngine.phrasespotInit(acousticModelPathname, searchGrammarPathname);
						mDummyRecorder.setConsoleInitReturn(consoleInitReturn);
					}
					isSensoryInitialize = true;
				}
			}

			iResult = StartVerify();
		}

		return iResult;
	}

	/**
	 * Returns -1 without stopping anything when the libraries or the new-version flag are missing;
	 * otherwise it stops recording, ends voice engine verification and gives up audio focus.
	 */
	public int stopVerify() {
		int result = -1;
		Log.e(TAG, "stopVerify");
		if (isSamsungWakeUpLibExist || isSensoryUDTSIDExist) {
			if (!isNewVersionSensoryWakeUpLibExist) {
				return result;
			}

			TerminateVerify();
			if (mAudioManager != null && isAudioFocus == true) {
				mAudioManager.abandonAudioFocus(mAudioFocusListener);
				isAudioFocus = false;
			}
			result = 0;
		}
		return result;
	}

	/**
	 * Clearing both flags makes the worker leave its loop at its next check. The join waits at
	 * most 500 ms, so a worker busy in an utterance can outlive this call.
	 */
	private void waitForBackgroundEnroll() {
		isRunning_enroll = false;
		isRunning_all = false;
		if (background_enroll != null) {
			Log.e(TAG, "waitForBackgroundEnroll");
			try {
				background_enroll.join(500); // background thread will exit at some point, return for now
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
		}
	}

	/**
	 * Tears down in order: loop flags, enrollment, verification, the worker thread (joined only
	 * when the voice engine library exists), UDTSID models, the phrase spotter and then the
	 * recorder. Afterwards init must run again before any enroll or verify call.
	 */
	public void destroy() {
		Log.e(TAG, "secMM: destroy");
		isRunning_enroll = false;
		isRunning_all = false;
		mAudioManager = null;
		mContext = null;
		stopEnroll();
		stopVerify();
		if (isSamsungWakeUpLibExist) {
			Log.e(TAG, "waitForBackgroundEnroll start");
			waitForBackgroundEnroll();
			Log.e(TAG, "waitForBackgroundEnroll end");
			if (mVElib != null) {
				mVElib = null;
				Log.e(TAG, "destroy : mVElib = null");
			}
		}
		if (isSensoryUDTSIDExist) {
			sensoryUDTSIDThreadEnable = false;
			returnLoadUser = 0;
			Log.d(TAG, "secMM: destroy, Set loadUsers : " + returnLoadUser);
			if (mSensoryUDTSIDEngine != null) {
				// Models are left open while another party holds the process lock, but the engine
				// reference is still dropped below.
				if (!isLockProcess) {
					mSensoryUDTSIDEngine.closeModels();
				}
				mSensoryUDTSIDEngine.SetResourceInfo(null, null);
			}
			mSensoryUDTSIDEngine = null;
			Log.e(TAG, "destroy : mSensoryUDTSIDEngine = null");
			SensoryUDTSIDEngineWrapper.InitInstance();
		}
		if (isNewVersionSensoryWakeUpLibExist) {
			if (mSensoryWakeUpEngine != null) {
				// -1 means phrasespotInit never ran or was already closed, so the handle is only
				// closed once.
				if (-1 != consoleInitReturn) {
					mSensoryWakeUpEngine.phrasespotClose(consoleInitReturn);
					consoleInitReturn = -1;
					mDummyRecorder.setConsoleInitReturn(-1);
				}
				mSensoryWakeUpEngine = null;
			}
		}

		isSensoryInitialize = false;

		if (mDummyRecorder != null) {
			mDummyRecorder.destroy();
			mDummyRecorder = null;
			Log.e(TAG, "destroy : mDummyRecorder = null");
		}

		if (mResultListener != null) {
			mResultListener = null;
			Log.e(TAG, "destroy : mResultListener = null");
		}
	}

	/**
	 * On the UDTSID path it loads models only if none are loaded yet and returns returnLoadUser -
	 * 1. For example, if loadModels returns 0 the result is -1 and the worker stops; if it returns
	 * 3 the result is 2. The voice engine path returns initializeEnroll's result, and the worker
	 * treats only -1 as failure.
	 */
	protected int InitializeEnroll() {
		Log.d(TAG, "secMM: InitializeEnroll");
		mDummyRecorder.SetRecordingMode(0);
		int iResult;
		if (isSensoryUDTSIDExist) {
			if (returnLoadUser == 0) {
				InitSensorySession();
				returnLoadUser = mSensoryUDTSIDEngine.loadModels(ROOT, CommandNumber);
			}
			iResult = returnLoadUser - 1;
			Log.d(TAG, "secMM: InitializeEnroll, loadUsers returns " + returnLoadUser);
		} else {
			mVElib.checkFileExistence(ROOT, WType, mExist); // check model to test
			mVElib.setMode(0);
			iResult = mVElib.initializeEnroll(m_UBMpath);
		}

		// Set whatever the result is; the process methods check it before calling the engine.
		isEnrollReady = true; // always ready
		return iResult;
	}

	/**
	 * In delayed mode it spins until SetNextEnroll or stopEnroll releases it. A failed startRecord
	 * gives ERROR_MIC_BUSY. If the engine names a different non-zero command, the result becomes
	 * ERROR_CONFLICT_COMMAND: with CommandNumber 2, a conflict of 3 gives -4, while a conflict of
	 * 2 keeps the engine's result. Recording is always closed before returning.
	 */
	protected int ProcessEnroll() {
		int iResult = ERROR_UNKWON;
		Log.d(TAG, "ProcessEnroll waiting..");
		while (isDelayFeature && isStartNextEnroll == false) {
			;
		}
		Log.d(TAG, "ProcessEnroll starting..");
		isStartNextEnroll = false;

		if (mDummyRecorder != null && !mDummyRecorder.startRecord()) {
			Log.e(TAG, "secMM: ProcessEnroll, Failed to do startRecord");
			iResult = ERROR_MIC_BUSY;
		}
		if (isEnrollReady && iResult != ERROR_MIC_BUSY) {
			conflictCommandType[0] = 0;
			iResult = mVElib.processEnroll(ROOT, CommandNumber, conflictCommandType);
			if (conflictCommandType[0] != 0 && conflictCommandType[0] != CommandNumber) {
				iResult = ERROR_CONFLICT_COMMAND;
			}
		}

		if (mDummyRecorder != null) {
			mDummyRecorder.closeRecord();
		}

		return iResult;
	}

	/**
	 * Returns ERROR_UNKWON if enrollment was stopped or there is no recorder, and ERROR_MIC_BUSY
	 * if recording fails. Otherwise it waits until the recorder reports a recognized utterance or
	 * the thread flag is cleared, then returns the sum of the two session handles read before the
	 * wait, with a negative sum clamped to 1. Handles of 0 and 0 give 0, which the caller treats
	 * as failure.
	 */
	protected int sensoryProcessEnroll() {
		int iResult = ERROR_UNKWON;
		Log.d(TAG, "sensoryProcessEnroll waiting..");
		while (isDelayFeature && isStartNextEnroll == false) {
			;
		}
		Log.d(TAG, "sensoryProcessEnroll starting..");
		isStartNextEnroll = false;

		if (!isRunning_enroll) {
			Log.d(TAG, "sensoryProcessEnroll, don't start Enroll");
		} else if (mDummyRecorder != null) {
			if (!mDummyRecorder.startRecord()) {
				Log.e(TAG, "secMM: sensoryProcessEnroll, Failed to do startRecord");
				iResult = ERROR_MIC_BUSY;
			}

			int nSesstionValue = (int) mSensoryUDTSIDEngine.getSessionValue();
			int nSesstionValueFPSV = (int) mSensoryUDTSIDEngine.getSessionValueFPSV();
			Log.d(TAG, "secMM: start sensoryProcessEnroll, trig : " + nSesstionValue +
					", trigFPSV : " + nSesstionValueFPSV);

			if (isEnrollReady && iResult != ERROR_MIC_BUSY) {
				mDummyRecorder.isPipeRecogEnrollSuccess = false;
				// The wait ends on success or on stop alike; the caller tells them apart by
				// checking isRunning_enroll afterwards.
				while (!mDummyRecorder.isPipeRecogEnrollSuccess && sensoryUDTSIDThreadEnable) {
					;
				}

				iResult = nSesstionValue + nSesstionValueFPSV;
				if (iResult < 0) {
					iResult = 1;
				}
			}
			Log.e(TAG, "secMM: stop sensoryProcessEnroll");
			if (mDummyRecorder != null) {
				mDummyRecorder.closeRecord();
			}
		} else {
			Log.e(TAG, "secMM: sensoryProcessEnroll, mDummyRecorder is null");
		}

		return iResult;
	}

	/**
	 * With the UDTSID engine, WMode goes back to WMODE_ALL only when both session handles are
	 * non-zero; otherwise the voice engine ends its enrollment. In both cases isEnrollReady is
	 * cleared.
	 */
	protected int TerminateEnroll() {
		Log.d(TAG, "secMM: TerminateEnroll");
		int iResult = 0;
		if (isSensoryUDTSIDExist) {
			if (mSensoryUDTSIDEngine != null && mSensoryUDTSIDEngine.getSessionValue() != 0 &&
					mSensoryUDTSIDEngine.getSessionValueFPSV() != 0) {
				Log.d(TAG, "TerminateEnroll, Set WMode to WMODE_ALL");
				WMode = WMODE_ALL;
			}
		} else {
			if (mVElib != null) {
				iResult = mVElib.terminateEnroll();
			}
		}

		isEnrollReady = false;
		return iResult;
	}

	/**
	 * The UDTSID path only passes on the wake-up type and returns 0. The voice engine path returns
	 * -10 as soon as no complete model set exists, before the recording mode is set, and it ends
	 * any earlier verification before starting a new one.
	 */
	private int InitializeVerify() {
		Log.d(TAG, "InitializeVerify");
		int iResult = 0;
		if (isSensoryUDTSIDExist) {
			mSensoryUDTSIDEngine.SetWakeUpType(WType);
		} else {
			int NumSets = mVElib.checkFileExistence(ROOT, WType, mExist);
			Log.e(TAG, "Number of complete sets: " + NumSets);
			if (NumSets == 0) {
				return -10; // No complete sets exist
			}

			if (WType == WTYPE_NONE) {
				Log.e(TAG, "SECURE LOCK-SCREEN with WType: " + WType);
			} else if (WType == WTYPE_VOICE_WAKE_UP) {
				Log.e(TAG, "NORMAL LOCK-SCREEN with WType: " + WType);
			} else if (WType >= WTYPE_S_VOICE) {
				Log.e(TAG, "VOICE-TALK with Wtype: " + WType);
			}

			mVElib.terminateVerify();
			iResult = mVElib.initializeVerify(m_UBMpath, ROOT, WType);
			mVElib.setMode(1);
		}
		mDummyRecorder.SetRecordingMode(1);
		return iResult;
	}

	/**
	 * On the UDTSID path it loads the multiple wake-up models if none are loaded: index 2 for S
	 * Voice and voice wake-up, index 1 for voice key. A load result other than 3 puts the recorder
	 * in mode -1. Recording then starts, and a failure to start overrides the result with -2.
	 */
	private int StartVerify() {
		Log.d(TAG, "StartVerify");
		int iResult = 0;

		mDummyRecorder.SetRecordingMode(1);
		if (isSensoryUDTSIDExist) {
			if (WType == WTYPE_S_VOICE || WType == WTYPE_VOICE_WAKE_UP) {
				// For types other than these three, isMultipleWakeUpEnable keeps the value from an
				// earlier call.
				isMultipleWakeUpEnable = isWakeUpFile(UDTMultiAPrecog);
			} else if (WType == WTYPE_VOICE_KEY) {
				String strWakeUpModel = mSensoryUDTSIDEngine.GetWakeUpModel(WType, (short)1); // index = 1
				isMultipleWakeUpEnable = isWakeUpFile(ROOT + strWakeUpModel);
				Log.d(TAG, "StartVerify, isMultipleWakeUpEnable : " + isMultipleWakeUpEnable +
						", WakeUpModel=" + strWakeUpModel);
			}

			if (isMultipleWakeUpEnable) {
				if (WType == WTYPE_S_VOICE || WType == WTYPE_VOICE_WAKE_UP) {
					if (returnLoadUser == 0) {
						InitSensorySession();
						returnLoadUser = mSensoryUDTSIDEngine.loadModels(ROOT, (short)2); // index = 2
					}
				} else if (WType == WTYPE_VOICE_KEY) {
					if (returnLoadUser == 0) {
						InitSensorySession();
						returnLoadUser = mSensoryUDTSIDEngine.loadModels(ROOT, (short)1); // index = 1
					}
				} else {
					returnLoadUser = 0;
				}
			}
			Log.d(TAG, "secMM: StartVerify, loadUsers returns " + returnLoadUser);
			if (returnLoadUser != 3) {
				mDummyRecorder.SetRecordingMode(-1);
			}
		} else {
			mVElib.setMode(1);
			// set Adaptation Model Path
			mVElib.setAdaptationModelPath(m_UBMpath);
		}
		// The voice engine's own verification starts only when a model exists and the UDTSID
		// engine is absent.
		if (!weHaveNoModel && !isSensoryUDTSIDExist) {
			iResult = mVElib.startVerify();
			Log.e(TAG, "secMM: startVerify result : " + iResult);
		}

		if (!mDummyRecorder.startRecord()) {
			Log.e(TAG, "secMM: StartVerify, Failed to do startRecord");
			iResult = -2;
		}

		return iResult;
	}

	private int TerminateVerify() {
		int iResult = 0;

		if (mDummyRecorder != null) {
			mDummyRecorder.closeRecord();
		}

		if (!isSensoryUDTSIDExist && mVElib != null) {
			iResult = mVElib.terminateVerify();
		}

		return iResult;
	}

	/**
	 * Maps a detected command to an Intent. 1 opens a fixed conversation activity in a new cleared
	 * task, and 2..5 use the assignments read from typeDefine (for example, 3 uses
	 * assignCommandArray[1]). 0 or any other value returns null. If the assignments cannot be
	 * read, every slot becomes -1.
	 */
	public Intent choiceMultipleWakeUpIntent(int resultCommand) {
		Intent intent = null;
		int[] assignCommandArray = new int[4];
		if (functionAssignment(assignCommandArray, 0) == -1) {
			Log.e(TAG, "secMM: choiceMultipleWakeUpIntent, functionAssignment error!");
			assignCommandArray[0] = -1;
			assignCommandArray[1] = -1;
			assignCommandArray[2] = -1;
			assignCommandArray[3] = -1;
		}

		Log.d(TAG, "secMM: choiceMultipleWakeUpIntent, resultCommand : " + resultCommand);
		switch (resultCommand) {

		case 0:
			// Do Nothing
			break;

		case 1:
			// Launch belviren!
			intent = new Intent(Intent.ACTION_MAIN);
			intent.setComponent(new ComponentName("com.belviren.midas",
					"com.belviren.midas.gui.ConversationActivity"));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			intent.putExtra("custom.wakeup.screen", true);
			break;

		case 2:
			intent = MultipleWakeUp.getMultipleWakeUpIntent(assignCommandArray[0], mContext);
			break;
		case 3:
			intent = MultipleWakeUp.getMultipleWakeUpIntent(assignCommandArray[1], mContext);
			break;
		case 4:
			intent = MultipleWakeUp.getMultipleWakeUpIntent(assignCommandArray[2], mContext);
			break;
		case 5:
			intent = MultipleWakeUp.getMultipleWakeUpIntent(assignCommandArray[3], mContext);
			break;
		default:
			Log.e(TAG, "secMM: choiceMultipleWakeUpIntent, resultCommand is none : " + resultCommand);
			break;
		}

		if (intent != null) {
			Log.d(TAG, "secMM: choiceMultipleWakeUpIntent, intent : " + intent.toString());
		} else {
			Log.e(TAG, "secMM: choiceMultipleWakeUpIntent, intent is null");
		}

		return intent;
	}

	/**
	 * Needs init to have set mVElib. choiceMultipleWakeUpIntent calls it with RW 0, expects four
	 * entries in the array and treats -1 as failure.
	 */
	public int functionAssignment(int[] AssignArray, int RW) {
		int result = mVElib.functionAssignment(typeDefine, AssignArray, RW);
		return result;
	}

	/**
	 * Unlike isWakeUpFile, it accepts null and reports false for it.
	 */
	private boolean checkFile(String path) {
		boolean exists = false;
		if (path != null) {
			File mFile = new File(path);
			if (mFile.exists()) {
				exists = true;
			}
		}
		return exists;
	}

	/**
	 * Checks only that the library file exists on disk; nothing is loaded here.
	 */
	private boolean isSamsungVoiceLib() {
		File mFile = new File(voiceEngineSoFilePath);
		if (!mFile.exists()) {
			Log.e(TAG, "Error : Could not find libSamsungVoiceEngine.so");
			return false;
		}
		return true;
	}

	private boolean isSensoryLib() {
		File mFile = new File(sensorySoFilePath);
		if (!mFile.exists()) {
			Log.e(TAG, "Error : Could not find libWakeUpSensory.so");
			return false;
		}
		return true;
	}

	private boolean isNewVersionSensoryLib() {
		File mFile = new File(newVersionSensorySoFilePath);
		if (!mFile.exists()) {
			Log.e(TAG, "Error : Could not find libSensoryWakeUpEngine.so");
			return false;
		}
		return true;
	}

	/**
	 * The language file takes priority over the device locale. For example "en-US" in the file
	 * selects the US files, while with no file the locale es_MX selects the Latin American Spanish
	 * files, and pt_PT matches nothing and keeps the current paths. The UDT Always files then
	 * override the choice, and the fields change only if both chosen files exist.
	 */
	private void setNewVersionLanguage() {
		String modelPath = acousticModelPathname;
		String grammarPath = searchGrammarPathname;
		String stringLanguage = Locale.getDefault().getLanguage();
		String stringCountry = Locale.getDefault().getCountry();
		String sVoiceLanguage = WakeUpUtils.ReadString(sVoiceLanguageFilePath);

		if (sVoiceLanguage != null) {
			if (sVoiceLanguage.equals("ko-KR")) {
				modelPath = koNewAcousticModelPathname;
				grammarPath = koNewSearchGrammarPathname;
			} else if (sVoiceLanguage.equals("en-GB")) {
				modelPath = ukNewAcousticModelPathname;
				grammarPath = ukNewSearchGrammarPathname;
			} else if (sVoiceLanguage.equals("en-US")) {
				modelPath = usNewAcousticModelPathname;
				grammarPath = usNewSearchGrammarPathname;
			} else if (sVoiceLanguage.equals("es-ES")) {
				modelPath = esNewAcousticModelPathname;
				grammarPath = esNewSearchGrammarPathname;
			} else if (sVoiceLanguage.equals("v-es-LA")) {
				modelPath = elNewAcousticModelPathname;
				grammarPath = elNewSearchGrammarPathname;
			} else if (sVoiceLanguage.equals("fr-FR")) {
				modelPath = frNewAcousticModelPathname;
				grammarPath = frNewSearchGrammarPathname;
			} else if (sVoiceLanguage.equals("de-DE")) {
				modelPath = deNewAcousticModelPathname;
				grammarPath = deNewSearchGrammarPathname;
			} else if (sVoiceLanguage.equals("it-IT")) {
				modelPath = itNewAcousticModelPathname;
				grammarPath = itNewSearchGrammarPathname;
			} else if (sVoiceLanguage.equals("zh-CN")) {
				modelPath = chNewAcousticModelPathname;
				grammarPath = chNewSearchGrammarPathname;
			} else if (sVoiceLanguage.equals("ja-JP")) {
				modelPath = jpNewAcousticModelPathname;
				grammarPath = jpNewSearchGrammarPathname;
			} else if (sVoiceLanguage.equals("ru-RU")) {
				modelPath = ruNewAcousticModelPathname;
				grammarPath = ruNewSearchGrammarPathname;
			} else if (sVoiceLanguage.equals("pt-BR")) {
				modelPath = brNewAcousticModelPathname;
				grammarPath = brNewSearchGrammarPathname;
			}
		} else if (stringLanguage != null) {
			if (stringLanguage.equals(Locale.KOREA.getLanguage())) {
				modelPath = koNewAcousticModelPathname;
				grammarPath = koNewSearchGrammarPathname;
			} else if (stringLanguage.equals(Locale.US.getLanguage())) {
				// English maps to the UK files only for country GB; every other English locale
				// uses the US files.
				if (stringCountry.equals("GB")) {
					modelPath = ukNewAcousticModelPathname;
					grammarPath = ukNewSearchGrammarPathname;
				} else {
					modelPath = usNewAcousticModelPathname;
					grammarPath = usNewSearchGrammarPathname;
				}
			} else if (stringLanguage.equals("es")) {
				// Spanish maps to the Spain files only for country ES; every other Spanish locale
				// uses the Latin American files.
				if (stringCountry.equals("ES")) {
					modelPath = esNewAcousticModelPathname;
					grammarPath = esNewSearchGrammarPathname;
				} else {
					modelPath = elNewAcousticModelPathname;
					grammarPath = elNewSearchGrammarPathname;
				}
			} else if (stringLanguage.equals(Locale.FRANCE.getLanguage())) {
				modelPath = frNewAcousticModelPathname;
				grammarPath = frNewSearchGrammarPathname;
			} else if (stringLanguage.equals(Locale.GERMAN.getLanguage())) {
				modelPath = deNewAcousticModelPathname;
				grammarPath = deNewSearchGrammarPathname;
			} else if (stringLanguage.equals(Locale.ITALY.getLanguage())) {
				modelPath = itNewAcousticModelPathname;
				grammarPath = itNewSearchGrammarPathname;
			} else if (stringLanguage.equals(Locale.CHINA.getLanguage())) {
				modelPath = chNewAcousticModelPathname;
				grammarPath = chNewSearchGrammarPathname;
			} else if (stringLanguage.equals(Locale.JAPAN.getLanguage())) {
				modelPath = jpNewAcousticModelPathname;
				grammarPath = jpNewSearchGrammarPathname;
			} else if (stringLanguage.equals("ru")) {
				modelPath = ruNewAcousticModelPathname;
				grammarPath = ruNewSearchGrammarPathname;
			} else if (stringLanguage.equals("pt") && stringCountry.equals("BR")) {
				modelPath = brNewAcousticModelPathname;
				grammarPath = brNewSearchGrammarPathname;
			}
		}

		// multiple wake up first priority
		if (isSensoryUDTSIDExist &&
				isWakeUpFile(UDTAlwaysAPrecog) &&
				isWakeUpFile(UDTAlwaysAPsearch)) {
			modelPath = UDTAlwaysAPrecog;
			grammarPath = UDTAlwaysAPsearch;
		}

		// keep the current paths unless both new files exist
		if (isWakeUpFile(modelPath) && isWakeUpFile(grammarPath)) {
			acousticModelPathname = modelPath;
			searchGrammarPathname = grammarPath;
		}
	}

	/**
	 * Only checks that the path exists; a directory at that path also counts as present.
	 */
	public boolean isWakeUpFile(String mFilePath) {
		File mFile = new File(mFilePath);
		return mFile.exists();
	}

	/**
	 * Reads the current handle of each session whose bit is set in WMode, closes it unless the
	 * process lock is held, then opens new sessions for those bits and stores both handles. A
	 * disabled mode is stored as 0; for example, WMODE_UDT stores FPSV as 0. Sessions outside
	 * WMode are not closed here, which is why SetWakeUp closes them first.
	 */
	private void InitSensorySession() {
		Log.i(TAG, "InitSensorySession");
		long trigUDT = 0;
		long trigFPSV = 0;
		if (mSensoryUDTSIDEngine != null) {
			if ((WMode & WakeUpCmdRecognizer.WMODE_UDT) != 0) {
				trigUDT = mSensoryUDTSIDEngine.getSessionValue();
			}

			if ((WMode & WakeUpCmdRecognizer.WMODE_FPSV) != 0) {
				trigFPSV = mSensoryUDTSIDEngine.getSessionValueFPSV();
			}

			if (trigUDT != 0) {
				Log.d(TAG, "InitSensorySession, pre-trig : " + trigUDT);
				if (!isLockProcess) {
					mSensoryUDTSIDEngine.closeSession(trigUDT);
				}
				trigUDT = 0;
			}

			if (trigFPSV != 0) {
				Log.d(TAG, "InitSensorySession, pre-trigFPSV : " + trigFPSV);
				if (!isLockProcess) {
					mSensoryUDTSIDEngine.closeSession(trigFPSV);
				}
				trigFPSV = 0;
			}

			if ((WMode & WakeUpCmdRecognizer.WMODE_UDT) != 0) {
				trigUDT = mSensoryUDTSIDEngine.initSession();
			}

			if ((WMode & WakeUpCmdRecognizer.WMODE_FPSV) != 0) {
				trigFPSV = mSensoryUDTSIDEngine.initSession();
			}

			mSensoryUDTSIDEngine.setSessionValue(trigUDT, trigFPSV);
		}
		Log.d(TAG, "secMM: SensoryUDTSIDEngine init complete, WMode : " + WMode);
	}

	/**
	 * Releases the spin wait in ProcessEnroll or sensoryProcessEnroll when enrollment was started
	 * with startEnroll2.
	 */
	public void SetNextEnroll(boolean bNext) {
		Log.d(TAG, "SetNextEnroll is called : " + bNext);
		isStartNextEnroll = bNext;
	}

	/**
	 * Lets other code hold the lock so that InitSensorySession and destroy leave engine sessions
	 * and models open while it works with them.
	 */
	public static void SetProcessLock(boolean bLock) {
		isLockProcess = bLock;
	}

	/**
	 * Passes the debug setting to each engine that has been created; before init, none exists and
	 * nothing changes.
	 */
	public void SetDebugMode(boolean isDebugMode) {
		if (mSensoryUDTSIDEngine != null) {
			mSensoryUDTSIDEngine.SetDebugMode(isDebugMode);
		}
		if (mSensoryWakeUpEngine != null) {
			mSensoryWakeUpEngine.SetDebugMode(isDebugMode);
		}
		if (mVElib != null) {
			mVElib.SetDebugMode(isDebugMode);
		}
	}
}
