/*
 * Builds, once when the class loads, a private list of twelve recognition timing keys, covering
 * overall start and result, VOCON and network start, recording and result, and state changes to
 * getting ready, connecting, listening and thinking.
 */
package com.belviren.sdk.internal.util;

import java.util.ArrayList;

public class PerformanceMetricsUtil {

	private static final ArrayList<String> recognitionPerformanceMetricKeys;
	static {
    	// The entries keep the order in which they are added here, running from the recognition
    	// start key to the thinking state key.
    	ArrayList<String> recognitionPerformanceMetricStrings = new ArrayList<String>();
    	recognitionPerformanceMetricStrings.add("com.belviren.sdk.internal.settings.RECOGNITION_START");
    	recognitionPerformanceMetricStrings.add("com.belviren.sdk.internal.settings.RESULT_RETURNED");
    	recognitionPerformanceMetricStrings.add("com.belviren.sdk.internal.settings.VOCON_START");
    	recognitionPerformanceMetricStrings.add("com.belviren.sdk.internal.settings.VOCON_START_RECORDING");
    	recognitionPerformanceMetricStrings.add("com.belviren.sdk.internal.settings.VOCON_RESULT_RETURNED");
    	recognitionPerformanceMetricStrings.add("com.belviren.sdk.internal.settings.NETWORK_START");
    	recognitionPerformanceMetricStrings.add("com.belviren.sdk.internal.settings.NETWORK_START_RECORDING");
    	recognitionPerformanceMetricStrings.add("com.belviren.sdk.internal.settings.NETWORK_RESULT_RETURNED");
    	recognitionPerformanceMetricStrings.add("com.belviren.sdk.internal.settings.ON_STATE_CHANGED_GETTING_READY");
    	recognitionPerformanceMetricStrings.add("com.belviren.sdk.internal.settings.ON_STATE_CHANGED_CONNECTING");
    	recognitionPerformanceMetricStrings.add("com.belviren.sdk.internal.settings.ON_STATE_CHANGED_LISTENING");
    	recognitionPerformanceMetricStrings.add("com.belviren.sdk.internal.settings.ON_STATE_CHANGED_THINKING");
    	// The list is assigned only after all twelve entries are added, so the final field never
    	// holds a partly filled list.
    	recognitionPerformanceMetricKeys = recognitionPerformanceMetricStrings;
    }
}
