/*
 * Copies up to three optional turn parameters from an action into the dialog listener: a field ID,
 * the current action name and the parse type.
 */
package com.belviren.core.internal.dialogmanager.vvs.handlers;

import com.belviren.core.internal.dialogmanager.DialogDataType;
import com.belviren.core.internal.dialogmanager.DialogFieldID;
import com.belviren.core.internal.dialogmanager.util.VLActionUtil;
import com.belviren.core.internal.dialogmanager.vvs.VVSActionHandler;
import com.belviren.core.internal.dialogmanager.vvs.VVSActionHandlerListener;
import com.belviren.core.internal.util.StringUtils;
import com.belviren.sdk.recognition.VLAction;

/**
 * 
 * Captures turn parameters,
 * 
 * e.g., "fieldid", "ParseType" and "ActionName"
 * 
 */
public class SetTurnParamsHandler extends VVSActionHandler {

	@Override
	public boolean executeAction(VLAction action,
			VVSActionHandlerListener actionHandlerListener) {
		
		super.executeAction(action, actionHandlerListener);
		
		String fieldName = VLActionUtil.getParamString(action, "fieldid", false);
		// Each parameter is applied only when it has non-whitespace text, so an absent or blank
		// one leaves whatever an earlier turn stored unchanged.
		if (!StringUtils.isNullOrWhiteSpace(fieldName)) {
			// The raw string is converted to a DialogFieldID and set directly on the listener
			// rather than stored as dialog state.
			DialogFieldID fieldId = DialogFieldID.buildFromString(fieldName);
			actionHandlerListener.setFieldId(fieldId);
		}

		String actionName = VLActionUtil.getParamString(action, "ActionName", false);
		if (!StringUtils.isNullOrWhiteSpace(actionName)) {
			actionHandlerListener.storeState(DialogDataType.CURRENT_ACTION, actionName);
		}

		String parseType = VLActionUtil.getParamString(action, "ParseType", false);
		if (!StringUtils.isNullOrWhiteSpace(parseType)) {
			actionHandlerListener.storeState(DialogDataType.PARSE_TYPE, parseType);
		}
		
		return false;
	}

}
