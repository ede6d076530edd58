/*
 * Keeps one shared NativeVocon, fetched from VoconJNI on the first getInstance call; setInstance
 * and clearInstance uninit the current one before replacing or dropping it.
 */
package com.belviren.sdk.internal.recognizer.embedded.vocon.jni;

public class NativeVoconInstance {

	private static volatile NativeVocon sInstance = null;

	public static NativeVocon getInstance() {
		if (null == sInstance) {
			sInstance = VoconJNI.getInstance();
		}
		return sInstance;
	}

	@Deprecated
	public static void setInstance(NativeVocon instance) {
		clearInstance();
		sInstance = instance;
	}

	@Deprecated
	public static void clearInstance() {
		if (sInstance != null) {
			try {
				// Exceptions from uninit are ignored, so the field is still set to null
				// afterwards.
				sInstance.uninit();
			} catch (Exception ignore) {
			}
			sInstance = null;
		}
	}
}
