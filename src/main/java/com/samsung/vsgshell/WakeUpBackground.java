/*
 * Runs a BackgroundProcess as a Runnable and marks success by creating an empty feature file, so
 * later runs skip the work once that file exists. The feature path and running flag are static and
 * shared by every instance. SetObject must be called before run, since run calls the stored
 * process without a null check. SetFeature is refused while a run is in progress.
 */
package com.samsung.vsgshell;

import android.util.Log;

public class WakeUpBackground implements Runnable {
	private static final String TAG = WakeUpBackground.class.getSimpleName();
	private static String strFeature = "/data/data/com.belviren.midas/Adapted.bin";
	private static boolean mIsRunning = false;
	private static BackgroundProcess mProcess = null;

	@Override
	public void run() {
		// Proceeds only when the feature file is absent and no run is active; a missing file is
		// also logged as an error by IsFileExist.
		if ( !WakeUpUtils.IsFileExist(strFeature) && !mIsRunning ) {
			Log.d(TAG, "Do BackgroundProcess");
			
			mIsRunning = true;
			Log.d(TAG, "Start BackgroundProcess");
			if ( mProcess.OnBgProcess() == true ) {
				Log.d(TAG, "BackgroundProcess was success.");
				WakeUpUtils.CreateFile(strFeature);
			}
			else {
				Log.e(TAG, "BackgroundProcess was failed. don't create feature");
			}
			Log.d(TAG, "End BackgroundProcess");
			// Cleared after both outcomes, so a failed run leaves no file and can be retried.
			mIsRunning = false;
		}
		else {
			Log.e(TAG, "Don't do BackgroundProcess while running or in case adapted");
		}
	}
    public void SetObject(BackgroundProcess bgProcess) {
    	mProcess = bgProcess;
    }
    /**
     * Returns false and keeps the old path when a run is active, so the path checked and created
     * by run stays consistent.
     */
    public boolean SetFeature(String strFile) {
    	boolean bResult = false;
    	if ( mIsRunning == false ) {
    		strFeature = strFile;
    		bResult = true;
    	}
    	else {
    		Log.e(TAG, "SetFeature: don't set feature while running");
    	}
    	return bResult;
    }
}
