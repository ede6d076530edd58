/*
 * Workflow condition check that passes a request only when its X-vvs version is at least the
 * minimum set on the condition. With no minimum set, every request passes.
 */
package com.belviren.voicepad.workflow.model;

import com.belviren.voicepad.vvs.VVServletUtil;
import com.belviren.voicepad.workflow.WorkflowManager;
import com.belviren.workflow.model.EvaluatorInterface;
import com.belviren.voicepad.model.VRequest;

import java.io.Serializable;

import org.apache.log4j.Logger;

public class MinVvsVersionEvaluator implements EvaluatorInterface, Serializable {
	
	private static final long serialVersionUID = -4912740723471495724L;
	private static final Logger ivLogger = Logger.getLogger(MinVvsVersionEvaluator.class);
	
	private VVSRequestCondition condition;
	
	public MinVvsVersionEvaluator(RequestCondition condition) {
		// The cast throws ClassCastException when the condition is not a VVSRequestCondition.
		this.condition = (VVSRequestCondition) condition;
	}

	@Override
	public boolean evaluate(String servletName, VRequest vRequest) {
		if (condition.getMinVVSVersion() != null) {
            String vvsVersion = VVServletUtil.getVVSRequestVersion(vRequest);
            ivLogger.trace("Evaluating MinVVSVersion: expected " + condition.getMinVVSVersion() + " or higher, found " + vvsVersion);
            // Fails when the header or its version is missing, or when compareVersions returns a
            // negative value, meaning the found version is below the minimum.
            if (vvsVersion == null || WorkflowManager.compareVersions(vvsVersion, condition.getMinVVSVersion()) < 0)
                return false;
        }
        return true;
	}

}
