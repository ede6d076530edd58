/*
 * Lazily builds one shared SensoryUDTSIDEngine under the class lock and copies its version string
 * into it; InitInstance drops the reference so the next getInstance call builds a fresh engine.
 */
package com.belsatia.fluentvsg;

import android.util.Log;

public class SensoryUDTSIDEngineWrapper 
{

	private static SensoryUDTSIDEngine uniqueInstance=null;
	private static final String  TAG = SensoryUDTSIDEngineWrapper.class.getSimpleName();
   
	private  SensoryUDTSIDEngineWrapper() {}
         
	synchronized  public static SensoryUDTSIDEngine getInstance()	{
		if (null == uniqueInstance)	{
			Log.e(TAG, "getInstance() : make new SensoryUDTSIDEngine");
			// When init() returns nonzero no engine is made, null is returned, and init is tried
			// again on the next call.
			if(SensoryUDTSIDEngine.init() == 0) {
				uniqueInstance = new SensoryUDTSIDEngine();

				try{
					String strVersion = uniqueInstance.GetVersion();
					uniqueInstance.SetVersion(strVersion);
				} catch (java.lang.UnsatisfiedLinkError e) {
					Log.e(TAG, e.toString());				
				} catch(Exception ex) {
					ex.printStackTrace();
				}							
			}
		} else {
			Log.e(TAG, "getInstance() : get existed SensoryUDTSIDEngine");
		}

		return uniqueInstance;
	}
	
	synchronized  public static void InitInstance() {
		Log.e(TAG, "InitInstance() : initialize SensoryUDTSIDEngine");
		uniqueInstance = null;
	}
}
