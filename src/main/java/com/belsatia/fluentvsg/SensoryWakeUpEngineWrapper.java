/*
 * Hands out a single lazily created SensoryWakeUpEngine. The synchronized getInstance lets
 * concurrent first callers build it only once, and the private constructor keeps this holder from
 * being instantiated.
 */
package com.belsatia.fluentvsg;

import android.util.Log;

public class SensoryWakeUpEngineWrapper {
	private static final String TAG = SensoryWakeUpEngineWrapper.class.getSimpleName();
	private static SensoryWakeUpEngine uniqueInstance = null;

	private SensoryWakeUpEngineWrapper() {
	}

	/**
	 * return the shared SensoryWakeUpEngine, creating it on first use.
	 */
	public static synchronized SensoryWakeUpEngine getInstance() {
		if (uniqueInstance == null) {
			Log.e(TAG, "getInstance() : make new SensoryWakeUpEngine");
			// The static init() runs before the constructor, and only on the first call.
			SensoryWakeUpEngine.init();
			uniqueInstance = new SensoryWakeUpEngine();
		} else {
			Log.e(TAG, "getInstance() : get existed SensoryWakeUpEngine");
		}

		return uniqueInstance;
	}
}
