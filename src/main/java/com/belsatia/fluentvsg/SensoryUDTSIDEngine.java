/*
 * Wraps a native speech-recognition library behind a Java API for voice wake-up, keeping two
 * native session handles: one for the mode with bit 1 set in WakeUpCmdRecognizer.WMode and one for
 * bit 2. init() loads the shared library first, and the session values arrive through the setters.
 * SetResourceInfo must come before loadModels so that the bit-2 resource paths can be built.
 * Enrollment (processEnroll, checkResultEnroll, consistencyCheckEnroll, doEnrollModel) and
 * detection (processVerify) then route audio and queries to the session that WType and WMode
 * select, and closeModels releases both. The version, resource paths and language are static, so
 * every instance shares them.
 */
package com.belsatia.fluentvsg;

import android.util.Log;

import com.samsung.vsgshell.AudioRecordHaydn;
import com.samsung.vsgshell.WakeUpCmdRecognizer;
import com.samsung.vsgshell.WakeUpUtils;

public class SensoryUDTSIDEngine
{
	/**
	 * Static and shared by all instances; SetVersion fills them, and consistencyCheckEnroll and
	 * doCombineModel read them to choose a native call variant. Left at 0.0, the older variants
	 * are chosen.
	 */
	public static int VERSION_MAJOR = 0;
	public static int VERSION_MINOR = 0;

	private static final String  TAG = SensoryUDTSIDEngine.class.getSimpleName();
	private static final String  SUBTAG = "secMM: ";

	/**
	 * Passed to every initRecog call as the user count and the enrollment count.
	 */
	private static final short	UDTSID_NUM_USERS = 5;
	private static final short	UDTSID_ENROLL_CNT = 4;

	/**
	 * Native session handles, where 0 means none. m_lSessionValue serves WMode bit 1 and
	 * m_lSessionValueFPSV serves bit 2.
	 */
	private long	m_lSessionValue = 0;
	private long	m_lSessionValueFPSV = 0;

	/**
	 * Fixed resource paths for the bit-1 recognizer. The bit-2 paths are built at runtime by
	 * SetFPSVResource.
	 */
	private static final String	UDTSIDnetfile = "/system/wakeupdata/sensory/nn_en_us_mfcc_16k_15_250_v5.1.1.raw";
	private static final String	udtsvsidfile = "/system/wakeupdata/sensory/svsid_1_1.raw";
	private static final String	UDTSIDsearchfile = "/system/wakeupdata/sensory/phonemeSearch_1_3.raw";

	/**
	 * Whichever of these files exists first picks the target string passed to native doEnroll and
	 * CombineModel. If neither exists, "pc36" is used.
	 */
	private static final String MODELS_WA38 = "/system/wakeupdata/samsung/models_wa38.bin";
	private static final String MODELS_CA38 = "/system/wakeupdata/samsung/models_ca38.bin";


	/**
	 * Static, written by SetFPSVResource and read by loadModels. They keep the last built paths,
	 * or null if none were ever built.
	 */
	private static String m_strFPSVnet = null;
	private static String m_strFPSVsearch = null;
	private static String m_strFPSVsvsid = null;

	private static String m_strResourceDir = null;
	private static String m_strLanguage = null;

	/**
	 * Returns 0 on success and -1 if the library cannot be loaded. Any native method called after
	 * a failed load throws UnsatisfiedLinkError.
	 */
	public static int init() {
		int result = 0;
		try {
			Log.e(TAG,"Trying to load libVSGSensoryUDTSIDEngine.so");		
			System.loadLibrary("VSGSensoryUDTSIDEngine");
			Log.e(TAG,"Loading libVSGSensoryUDTSIDEngine.so");
		} catch (UnsatisfiedLinkError ule) {
			Log.e(TAG,"WARNING: libVSGSensoryUDTSIDEngine Could not load libVSGSensoryUDTSIDEngine.so");
			result = -1;
		} catch (Exception e) {
			e.printStackTrace();
			result = -1;
		}
		return result;
	}

	/**
	 * Both handles are stored unchecked; 0 marks a session as absent for the other methods.
	 */
	public void setSessionValue(long trig, long trigFPSV){
		Log.d(TAG, "secMM: setSessionValue, trig : " + trig + ", trigFPSV : " + trigFPSV);
		m_lSessionValue = trig;
		m_lSessionValueFPSV = trigFPSV;
	}

	public void SetSessionValueUDT(long trig){
		Log.d(TAG, "secMM: setSessionValue, trig : " + trig);
		m_lSessionValue = trig;
	}

	public void SetSessionValueFPSV(long trigFPSV){
		Log.d(TAG, "secMM: setSessionValue, trigFPSV : " + trigFPSV);
		m_lSessionValueFPSV = trigFPSV;
	}

	public long getSessionValue(){
		Log.d(TAG, "secMM: getSessionValue, trig : " + m_lSessionValue);
		return m_lSessionValue;
	}

	public long getSessionValueFPSV(){
		Log.d(TAG, "secMM: getSessionValue, trigFPSV : " + m_lSessionValueFPSV);
		return m_lSessionValueFPSV;
	}

	public int processEnroll(short[] recordBuffer, int length) {
		int nResult = 0;

		// For WType 0, 1 and 2, WMode is treated as bit flags, so both sessions can receive the
		// same buffer. When both bits are set, the bit-1 session runs last and its result is
		// returned. For other WTypes, WMode must be exactly 1 or 2; any other value returns 0.
		if(WakeUpCmdRecognizer.WType == 1 || WakeUpCmdRecognizer.WType == 0 || WakeUpCmdRecognizer.WType == 2)
		{
			if((WakeUpCmdRecognizer.WMode & 2) != 0) // for SV-KEYWORD
			{
				nResult = pipeRecogEnroll(m_lSessionValueFPSV, recordBuffer, length);
			}
			if((WakeUpCmdRecognizer.WMode & 1) != 0)
			{
				nResult = pipeRecogEnroll(m_lSessionValue, recordBuffer, length);
			}
		}
		else
		{
			if(WakeUpCmdRecognizer.WMode == 1)
			{
				nResult =  pipeRecogEnroll(m_lSessionValue, recordBuffer, length);
			}
			else if(WakeUpCmdRecognizer.WMode == 2)
			{
				nResult =  pipeRecogEnroll(m_lSessionValueFPSV, recordBuffer, length);
			}
		}
		return nResult;
	}	

	/**
	 * Uses only the bit-1 session, whatever WMode is. Returns -12 without that session, 1 on
	 * detection and 0 otherwise. CommandType needs at least one element and is written only when
	 * pipeRecogTest returns 2.
	 */
	public int processVerify(short[] recordBuffer, int length, String ROOT, short[] CommandType) {
		int iResult = 0;
		if(m_lSessionValue == 0)
		{
			Log.e(TAG, "secMM: processVerify , trig is ZERO, terminate to verify");
			iResult = -12;
		}
		else
		{
			int nRecogResult = pipeRecogTest(m_lSessionValue, recordBuffer, length);

			if(nRecogResult == 2)
			{
				iResult = 0; // No detection
				// The native result is cast to short, and any non-negative value counts as a
				// detected command. For example, 2 gives iResult 1, while -1 leaves it at 0.
				CommandType[0] = (short)getResultTest(m_lSessionValue, 3, ROOT);
				if(CommandType[0] >= 0){
					iResult = 1; // Detected!
				}
			}
			Log.d(TAG, "secMM: processVerify, pipeRecogTest, nRecogResult : " + nRecogResult + ", iResult : "+ iResult);
		}
		return iResult;
	}

	public int checkResultEnroll(short enrollIdx, short userID) { 
		int recResult = 0;
		int nUDTResult = 0;
		int nFPSVResult = 0;

		Log.d(TAG,"checkResultEnroll, enrollIdx : " + enrollIdx + ", userID : " + userID);

		if(WakeUpCmdRecognizer.WType == 1 || WakeUpCmdRecognizer.WType == 0 || WakeUpCmdRecognizer.WType == 2)
		{
			if((WakeUpCmdRecognizer.WMode  & 2) != 0) // for SV-KEYWORD
			{
				recResult = getResultEnroll(m_lSessionValueFPSV, enrollIdx, userID);

				// WMode 65535 has both bits set. The first session whose result is 1 narrows WMode
				// to its own mode and pushes it to native code. After narrowing to 2, the bit-1
				// test below fails, so WMode 65535 with an FPSV result of 1 skips the bit-1
				// session and returns 1.
				if(WakeUpCmdRecognizer.WMode == 65535 && recResult == 1) {
					// set WMODE to one of modes
					Log.d(TAG, "checkResultEnroll, Set WMode to WMODE_FPSV");
					WakeUpCmdRecognizer.WMode = 2;
					SetWakeUpMode(WakeUpCmdRecognizer.WMode);				
				}
				nFPSVResult = recResult;
			}
			if((WakeUpCmdRecognizer.WMode  & 1) != 0)
			{
				recResult = getResultEnroll(m_lSessionValue, enrollIdx, userID);

				if(WakeUpCmdRecognizer.WMode == 65535 && recResult == 1) {
					// set WMODE to one of modes
					Log.d(TAG, "checkResultEnroll, Set WMode to WMODE_UDT");
					WakeUpCmdRecognizer.WMode = 1;
					SetWakeUpMode(WakeUpCmdRecognizer.WMode);
				}
				nUDTResult = recResult;
			}
		}
		else
		{
			if(WakeUpCmdRecognizer.WMode == 1)
			{
				recResult = getResultEnroll(m_lSessionValue, enrollIdx, userID);
				nUDTResult = recResult;
			}
			else if(WakeUpCmdRecognizer.WMode == 2)
			{
				recResult = getResultEnroll(m_lSessionValueFPSV, enrollIdx, userID);
				nFPSVResult = recResult;
			}
		}
		Log.d(TAG,"VSG: checkResultEnroll, ResultUDT : " + nUDTResult + ", ResultFPSV : " + nFPSVResult);
		// Returns the result of the last session queried; the per-mode values are only logged.
		return recResult;
	}

	public int consistencyCheckEnroll(short ComnmandNumber,short[] proIndex ,int ResultEnroll) { 
		int result;
		long trig = 0;
		long[] ret;

		// Only WMode exactly 1 uses the bit-1 session. Every other value, including 65535, uses
		// the bit-2 session.
		if(WakeUpCmdRecognizer.WMode == 1)
		{
			trig = m_lSessionValue;
		}
		else
		{
			trig = m_lSessionValueFPSV;
		}

		// Major and minor are compared separately. Versions 0.50 and 1.64 take the two-argument
		// call; 1.70 and 2.10 take the three-argument one.
		if (VERSION_MAJOR <= 1 && VERSION_MINOR <= 64){
			result = checkNewRecordings(trig, ComnmandNumber);
		}
		else
		{
			result = checkNewRecordings(trig, ComnmandNumber, ResultEnroll);
		}

		Log.e(TAG, SUBTAG +"consistencyCheckEnroll.result : " + result + ", CommandNumber : " + ComnmandNumber);
		// On result 5, proIndex[0] receives the highest index among the first four non-zero
		// feedback entries. It stays unchanged when all four are zero. The returned array must
		// hold at least four entries.
		if(result == 5){
			ret = getFeedbackDetails(trig,ComnmandNumber);
			for(int x=0;x<4;x++) {
				if((ret[x] != 0)){
					proIndex[0] = (short)x;
				}

				Log.d(TAG, SUBTAG + "consistencyCheckEnroll, Feedback details: " + x +"=" + ret[x]);
			}
		}
		return result;
	}

	public int doEnrollModel(String ROOT, short CommandNumber) { 

		int i = 0;	
		Log.d(TAG, SUBTAG + "doEnrollModel, CommandNumber : " + CommandNumber);
		String strTarget = "";

		// Only command 1 gets a target string; other commands pass "" to native doEnroll.
		if(CommandNumber == 1) 
		{
			if (WakeUpUtils.IsFileExist(MODELS_WA38))
				strTarget = "wa38";
			else if(WakeUpUtils.IsFileExist(MODELS_CA38))
				strTarget = "ca38";
			else
				strTarget = "pc36";
		}

		if(WakeUpCmdRecognizer.WMode == 1)
			i = doEnroll(m_lSessionValue, ROOT, strTarget);
		else
			i = doEnroll(m_lSessionValueFPSV, ROOT, strTarget);

		return i;
	}  

	public int doCombineModel(String recogFile1, String searchFile1, String recogFile2, String searchFile2, String saveDir) { 

		int i = 0;	
		String strTarget = "";
		int nNullCount = 0;

		Log.d(TAG, "VSG: doCombineModel");

		// Same target choice as doEnrollModel, but here it applies to every call.
		if(WakeUpUtils.IsFileExist(MODELS_WA38))
			strTarget = "wa38";
		else if(WakeUpUtils.IsFileExist(MODELS_CA38))
			strTarget = "ca38";
		else
			strTarget = "pc36";

		// At or below 1.71 (for example 1.50 or 0.80), nothing is combined and 0 is returned.
		if (VERSION_MAJOR <= 1 && VERSION_MINOR <= 71){
			Log.e(TAG, "CombineModel is not supported!");
		}
		else
		{
			// A pair with either path null is replaced by empty strings so the other model can be
			// combined alone. If both pairs have a null, nothing is called and 0 is returned.
			if(recogFile1==null || searchFile1==null) {nNullCount++;recogFile1 = "";searchFile1 = "";}
			if(recogFile2==null || searchFile2==null) {nNullCount++;recogFile2 = "";searchFile2 = "";}
			if(nNullCount>1)
			{
				Log.e(TAG, "File path is error!");
				Log.e(TAG, "VSG: doCombineModel, recogFile1 : " + recogFile1);
				Log.e(TAG, "VSG: doCombineModel, searchFile1 : " + searchFile1);
				Log.e(TAG, "VSG: doCombineModel, recogFile2 : " + recogFile2);
				Log.e(TAG, "VSG: doCombineModel, searchFile2 : " + searchFile2);
			}
			else
			{
				i = CombineModel(recogFile1,searchFile1,recogFile2,searchFile2,saveDir,strTarget);
			}
		}
		return i;
	}  

	public int deleteModel(String ROOT, short CommandNumber) { 
		int result = 0;
		Log.d(TAG, SUBTAG + "deleteModel, CommandNumber : " + CommandNumber);
		// Returns -1 without a bit-1 session and 0 otherwise, whatever the native calls report.
		if(m_lSessionValue == 0)
		{   
			Log.e(TAG, "deleteModel, trig is ZERO!. need to load model");
			result = -1;
		}
		else
		{
			// When deleteUser returns 1, the model is rebuilt through doEnrollModel, which picks
			// its session by WMode rather than the one just used.
			if(deleteUser(m_lSessionValue, CommandNumber) == 1) {
				Log.d(TAG, SUBTAG + "deleteModel, re-doEnroll");
				doEnrollModel(ROOT, CommandNumber);
			}
		}
		return result;
	}

	public int loadModels(String ROOT ,short CommandNumber ) { 

		int result = 0;
		long UDTSIDinitRecogReturn;

		// For WType 3, SetFPSVResource is not called, due to short-circuit evaluation. Otherwise
		// the fallback to mode 1 happens only when no resource directory was set.
		if(WakeUpCmdRecognizer.WType != 3 && !SetFPSVResource())
		{
			Log.e(TAG, "loadModels, Set WMode to WMODE_UDT");
			WakeUpCmdRecognizer.WMode = 1;
			SetWakeUpMode(WakeUpCmdRecognizer.WMode);
			// A lone bit-2 handle is moved into the bit-1 slot so the open session is reused. If
			// both exist, the bit-2 one is closed instead.
			if(m_lSessionValue == 0 && m_lSessionValueFPSV != 0) {
				m_lSessionValue = m_lSessionValueFPSV;
				m_lSessionValueFPSV = 0;
			}
			else if(m_lSessionValueFPSV != 0) {
				closeRecog(m_lSessionValueFPSV);
				m_lSessionValueFPSV = 0;
			}
		}
		Log.d(TAG, "loadModels, m_lSessionValue : " + m_lSessionValue + ", m_lSessionValueFPSV : "+ m_lSessionValueFPSV);
		if(m_lSessionValueFPSV != 0 && (WakeUpCmdRecognizer.WMode  & 2) != 0)
		{
			Log.d(TAG, SUBTAG + "loadModels, Call initRecog, trigFPSV : " + m_lSessionValueFPSV);
			// CommandNumber is passed as the last argument, and the bit-2 paths come from the
			// static fields.
			UDTSIDinitRecogReturn = initRecog(m_lSessionValueFPSV, m_strFPSVnet, m_strFPSVsvsid, m_strFPSVsearch, ROOT, UDTSID_NUM_USERS, UDTSID_ENROLL_CNT, CommandNumber);	
			if (UDTSIDinitRecogReturn != 0L)
			{
				// Recording mode 0 reports 1 without loading users; any other mode returns the
				// loadUsers result.
				if(AudioRecordHaydn.GetRecordingMode() == 0) {
					result = 1;
				} else {
					result = loadUsers(m_lSessionValueFPSV, CommandNumber);
				}
			}
			else
			{
				Log.e(TAG, "LoadModels, failed to initRecog, result : " + UDTSIDinitRecogReturn + ", CommandNumber : " + CommandNumber + ", trigFPSV : " + m_lSessionValueFPSV);
				// On failure, the bit-2 session is closed and WMode is forced to 1, so the bit-1
				// block below still runs if its handle is set.
				closeRecog(m_lSessionValueFPSV);
				m_lSessionValueFPSV = 0;
				Log.e(TAG, "loadModels, Set WMode to WMODE_UDT");
				WakeUpCmdRecognizer.WMode = 1;
				SetWakeUpMode(WakeUpCmdRecognizer.WMode);				
			}
		}


		// When both sessions load, this block overwrites the bit-2 result, and a failure here
		// resets result to 0.
		if(m_lSessionValue != 0 && (WakeUpCmdRecognizer.WMode  & 1) != 0)
		{
			Log.d(TAG, SUBTAG + "loadModels, Call initRecog, trig : " + m_lSessionValue);
			UDTSIDinitRecogReturn = initRecog(m_lSessionValue,  UDTSIDnetfile, udtsvsidfile, UDTSIDsearchfile, ROOT, UDTSID_NUM_USERS, UDTSID_ENROLL_CNT, CommandNumber);
			if (UDTSIDinitRecogReturn != 0L)
			{
				if(AudioRecordHaydn.GetRecordingMode() == 0) {
					result = 1;
				} else {
					result = loadUsers(m_lSessionValue, CommandNumber);
				}
			}
			else
			{
				Log.e(TAG, "LoadModels, failed to initRecog, result : " + UDTSIDinitRecogReturn + ", CommandNumber : " + CommandNumber + ", trig : " + m_lSessionValue);
				closeRecog(m_lSessionValue);
				m_lSessionValue = 0;	
				result = 0;
			}
		}
		return result;
	}  

	/**
	 * Each handle is zeroed after closing, so a second call closes nothing.
	 */
	public void closeModels() {
		Log.d(TAG, SUBTAG + "closeModels, trig : " + m_lSessionValue + ", trigFPSV : " + m_lSessionValueFPSV);
		if(m_lSessionValue != 0) {
			closeRecog(m_lSessionValue);
			m_lSessionValue = 0;
		}
		if(m_lSessionValueFPSV != 0) {
			closeRecog(m_lSessionValueFPSV);
			m_lSessionValueFPSV = 0;
		}
	}

	public void SetVersion(String verion)
	{
		// Split takes a regex, so the dot is escaped. "1.71.3" gives 1.71, extra parts are
		// ignored, and fewer than two parts leave the version unchanged. A non-numeric part makes
		// Integer.valueOf throw NumberFormatException.
		String[] arrVerion = verion.split("\\.");
		if(arrVerion.length < 2) {
			Log.e(TAG, SUBTAG+ verion + "is error");
		}
		else {
			VERSION_MAJOR = Integer.valueOf(arrVerion[0]);
			VERSION_MINOR = Integer.valueOf(arrVerion[1]);
			Log.i(TAG, SUBTAG + "version : "+ VERSION_MAJOR + "." + VERSION_MINOR);
		}
	}

	public  String GetFWVersion() {
		return WakeUpUtils.GetVersion();
	}

	/**
	 * Stored statically for every instance. The directory is read by SetFPSVResource and the
	 * language by GetLanguageIndex.
	 */
	public void SetResourceInfo(String strResourceDir, String strLanguage)
	{
		m_strResourceDir = strResourceDir;
		m_strLanguage = strLanguage;
	}

	/**
	 * Implemented in the library loaded by init. The trig argument is one of the two session
	 * handles.
	 */
	public native int pipeRecogEnroll(long trig, short[] recordBuffer, long npRecordLength);
	public native int pipeRecogTest(long trig, short[] recordBuffer, long npRecordLength);
	public native int getResultEnroll(long trig, short enrollIdx, short userID);
	public native int getResultTest(long trig, int ret, String ROOT);
	public native int isAdaptRunning();
	public native long initSession();
	public native void resetRecog(long trig);
	public native void closeRecog(long trig);	
	public native void closeSession(long session);
	public native int deleteUser(long trig, short CommandNumber);
	public native void SetDebugMode(boolean mode);

	public native long initRecog(long trig, String  netfile,  String svsidfile, String searchfile ,  String ROOT,short UDTSID_NUM_USERS, short UDTSID_ENROLL_CNT, short NUM_USERS);
	public native int checkNewRecordings(long trig, short ComnmandNumber);
	public native int checkNewRecordings(long trig, short ComnmandNumber, int nFrameResult);
	public native long[] getFeedbackDetails(long trig, short ComnmandNumber);
	public native int doEnroll(long trig, String newDirectory, String md);
	public native int loadUsers(long trig, short nUsers);
	public native int seamlessAdapt(String newNetFile, String newVSIDFile, String newSearchFile,String ROOT, String md );
	public native float getPhraseQuality(long trig, short status);
	public native void SetLanguage(int nLan);
	public native void SetWakeUpType(int nType);
	public native void SetWakeUpMode(int nMode);
	public native int CombineModel(String recogFile1, String searchFile1, String recogFile2, String searchFile2, String saveDir, String md);
	public native String GetVersion();
	public native String GetWakeUpModel(int wMode, short mMode);

	/**
	 * Builds the three bit-2 resource paths from the directory, a trigger prefix and the language
	 * row. It returns false only when no directory was set.
	 */
	private boolean SetFPSVResource() {
		boolean bRes = false;

		// Row order must match the indices returned by GetLanguageIndex.
		final String arrResources[][] = {
			{"am_ko_kr.raw", "search_ko_kr.raw", "ubm_ko_kr.raw"},//ko-kr
			{"am_en_us.raw", "search_en_us.raw", "ubm_en_us.raw"},//en-us
			{"am_en_gb.raw", "search_en_gb.raw", "ubm_en_gb.raw"},//en-gb
			{"am_es_es.raw", "search_es_es.raw", "ubm_es_es.raw"},//es-es
			{"am_es_us.raw", "search_es_us.raw", "ubm_es_us.raw"},//es-us
			{"am_fr_fr.raw", "search_fr_fr.raw", "ubm_fr_fr.raw"},//fr-fr
			{"am_de_de.raw", "search_de_de.raw", "ubm_de_de.raw"},//de-de
			{"am_it_it.raw", "search_it_it.raw", "ubm_it_it.raw"},//it-it
			{"am_zh_cn.raw", "search_zh_cn.raw", "ubm_zh_cn.raw"},//zh-cn
			{"am_ja_jp.raw", "search_ja_jp.raw", "ubm_ja_jp.raw"},//ja-jp
			{"am_ru_ru.raw", "search_ru_ru.raw", "ubm_ru_ru.raw"},//ru-ru
			{"am_pt_br.raw", "search_pt_br.raw", "ubm_pt_br.raw"},//pt-br

		};

		int nIndex = GetLanguageIndex();
		String strTrigger = "higalaxy_";
		
		// WType 4 switches the filename prefix; every other WType uses "higalaxy_".
		if (WakeUpCmdRecognizer.WType == 4)
			strTrigger = "okgoogle_";

		Log.d(TAG, "FPSV recog : " + strTrigger + arrResources[nIndex][0]);
		Log.d(TAG, "FPSV search : " + strTrigger + arrResources[nIndex][1]);
		Log.d(TAG, "FPSV ubm : " + strTrigger + arrResources[nIndex][2]);

		if(m_strResourceDir == null) {
			Log.e(TAG, "SetResourceforFPSV, m_strResourceDir is null!");
		}
		else {
			// Check m_strResourceDir

			int nLen = m_strResourceDir.length();
			// Appends a missing slash, so "/data/res" becomes "/data/res/" and the change to the
			// static field persists. An empty directory is left alone, which yields bare file
			// names.
			if(nLen > 0)
			{
				char lastchar = m_strResourceDir.charAt(nLen - 1);
				if(lastchar != '/')
				{
					m_strResourceDir += "/";
				}
			}

			m_strFPSVnet = m_strResourceDir + strTrigger + arrResources[nIndex][0];
			
			m_strFPSVsearch = m_strResourceDir + strTrigger + arrResources[nIndex][1];			

			m_strFPSVsvsid = m_strResourceDir + strTrigger + arrResources[nIndex][2];

			bRes = true;
		}
		
		return bRes;
	}

	/**
	 * Maps the stored language to a row of the resource table. Null or unknown values fall back to
	 * index 1.
	 */
	private int GetLanguageIndex()
	{
		int nIndex = 1;
		if(m_strLanguage == null) {
			Log.e(TAG, "GetLanguageIndex, m_strLanguage is null!");
		}
		else if(m_strLanguage.equals("ko_kr"))
		{
			nIndex = 0;//ko-kr
		}
		else if(m_strLanguage.equals("en_us"))
		{
			nIndex = 1;//en-us
		}
		else if(m_strLanguage.equals("en_gb"))
		{
			nIndex = 2;//en-gb
		}
		else if(m_strLanguage.equals("es_es"))
		{
			nIndex = 3;//es-es
		}		
		else if(m_strLanguage.equals("es_us"))
		{
			nIndex = 4;//es-us
		}	
		else if(m_strLanguage.equals("fr_fr"))
		{
			nIndex = 5;//fr-fr
		}	
		else if(m_strLanguage.equals("de_de"))
		{
			nIndex = 6;//de-de
		}
		else if(m_strLanguage.equals("it_it"))
		{
			nIndex = 7;//it-it
		}
		else if(m_strLanguage.equals("zh_cn"))
		{
			nIndex = 8;//zh-cn
		}
		else if(m_strLanguage.equals("ja_jp"))
		{
			nIndex = 9;//ja-jp
		}
		else if(m_strLanguage.equals("ru_ru"))
		{
			nIndex = 10;//ru-ru
		}
		else if(m_strLanguage.equals("pt_br"))
		{
			nIndex = 11;//pt-br
		}
		else
		{
			Log.e(TAG, "GetLanguageIndex, strLanguage is unknown : "+m_strLanguage);
		}

		try{
			// Also pushes the index to native code. UnsatisfiedLinkError is caught so path
			// building still finishes when the library is not loaded.
			SetLanguage(nIndex);
		}catch(java.lang.UnsatisfiedLinkError e)
		{
			e.printStackTrace();
		}

		return nIndex;	
	}
}
