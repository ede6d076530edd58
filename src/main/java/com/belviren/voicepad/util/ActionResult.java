/*
 * Carries one action to run, chosen by a tag or a rule: its name, optional if and else clauses,
 * and name/value parameters added after construction. The action type is set once by the
 * constructor and never changed by the getters.
 */
package com.belviren.voicepad.util;

import com.belviren.voicepad.model.VLActionResult;
import com.belviren.voicepad.tagtoaction.model.Action;
import com.belviren.voicepad.tagtoaction.model.LocalServerAction;

import java.util.HashMap;
import java.util.Map;

public class ActionResult implements VLActionResult {
	private VLActionResult.ActionType ivActionType;
	private Map<String,String> ivParameters = new HashMap<String,String>();
	private String ivName;
	private String ivIfClause;
	private String ivElseClause;
	private Action ivAction;

	public ActionResult(String name, String ifClause, String elseClause) {
		ivName = name;
		ivIfClause = ifClause;
		ivElseClause = elseClause;

		// Type comes from ActionUtil's name lookup, so "FetchContent" gives SERVER and any other
		// name gives CLIENT.
		ivActionType = ActionUtil.getActionTypeForName(name);
	}

	public ActionResult(String name) {
		this(name, null, null);
	}

	public ActionResult(Action action) {
		this(action.getName(), action.getIf(), action.getElse());
		// The Action reference stays null for the name-only constructors.
		ivAction = action;

		// Runs after this(...) has set the name-based type, so a LocalServerAction always ends as
		// LOCAL_SERVER whatever its name.
		if (action instanceof LocalServerAction) {
			ivActionType = VLActionResult.ActionType.LOCAL_SERVER;
		}
	}

	public String getName() {
		return ivName;
	}

	public void addParameter(String name, String value) {
		// A repeated name replaces the earlier value.
		ivParameters.put(name, value);
	}

	public Map<String,String> getParameters() {
		// Returns the live map, so changes made through it change this result.
		return ivParameters;
	}

	public VLActionResult.ActionType getActionType() {
		return ivActionType;
	}

	public String getIfClause() {
		return ivIfClause;
	}

	public String getElseClause() {
		return ivElseClause;
	}

	public Action getAction() {
		return ivAction;
	}
}
