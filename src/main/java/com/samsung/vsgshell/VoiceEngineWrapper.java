/*
 * Lazily creates one shared VoiceEngine and hands it out; the first call runs VoiceEngine.init()
 * before construction, and every later call returns the same object.
 */
package com.samsung.vsgshell;

import android.util.Log;

/*
 * VSG SDK VoiceEngine wrapper. 
 * 
 */
public class VoiceEngineWrapper {
	private static VoiceEngine uniqueInstance = null;
	
	private final static String TAG = VoiceEngineWrapper.class.getSimpleName();
	
	private VoiceEngineWrapper()
	{
		
	}
	
	/**
	 * Synchronized so that concurrent first calls cannot both run init and build two engines.
	 */
	public static synchronized VoiceEngine getInstance()
	{
		if(null == uniqueInstance)
		{
			Log.e(TAG, "getInstance() : make new VoiceEngine");
			
			VoiceEngine.init();
			uniqueInstance = new VoiceEngine();
		}
		else
		{
			Log.e(TAG, "getInstance() : get existed VoiceEngine");
		}
		
		return uniqueInstance;
	}
}
