package com.belviren.dialog.manager.model;

import com.belviren.dialog.DMContext;
import com.belviren.dialog.event.model.ActionCancelledEvent;
import com.belviren.dialog.event.model.ActionCompletedEvent;
import com.belviren.dialog.event.model.ActionConfirmedEvent;
import com.belviren.dialog.event.model.ActionFailedEvent;
import com.belviren.dialog.event.model.ActionNluEvent;
import com.belviren.dialog.event.model.ContentChangedEvent;
import com.belviren.dialog.event.model.Event;
import com.belviren.dialog.model.IForm;

/**
 * Base form manager for tasks.
 * 
 */
public class TaskFormManager extends TaskFormManagerBase {

	/**
	 * The state key that stores the field id to return to on task exit.
	 */
	protected final static String KEY_RESTORE_FIELDID = "RestoreFieldId";

	public void startTask(DMContext context, IForm form) {
		context.setContactClearCache(true);
		/*
		 * Remember the incoming field id so that it can be restored when the
		 * task exits. The field id is restored in exitSetFieldId().
		 */
		storeRestoreFieldId(context, context.getIncomingFieldId());
	}

	public void storeRestoreFieldId(DMContext context, String fieldId) {
		if (getRestoreFieldId() && fieldId != null) {
			context.getState().setKeyValue(KEY_RESTORE_FIELDID, fieldId);
		}
	}

	public void cleanUpTask(DMContext context, IForm form) {
		context.getState().removeKeyValue(KEY_RESTORE_FIELDID);
	}
	
	/**
	 * Remove this task's form from its parent.
	 */
	protected void removeTask(IForm form) {
		form.getParent().removeSlot(form.getName());
	}
	
	/**
	 * Prompt the top of the tree, if the top manager asks for it; otherwise
	 * just switch to its field id.
	 */
	protected void maybeIssueTopPrompt(DMContext context, IForm form) {
		TopFormManager topManager = (TopFormManager) getTop();
		if (topManager.getTopPromptAfterFailure()) {
			IForm topForm = form.getTop();
			topManager.prompt(context, topForm);
		} else {
			context.setFieldId(topManager.getFieldId());
		}

	}

	@Override
	public void processEvent(DMContext context, IForm form, Event event) {
		if (event instanceof ActionConfirmedEvent) {
			processActionConfirmedEvent(context, form,
					(ActionConfirmedEvent) event);
		} else if (event instanceof ActionCancelledEvent) {
			processActionCancelledEvent(context, form,
					(ActionCancelledEvent) event);
		} else if (event instanceof ActionCompletedEvent) {
			processActionCompletedEvent(context, form,
					(ActionCompletedEvent) event);
		} else if (event instanceof ActionFailedEvent) {
			processActionFailedEvent(context, form, (ActionFailedEvent) event);
		} else if (event instanceof ContentChangedEvent) {
			processContentChangedEvent(context, form,
					(ContentChangedEvent) event);
		} else if (event instanceof ActionNluEvent) {
    		processActionNluEvent(context, form, (ActionNluEvent)event);
		} else {
			/*
			 * Unhandled events can be handled by the controlling FormManager.
			 */
			super.processEvent(context, form, event);
		}

	}

	private void processActionConfirmedEvent(DMContext context, IForm form,
			ActionConfirmedEvent event) {
		doExecuteTask(context, form);
		context.setNeedRecognition(false);
	}

	private void processActionCancelledEvent(DMContext context, IForm form,
			ActionCancelledEvent event) {
		doCancelTask(context, form);
		context.setNeedRecognition(false);
	}

	private void processActionCompletedEvent(DMContext context, IForm form,
			ActionCompletedEvent event) {
		String template = getActionCompletedTemplate();
		if (template != null) {
			context.addPromptGoal(template, confirmationTemplateForm(context,
					form), null, false);
		}
		context.setActiveForm(form.getParent());
		exitSetFieldId(context);

		removeTask(form);
		context.setNeedRecognition(false);
	}

	private void processActionFailedEvent(DMContext context, IForm form,
			ActionFailedEvent event) {
		TopFormManager topManager = (TopFormManager) getTop();
		boolean promptTop = !getRestoreFieldId()
				&& topManager.getTopPromptAfterFailure();

		String template = getActionFailedTemplate();
		if (template != null) {
			event.getReason();
			context.addPromptGoal(template, confirmationTemplateForm(
					context, form), null, false);
		}
		IForm parentForm = form.getParent();
		removeTask(form);
		/*
		 * Lastly we want to make sure that the top prompt runs, if it's
		 * configured for that.
		 */
		if (promptTop) {
			getParent().prompt(context, parentForm);
		}
		context.setActiveForm(parentForm);

		exitSetFieldId(context);

		context.setNeedRecognition(false);
	}

	private void processContentChangedEvent(DMContext context, IForm form,
			ContentChangedEvent event) {
		IForm slot = form.getSlot(event.getKey());
		if (slot == null) {

			logger.warn("cannot find slot for "
					+ "ContentChangedEvent Key='" + event.getKey()
					+ "' -- ignoring");

		} else {
			String value = event.getValue().trim();
			if (value.length() == 0) {
		        IFormManager slotManager = getSlot(event.getKey());
		        clearAndUpdateCompleteness(slotManager, slot);
			} else {				
			    slot.setValue(value);
			}
		}
	}
	
	/**
	 * Clear the slot with the provided manager and update completeness. If
	 * Required, go up the chain until you find the 'top' Slot that isn't
	 * Required or there is no parent Slot.
	 */
	private void clearAndUpdateCompleteness(IFormManager manager, IForm form) {
		while (manager != null) {
			if (logger.isDebugEnabled()) {
				logger.debug("clearing " + manager.getName());
			}
			form.setValue(null);
			form.setComplete(false);
			if (!manager.isRequired()) {
				break;
			}
			manager = manager.getParent();
		    form = form.getParent();
		}
	}

	@Override
	protected void exitSetFieldId(DMContext context) {
		String fieldId;
		if (getRestoreFieldId()) {
			/*
			 * Return to the field id stored by storeRestoreFieldId().
			 */
			fieldId = context.getState().getKeyValue(KEY_RESTORE_FIELDID);
			context.getState().removeKeyValue(KEY_RESTORE_FIELDID);
		} else {
			/*
			 * No field id to restore, so just take the parent's field id.
			 */
			fieldId = getParent().getFieldId();
		}

		context.setFieldId(fieldId);
	}

	@Override
	protected void executeSetFieldId(DMContext context) {
		/*
		 * When restoring the field id, leave it alone here.
		 */
		if (!getRestoreFieldId()) {
			/*
			 * No field id to restore, so just take the parent's field id.
			 */
			String fieldId = getParent().getFieldId();
			context.setFieldId(fieldId);
		}
	}

	protected void sendIncompleteWidget(DMContext context, IForm form) {
        context.addTaskGoal(getName(), false, false, form);		
	}
	
	protected void convertTask(DMContext context, IForm form, String newTaskName) {
		/*
		 * Let the top manager replace this task with the named one.
		 */
		TopFormManager topConfig = (TopFormManager) getParent();
		topConfig.convertTask(context, form.getParent(), form, newTaskName);
	}


}
