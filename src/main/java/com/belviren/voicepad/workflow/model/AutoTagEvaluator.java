/*
 * Checks one request against the AutoTag setting of a VVSRequestCondition: an unset setting
 * accepts every request, and a set one accepts only when it equals the flag VVServletUtil reads
 * from the request.
 */
package com.belviren.voicepad.workflow.model;

import com.belviren.voicepad.vvs.VVServletUtil;
import com.belviren.workflow.model.EvaluatorInterface;
import com.belviren.voicepad.model.VRequest;

import java.io.Serializable;

import org.apache.log4j.Logger;

public class AutoTagEvaluator implements EvaluatorInterface, Serializable {
	
	private static final long serialVersionUID = -8377029747547149369L;
	private static final Logger ivLogger = Logger.getLogger(AutoTagEvaluator.class);
	
	private VVSRequestCondition condition;
	
	public AutoTagEvaluator(RequestCondition condition) {
		// The argument must be a VVSRequestCondition, or the cast throws ClassCastException.
		this.condition = (VVSRequestCondition) condition;
	}

	@Override
	public boolean evaluate(String servletName, VRequest vRequest) {
		if (condition.getAutoTag() != null) {
			Boolean doAutoTag = VVServletUtil.getAutoTag(vRequest);
			ivLogger.trace("Evaluating AutoTag: expected " + condition.getAutoTag() + ", found " + doAutoTag.toString());
			if (!condition.getAutoTag().equals(doAutoTag))
				return false;
		}
		return true;
	}
}
