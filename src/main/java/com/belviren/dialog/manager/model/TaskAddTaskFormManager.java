/*
 * Adds a single task. Fill settles the reminder slots and a due date, and the confirmation prompt
 * shows the pending task as a one-entry task_list.
 */
package com.belviren.dialog.manager.model;

import com.belviren.dialog.DMContext;
import com.belviren.dialog.event.model.Task;
import com.belviren.dialog.model.IForm;

import java.util.Collections;

public class TaskAddTaskFormManager extends TaskAddTaskFormManagerBase {

    @Override
    public void fill(DMContext context, IForm form) {
        super.fill(context, form);
        // The order matters. reminderFill can derive the reminder date from a reminder time, and
        // defaultDueDate runs afterwards so it can copy that date into an empty due date.
        reminderFill(context, form);
        defaultDueDate(context, form);
    }

    /**
     * Keeps a due date that is already set; otherwise it copies the reminder date, or failing that
     * uses the client's current date. The date and reminder_date slots must exist.
     */
    protected void defaultDueDate(DMContext context, IForm form) {
        IForm dueDateSlot = form.getSlot(SLOT_DATE);
        if (dueDateSlot.getValue() == null) {
            IForm rdSlot = form.getSlot(SLOT_TASK_REMINDER_DATE);
            if (rdSlot.getValue() == null) {
                dueDateSlot.setValue(context.getClientDateTime().getDate());
            } else {
                dueDateSlot.setValue(rdSlot.getValue());
            }
        }
    }

    @Override
    protected IForm confirmationTemplateForm(DMContext context, IForm form) {
        Task task = new Task();

        task.setTitle(form.get(SLOT_TASK_TITLE));
        task.setDate(form.get(SLOT_TASK_DATE));

        task.setReminderDate(form.get(SLOT_TASK_REMINDER_DATE));
        task.setReminderTime(form.get(SLOT_TASK_REMINDER_TIME));
        task.setComplete(false);

        // The task_list slot is added to this copy, not to form.
        IForm templateForm = form.copy();
        addTasksToTemplateForm(context, templateForm, Collections.singletonList(task));

        return templateForm;
    }

}
