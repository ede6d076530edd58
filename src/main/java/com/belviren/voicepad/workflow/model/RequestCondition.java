package com.belviren.voicepad.workflow.model;

import com.belviren.voicepad.model.VRequest;
import com.belviren.voicepad.workflow.WorkflowManager;
import com.belviren.workflow.model.EvaluatorInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents a condition that must be satisfied by a request for a rule to be satisfied.
 */
public class RequestCondition extends RequestConditionBase  {

	protected List<EvaluatorInterface> evaluators = new ArrayList<EvaluatorInterface>();

	/**
	 * A request meets the condition when every evaluator accepts it and every field that is set
	 * matches the request: the servlet name, the x-vlsoftware, x-vlclient and x-vlconfiguration
	 * header fields of the same names (regular expressions, case ignored) and the minimum software version.
	 */
	public boolean evaluateConditions(String servletName, VRequest vRequest) {
		for (EvaluatorInterface evaluator : evaluators) {
			if (!evaluator.evaluate(servletName, vRequest))
				return false;
		}
		if (getServletName() != null && (servletName == null || !matchesRegexIgnoreCase(getServletName(), servletName)))
			return false;
		if (getMinSoftwareVersion() != null) {
			String version = vRequest.parseVLHeaderField(VRequest.HEADER_XVL_SOFTWARE, "Version");
			if (version == null || WorkflowManager.compareVersions(version, getMinSoftwareVersion()) < 0)
				return false;
		}
		String software = VRequest.HEADER_XVL_SOFTWARE, client = VRequest.HEADER_XVL_CLIENT;
		return matches(vRequest, software, "Name", getSoftwareName())
				&& matches(vRequest, software, "AppChannel", getAppChannel())
				&& matches(vRequest, software, "AppID", getAppID())
				&& matches(vRequest, client, "DeviceCarrier", getDeviceCarrier())
				&& matches(vRequest, client, "DeviceCarrierCountry", getDeviceCarrierCountry())
				&& matches(vRequest, client, "DeviceMake", getDeviceMake())
				&& matches(vRequest, client, "DeviceModel", getDeviceModel())
				&& matches(vRequest, client, "DeviceOSName", getDeviceOSName())
				&& matches(vRequest, client, "DeviceOS", getDeviceOS())
				&& matches(vRequest, client, "DeviceID", getDeviceID())
				&& matches(vRequest, VRequest.HEADER_XVL_CONFIGURATION, "Language", getLanguage());
	}

	public boolean evaluateConditions_old(String servletName, VRequest vRequest) {
		return evaluateConditions(servletName, vRequest);
	}

	public boolean matchesRegexIgnoreCase(String regex, String value) {
		return value != null && value.matches("(?i)" + regex);
	}

	private boolean matches(VRequest vRequest, String header, String field, String regex) {
		return regex == null || matchesRegexIgnoreCase(regex, vRequest.parseVLHeaderField(header, field));
	}
}
