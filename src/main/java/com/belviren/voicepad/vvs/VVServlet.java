/*
 * Builds one shared workflow manager from the workflow collection resource, registered with the
 * request-condition model's package, plus one shared thread pool, when the class loads; any
 * failure stops the class from initializing.
 */
package com.belviren.voicepad.vvs;

import com.belviren.common.log4j.VLogger;
import com.belviren.common.util.thread.VThreadPoolFactory;
import com.belviren.mda.model.PackageMeta;
import com.belviren.servlet.util.VLServlet;
import com.belviren.voicepad.model.VRequest;
import com.belviren.voicepad.workflow.model.VVSRequestCondition;
import com.belviren.workflow.WorkflowManager;

import java.util.HashSet;
import java.util.concurrent.ThreadPoolExecutor;

public abstract class VVServlet extends VLServlet {
	
	private static final VLogger ivLogger = VLogger.getLogger(VVServlet.class);
	public static final Double MIN_DM_PROTOCOL_VERSION = 2.0;
	private static final WorkflowManager WORKFLOW_MANAGER;
	private static final ThreadPoolExecutor EXECUTOR;
	
	private int ivRequestTimeout = 0;
	
	static {		
		HashSet<PackageMeta> packages = new HashSet<PackageMeta>();
        try {
            // Creates a condition instance only to reach its package metadata; any failure is
            // rethrown unchecked.
            packages.add(VVSRequestCondition.class.newInstance().getClassMeta().getPackageMeta());
        } catch (Exception e) {
            throw new RuntimeException("Error instantiating VCSRequestCondition: " + e.toString());
        }
		WORKFLOW_MANAGER = new WorkflowManager("/WorkflowCollection.xml", packages);
		WORKFLOW_MANAGER.init();
		EXECUTOR = VThreadPoolFactory.make("VVServletExecutor");
	}
	
	public static boolean isDMRequest(VRequest request) {
		boolean isDM = false;
		String ver = VVServletUtil.getVVSRequestVersion(request);
        if (ver != null) {
        	// For example, "2.1" parses to 2.1, which is at least 2.0, so the result is true;
        	// "1.9" gives false, a missing version gives false, and non-numeric text throws
        	// NumberFormatException.
        	Double verD = Double.parseDouble(ver);
        	if (verD >= MIN_DM_PROTOCOL_VERSION) {
        		isDM = true;
        	}
        }
        return isDM;
	}
	
}
