/*
 * Holds a static, lazily created listener list and passes each int array to every listener in
 * registration order.
 */
package com.belviren.core.internal.audio;

import java.util.ArrayList;
import java.util.List;

public class MicAnimationUtils {
	private static List<MicAnimationListener> listeners = null;
	
	public static void addListener(MicAnimationListener listener) {
		init();
		// Duplicates are kept, so a listener added twice gets each array twice.
		listeners.add(listener);
	}
	
	public static void removeListener(MicAnimationListener listener) {
		if (listeners != null) {
			listeners.remove(listener);
		}
	}
	
	public static void notifyListeners(int[] values) {
		if (listeners != null) {
			for (MicAnimationListener listener : listeners) {
				listener.onMicAnimationData(values);
			}
		}
	}
	
	public static void init() {
		if (listeners == null) {
			listeners = new ArrayList<MicAnimationListener>();
		}
	}
}
