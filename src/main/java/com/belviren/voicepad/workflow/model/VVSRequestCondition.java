/*
 * Adds VVS-specific checks on top of RequestCondition. The constructor puts two evaluators in the
 * inherited list, which RequestCondition.evaluateConditions runs before its field checks. The
 * three-argument overload first tests LicenseClass and FeatureLevel against a LicenseInfo, then
 * delegates to that two-argument check.
 */
package com.belviren.voicepad.workflow.model;

import com.belviren.common.log4j.VLogger;
import com.belviren.voicepad.model.LicenseInfo;
import com.belviren.voicepad.vvs.VVServletUtil;
import com.belviren.voicepad.workflow.WorkflowManager;
import com.belviren.voicepad.model.VRequest;

/**
 * Represents a condition that must be satisfied by a request for a rule to be satisfied.
 */
public class VVSRequestCondition extends VVSRequestConditionBase {
	
	private static final VLogger ivLogger = VLogger.getLogger(VVSRequestCondition.class);
	
    public VVSRequestCondition() {
		super();
		// Order matters only for short-circuiting: evaluateConditions stops at the first evaluator
		// that rejects.
		evaluators.add(new MinVvsVersionEvaluator(this));
		evaluators.add(new AutoTagEvaluator(this));
	}
    
	@Override
	public boolean evaluateConditions_old(String servletName, VRequest vRequest) {
		boolean result = false;

        if (getMinVVSVersion() != null) {
            String vvsVersion = VVServletUtil.getVVSRequestVersion(vRequest);
            ivLogger.trace("Evaluating MinVVSVersion: expected " + getMinVVSVersion() + " or higher, found " + vvsVersion);
            // compareVersions pads the shorter version with zeros, so request version 2.1 against
            // minimum 2.1.0 gives 0 and passes, while 2.0.9 gives -1 and fails.
            if (vvsVersion == null || WorkflowManager.compareVersions(vvsVersion, getMinVVSVersion()) < 0)
                return result;
        }
        
        if (getAutoTag() != null) {
        	Boolean doAutoTag = VVServletUtil.getAutoTag(vRequest);
        	ivLogger.trace("Evaluating AutoTag: expected " + getAutoTag() + ", found " + doAutoTag.toString());
        	if (!getAutoTag().equals(doAutoTag))
        		return result;
        }

        // The inherited check runs the evaluator list too, so the version and AutoTag tests are
        // repeated there.
        result = super.evaluateConditions(servletName, vRequest);
		return result;
	}

	public boolean evaluateConditions(String servletName, LicenseInfo license, VRequest vRequest) {
        if (getLicenseClass() != null) {
            // A null license counts as a missing value, so any set LicenseClass rejects the
            // request.
            String effectiveLicenseClass = (license != null) ? license.getEffectiveLicenseClass() : null;
            ivLogger.trace("Evaluating LicenseClass: expected " + getLicenseClass() + ", found " + effectiveLicenseClass);
            if (effectiveLicenseClass == null || !matchesRegexIgnoreCase(getLicenseClass(), effectiveLicenseClass))
                return false;
        }
        
        if (getFeatureLevel() != null) {
            Integer featureLevel = (license != null) ? license.getEffectiveFeatureLevel() : null;
            ivLogger.trace("Evaluating FeatureLevel: expected " + getFeatureLevel() + ", found " + featureLevel);
            if (featureLevel == null || featureLevel.intValue() != Integer.valueOf(getFeatureLevel().intValue()).intValue())
                return false;
        }

		return evaluateConditions(servletName, vRequest);
	}
    
}
