package com.belviren.dialog.manager.model;

import com.google.common.base.Splitter;
import com.google.common.collect.Iterables;
import com.belviren.common.log4j.VLogger;
import com.belviren.dialog.DMContext;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Decides whether the current incoming event should be permitted to go through
 * to a Task.
 */
public class Passthrough extends PassthroughBase {
	private static final VLogger logger = VLogger.getLogger(Passthrough.class);

	private static final Splitter COMMA_SPLITTER = Splitter.on(',').trimResults().omitEmptyStrings();
	private static final Splitter EQUALS_SPLITTER = Splitter.on('=').trimResults().omitEmptyStrings();

	private Set<String> fieldIdSet = new HashSet<String>();
	private Set<String> parseTypeSet = new HashSet<String>();

	private List<Capability> capabilityList = new ArrayList<Capability>();

	public void postDeserialize() {
		for (String fieldId : COMMA_SPLITTER.split(getFieldIds())) {
			fieldIdSet.add(fieldId);
		}

		for (String parseType : COMMA_SPLITTER.split(getParseTypes())) {
			parseTypeSet.add(parseType);
		}

		String capabilities = getCapabilities();
		if (capabilities != null) {
			for (String expression : COMMA_SPLITTER.split(capabilities)) {
				String[] items = Iterables.toArray(EQUALS_SPLITTER.split(expression), String.class);
				if (items.length == 2) {
					capabilityList.add(new Capability(items[0], items[1]));
				} else {
					logger.warn("bad Passthrough capability expression '" + expression + "' -- ignoring");
				}
			}
		}
	}

	/**
	 * Returns whether this Passthrough is appropriate to the current state of
	 * the DMContext: matches the current active-parse-type and incoming-field-id
	 * values, and any of the capabilities provided for this Task in its
	 * DMContext (if any are configured).
	 *
	 * @param context the dialog context to check
	 * @return true if a DMContext state matches this Passthrough configuration
	 */
	public boolean matches(DMContext context) {
		String fieldId = context.getIncomingFieldId();
		String parseType =context.getActiveParse().getType();

		if (fieldId == null || parseType == null
				|| !fieldIdSet.contains(fieldId) || !parseTypeSet.contains(parseType)) {
			return false;
		}
		else if (capabilityList.isEmpty()) {
			return true;
		}

		for (Capability capability : capabilityList) {
			String value = context.getCapabilityValue(capability.key);
			if (capability.matches(value)) {
				return true;
			}
		}

		return false;
	}

	private static class Capability implements Serializable {
		private static final long serialVersionUID = 2490651937185757455L;

		String key;
		Pattern valuePattern;

		Capability(String key, String valuePattern) {
			this.key = key;
			if (valuePattern != null) {
				this.valuePattern = Pattern.compile(valuePattern);
			}
		}

		boolean matches(String value) {
			return value != null && valuePattern.matcher(value).matches();
		}

		@Override
		public String toString() {
			return key +  '=' + valuePattern;
		}
	}
}
