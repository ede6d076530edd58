/*
 * Builds the confirmation template form for deleting a task. When the form's id slot is set, it
 * scans the tasks resolved by the completed query for one with that id. It returns a copy of the
 * form with only that task added, or a plain copy if no task matches.
 */
package com.belviren.dialog.manager.model;

import com.belviren.dialog.DMContext;
import com.belviren.dialog.event.model.Task;
import com.belviren.dialog.event.model.TaskResolvedEvent;
import com.belviren.dialog.model.IForm;
import com.belviren.dialog.state.model.CompletedQuery;

import java.util.Collections;

/**
 * Manage deleting a task.
 *
 */
public class TaskDeleteTaskFormManager extends TaskDeleteTaskFormManagerBase {

    @Override
    protected IForm confirmationTemplateForm(DMContext context, IForm form) {
        String id = form.get("id");
        if (id != null) {
            CompletedQuery completedQuery = fetchCompletedQuery(context, form);
            // The cast expects the query event to be a TaskResolvedEvent; a null event skips the
            // scan.
            TaskResolvedEvent results = (TaskResolvedEvent) completedQuery
                    .getQueryEvent();
            if (results != null) {
                // The first task whose id equals the slot value wins, and later duplicates are
                // ignored.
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
        // Reached when the id is unset, there is no event, or nothing matches, for example id "7"
        // against tasks "3" and "5".
        return form.copy();
    }

    private IForm confirmationTemplateForm(DMContext context, IForm form,
                                                   Task task) {
        // Adding the task to a copy leaves the caller's form free of template data.
        IForm templateForm = form.copy();
        addTasksToTemplateForm(context, templateForm, Collections
                .singletonList(task));
        return templateForm;
    }

}
