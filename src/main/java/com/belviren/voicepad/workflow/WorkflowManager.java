package com.belviren.voicepad.workflow;

import com.elvetro.event.PropertyChangeListener;
import com.belviren.common.log4j.VLogger;
import com.belviren.voicepad.jmx.VVSManager;

public class WorkflowManager {
	
	private static final VLogger ivLogger = VLogger.getLogger(WorkflowManager.class);
	
	private PropertyChangeAdapter ivChangeListener = new PropertyChangeAdapter();
	
	public WorkflowManager() {
		VVSManager.getInstance().addPropertyChangeListener(ivChangeListener);
	}
	
	@Override
	public void finalize() {
		VVSManager.getInstance().removePropertyChangeListener(ivChangeListener);
	}
	
	/**
	 * Version 1 less than Version 2, return value -1
	 * Version 1 equals Version 2, return value 0
	 * Version 1 greater than Version 2, return value 1
	 * 
	 * This function can handle most version numbers, and can also handle some unusual version numbers such as "3".
	 */
	public static int compareVersions(String version1, String version2) {
	    int result = 0;
	    if (!version1.equals(version2)) { 

	        String[] v1 = version1.split("\\.");
	        String[] v2 = version2.split("\\.");
	        int size = Math.max(v1.length, v2.length);
	        for (int index = 0; index < size; index++) {
	        	int vc1 = 0, vc2 = 0;
	        	if (index < v1.length)
	        		vc1 = Integer.parseInt(v1[index]);
	        	if (index < v2.length)
	        		vc2 = Integer.parseInt(v2[index]);
	        	if (vc1 > vc2) {
	                return 1;
	            } else if (vc1 < vc2) {
	                return -1;
	            } 
	        }

	    }
	    return result;
	}
	
	class PropertyChangeAdapter implements PropertyChangeListener {
	}	
}
