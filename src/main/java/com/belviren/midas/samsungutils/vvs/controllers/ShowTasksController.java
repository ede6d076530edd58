/*
 * Lets the user pick a task from a list of matches during a dialog. executeAction shows a choice
 * widget of task matches and registers this controller as its widget listener. When the user picks
 * an item, the widget delivers an intent to handleIntent, which maps it back to an id through the
 * same ChoiceListUtil and sends a ChoiceSelectedEvent for the current turn. The shared listUtil
 * field links the two calls, so the list must be shown before any selection can be resolved.
 */
package com.belviren.midas.samsungutils.vvs.controllers;

import android.content.Intent;

import com.belviren.core.internal.dialogmanager.Controller;
import com.belviren.core.internal.dialogmanager.DialogDataType;
import com.belviren.core.internal.dialogmanager.events.ChoiceSelectedEvent;
import com.belviren.core.internal.dialogmanager.util.DialogDataUtil;
import com.belviren.core.internal.dialogmanager.util.VLActionUtil;
import com.belviren.core.internal.dialogmanager.util.WidgetUtil;
import com.belviren.core.internal.dialogmanager.vvs.VVSActionHandlerListener;
import com.belviren.core.internal.dialogmanager.vvs.WidgetActionListener;
import com.belviren.core.internal.schedule.ScheduleTask;
import com.belviren.sdk.recognition.VLAction;

public class ShowTasksController extends Controller implements WidgetActionListener {

	/**
	 * Shared state: the list built in executeAction is what getIdOfSelection later reads the
	 * selected id from.
	 */
	private DialogDataUtil.ChoiceListUtil<ScheduleTask> listUtil = new DialogDataUtil.ChoiceListUtil<ScheduleTask>();
	
	@Override public boolean executeAction(VLAction action, VVSActionHandlerListener actionHandlerListener) {
		super.executeAction(action, actionHandlerListener); 
		
		// ListPosition actions skip the "choices" parameter lookup.
		if (!"ListPosition".equalsIgnoreCase(action.getName())) {
			VLActionUtil.getParamString(action, "choices", true);
		}
		
		// Passing this as the listener routes the widget's selection intents to handleIntent.
		listUtil.showChoiceListWidget(actionHandlerListener, action, DialogDataType.TASK_MATCHES, WidgetUtil.WidgetKey.ShowTaskChoices, WidgetUtil.WidgetKey.AddTask, this, null);
		
		return false;
	}
	
	@Override public void handleIntent(Intent intent, Object object) throws IllegalArgumentException {
		// Only the dialog manager's Choice action is accepted; any other action goes to
		// throwUnknownActionException.
		if (intent.getAction().equals("com.belviren.core.internal.dialogmanager.Choice")) {
			String id = listUtil.getIdOfSelection(intent);
			ChoiceSelectedEvent event = new ChoiceSelectedEvent(id);
			
			// The turn field, not declared here, ties the event to the current dialog turn.
			getListener().sendEvent(event, turn);
		} else {
			throwUnknownActionException(intent.getAction());
		}
	}


}
