package com.belviren.midas.util.log;

import android.util.Log;

import com.belviren.midas.util.ConfigurationUtility;

/**
 * This class is intended to be used for debug messages which should be disabled in release version.
 * The debug messages intended for production build should be logged using Log class.
 */
public class NuanceLog  {
	private static final boolean isEnableDebug = ConfigurationUtility.isEnableDebugLog();

	public static void d(String tag, String msg) {
		if (isEnableDebug) {
			Log.d(tag, msg);
		}
	}
}
