package com.belviren.workflow.model;

import com.belviren.voicepad.model.VRequest;

import java.io.Serializable;

/**
 * One test of a request condition: true when the request passes it.
 */
public interface EvaluatorInterface extends Serializable {
	boolean evaluate(String servletName, VRequest vRequest);
}
