/*
 * Java side of a native wake-up phrase spotter: init() loads the native library and reports 0 on
 * success or -1 on failure before the native methods are used. phrasespotInit returns a long, and
 * phrasespotPipe and phrasespotClose take a long handle.
 */
package com.belsatia.fluentvsg;

import android.util.Log;

import com.samsung.vsgshell.WakeUpUtils;

public class SensoryWakeUpEngine {

	private static final String  TAG = SensoryWakeUpEngine.class.getSimpleName();

	public void asyncPrint(String message) {}

	public static int init() {
		int result = 0;
		try {
			Log.e(TAG,"Trying to load libVSGSensoryWakeUpEngine.so");		
			System.loadLibrary("VSGSensoryWakeUpEngine");
			Log.e(TAG,"Loading libVSGSensoryWakeUpEngine.so");
		} catch (UnsatisfiedLinkError ule) {
			Log.e(TAG,"WARNING: Could not load libVSGSensoryWakeUpEngine" + ule.getMessage());
			result = -1;
		} catch (Exception e) {
			Log.e(TAG,"WARNING: Could not load libVSGSensoryWakeUpEngine.so");
			result = -1;
		}
		return result;
	}

	public native short getStartPoint(); 
	public native int getNoiseMinima();
	public native void phrasespotClose(long handle);
	public native void SetDebugMode(boolean mode);
	public native long phrasespotInit( String netfile,  String   searchfile);
	public native short doAdapt(String modelsfile);
	public native String phrasespotPipe(long handle,  short[]  buffer , long numsamples, long options); 
	public native String GetVersion();

	/**
	 * Takes the version from WakeUpUtils rather than from the native library, unlike GetVersion.
	 */
	public String GetFWVersion() {
		return WakeUpUtils.GetVersion();
	}
}
