/*
 * Runs the edit-task dialog. fill adds reminder values once an id is known. When one task is
 * found, foundUniqueTask compares the requested new values with the task's current ones. If none
 * differ, it prompts with the no-changes template and shows the task; otherwise it passes control
 * to the superclass. The confirmation template previews a new Task built from the requested values
 * laid over the old ones.
 */
package com.belviren.dialog.manager.model;

import com.belviren.dialog.DMContext;
import com.belviren.dialog.event.model.Task;
import com.belviren.dialog.event.model.TaskResolvedEvent;
import com.belviren.dialog.model.IForm;
import com.belviren.dialog.state.model.CompletedQuery;

import java.util.Collections;

/**
 * Manage an edit task form.
 *
 */
public class TaskEditTaskFormManager extends TaskEditTaskFormManagerBase {

	/**
	 * Slot names for the requested new values; the reminder slots are used under their plain
	 * names.
	 */
	private static final String SLOT_NEW_COMPLETE = "newcomplete";
	private static final String SLOT_NEW_DATE = "newdate";
	private static final String SLOT_NEW_TITLE = "newtitle";
	
	public void fill(DMContext context, IForm form) {
		super.fill(context, form);
		// A null value in the id slot means no task has been picked yet, so no reminder fill
		// happens.
		if (form.getSlot("id").getValue() != null) {
			/*
			 * The id slot has been filled, so we want to make sure that the
			 * reminder date and time are in the form.
			 */
			reminderFill(context, form);
		}
	}
	
	protected void foundUniqueTask(DMContext context, IForm form, Task task) {
		deactivateConstraintSlots(form);

		IForm newTitleSlot = form.getSlot(SLOT_NEW_TITLE);
		IForm newDateSlot = form.getSlot(SLOT_NEW_DATE);
		IForm newCompleteSlot = form.getSlot(SLOT_NEW_COMPLETE);
		IForm reminderDateSlot = form.getSlot("reminder_date");
		IForm reminderTimeSlot = form.getSlot("reminder_time");

		// Runs before the comparisons below, so the reminder slots are checked after they are
		// filled.
		reminderFill(context, form);

		// Uses |= rather than ||, so isChangeOrClear runs on all five slots even after an earlier
		// one reports a change.
		boolean anyChanges = false;
		anyChanges |= isChangeOrClear(newTitleSlot, task.getTitle());
		anyChanges |= isChangeOrClear(newDateSlot, task.getDate());
		anyChanges |= isChangeOrClear(newCompleteSlot, task.getComplete());
		anyChanges |= isChangeOrClear(reminderDateSlot, task.getReminderDate());
		anyChanges |= isChangeOrClear(reminderTimeSlot, task.getReminderTime());

		// All five checks returned false, so the user is told nothing would change and shown the
		// task as it stands.
		if (!anyChanges) {
			context.addPromptGoal(getNoChangesTemplate(), form, getFieldId(),
					true);
			addTaskShowGoal(context, Collections.singletonList(task));
		} else {
			// At least one slot differs from the task, so the normal unique-task handling goes
			// ahead.
			super.foundUniqueTask(context, form, task);
		}
	}

	@Override
	protected IForm confirmationTemplateForm(DMContext context, IForm form) {
		String id = form.get("id");
		if (id != null) {
			CompletedQuery completedQuery = fetchCompletedQuery(context, form);
			// The cast expects a TaskResolvedEvent; a null event leads to the plain copy at the
			// end.
			TaskResolvedEvent results = (TaskResolvedEvent) completedQuery
					.getQueryEvent();
			if (results != null) {
				for (Task task : results.getTasks()) {
					if (id.equals(task.getId())) {
						/*
						 * Found the task with the form's id.
						 */
						return confirmationTemplateForm(context, form, task);
					}
				}
			}
		}
		return form.copy();
	}

	private IForm confirmationTemplateForm(DMContext context, IForm form,
			Task taskIn) {
		// A fresh Task leaves the resolved one untouched. override picks between each form value
		// and the task's current value. The reminder-set flag is copied as is, and no id is set on
		// the preview.
		Task task = new Task();
		task.setTitle(override(form.get(SLOT_NEW_TITLE), taskIn.getTitle()));
		task.setDate(override(form.get(SLOT_NEW_DATE), taskIn.getDate()));
		task.setReminderDate(override(form.get("reminder_date"), taskIn.getReminderDate()));
		task.setReminderTime(override(form.get("reminder_time"), taskIn.getReminderTime()));
		task.setComplete(override(form.get(SLOT_NEW_COMPLETE), taskIn.getComplete()));
		task.setReminderSet(taskIn.getReminderSet());
		// The preview task goes into a copy of the form, not the caller's form.
		IForm templateForm = form.copy();
		addTasksToTemplateForm(context, templateForm, Collections
				.singletonList(task));
		return templateForm;
	}

}
