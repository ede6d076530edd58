/*
 * Works out which single task a form refers to from task query results, then completes the form.
 * complete() reads the stored query result: if there is none it clears the id and queries again,
 * if the form already holds an id it looks that id up, and otherwise it hands off to
 * processResults(). processResults() branches on the match count: it backs off and re-queries,
 * reports nothing found, takes the single hit, or asks the user to pick. Clicked choices and fresh
 * query results arrive through processEvent(), and every success path ends in foundUniqueTask().
 */
package com.belviren.dialog.manager.model;

import com.belviren.dialog.DMContext;
import com.belviren.dialog.event.model.ChoiceSelectedEvent;
import com.belviren.dialog.event.model.Event;
import com.belviren.dialog.event.model.Task;
import com.belviren.dialog.event.model.TaskResolvedEvent;
import com.belviren.dialog.goal.model.TaskQueryGoal;
import com.belviren.dialog.model.IForm;
import com.belviren.dialog.state.model.CompletedQuery;
import com.belviren.dialog.util.Which;

import java.util.List;

/**
 * Common base code between {@link TaskEditTaskFormManager} and
 * {@link TaskDeleteTaskFormManager}.
 *
 */
public class TaskDeleteEditBaseTaskFormManager extends
        TaskDeleteEditBaseTaskFormManagerBase {

    @Override
    protected void complete(DMContext context, IForm form) {
        CompletedQuery completedQuery = fetchCompletedQuery(context, form);
        TaskResolvedEvent results = (TaskResolvedEvent) completedQuery
                .getQueryEvent();
        // A missing query event leaves nothing to resolve the id against, so the stale id is
        // dropped before querying again.
        if (results == null) {
            /*
             * No query results. Clear the ID and do the query again.
             */
            form.getSlot("id").setValue(null);
            // Re-issues the same goal that produced the empty result.
            addTaskQueryGoal(context, form, completedQuery.getQueryGoal());
        } else {
            String id = form.get("id");
            if (id != null) {
                /*
                 * The form has an id. Look for it in the tasks.
                 */
                boolean matchFound = false;
                for (Task task : results.getTasks()) {
                    if (id.equals(task.getId())) {
                        matchFound = true;
                        foundUniqueTask(context, form, task);
                        break;
                    }
                }
                if (!matchFound) {
                    // The exception propagates before the active form is set below.
                    throw new RuntimeException("unmatched id: " + id);
                }
            } else {
                processResults(context, form, results);
            }
        }
        // Reached on every path except the unmatched-id exception, including after a new query
        // goal has been added.
        context.setActiveForm(form);
    }

    protected void processResults(DMContext context, IForm form,
                                  TaskResolvedEvent results) {
        int numMatches = results.getNumMatches();
        List<Task> tasks = results.getTasks();
        if (numMatches == 0) {
            // Nothing matched: relax the constraints and query again if
            // appropriate, otherwise report it and drop the task.
            if (getFullBackoff() && anyConstraints(form)) {
                // All constraints are relaxed at once, not one at a time, before the same query is
                // issued again.
                relaxAllConstraints(form);
                addTaskQueryGoal(context, form);
            } else {
                context.addPromptGoal(getNoneFoundTemplate(), form,
                                      getFieldId(), false);
                // cleanUpTask() removes the stored restore field id before the form leaves its
                // parent, so that state does not outlive the task.
                cleanUpTask(context, form);
                removeTask(form);
                maybeIssueTopPrompt(context, form);
            }

        } else if (numMatches == 1) {
            /*
             * We got a single result. Fill in the id with the one we found
             * and move on.
             */

            Task task = tasks.get(0);
            form.getSlot("id").setValue(task.getId());
            foundUniqueTask(context, form, task);

        } else {
            // We got multiple results back from the query. Offer the user a
            // choice.

            /*
             * First, check to see if they already picked one.
             */
            boolean needChoose = true;
            IForm choiceSlot = form.getSlot("choice");
            // The choice slot may not exist on this form, so a null slot means no earlier pick.
            if (choiceSlot != null && choiceSlot.getFilled()) {
                String choice = choiceSlot.getValue();
                // The pick is consumed here, so a later round of results cannot reuse it.
                choiceSlot.setValue(null);
                choiceSlot.setFilled(false);
                int choiceIndex = Which.selectChoice(getListPosition(context),
                                                     tasks.size(), true, false,
                                                     choice);
                // A negative index means the answer could not be mapped to a listed task, so the
                // user is prompted again below.
                if (choiceIndex >= 0) {
                    Task task = tasks.get(choiceIndex);
                    form.getSlot("id").setValue(task.getId());
                    foundUniqueTask(context, form, task);
                    needChoose = false;
                }
            }

            if (needChoose) {
                String fieldId = getChooseFieldId();
                if (fieldId == null) {
                    fieldId = getFieldId();
                }
                // Only the viewable part of the list is put on the prompt, but the choose goal
                // below receives every task.
                List<Task> visibleChoices = viewableSublist(context, tasks);
                // numMatches and tasks.size() go in as separate values because the reported match
                // count need not equal the number of tasks returned.
                IForm templateForm = setChoosePromptSlots(context, form, null, numMatches, tasks.size(), visibleChoices.size());
                addTasksToTemplateForm(context, templateForm, visibleChoices);
                context.addPromptGoal(getChooseTemplate(), templateForm,
                                      fieldId, true);
                addTaskChooseGoal(context, tasks);
            }
        }
    }

    @Override
    public void processEvent(DMContext context, IForm form, Event event) {
        if (event instanceof TaskResolvedEvent) {
            processTaskResolvedEvent(context, form, (TaskResolvedEvent) event);
        } else if (event instanceof ChoiceSelectedEvent) {
            processChoiceSelectedEvent(context, form, (ChoiceSelectedEvent) event);
        } else {
            super.processEvent(context, form, event);
        }
    }

    private void processTaskResolvedEvent(DMContext context, IForm form,
                                          TaskResolvedEvent event) {
        // The query is recorded as completed before the results are processed.
        context.setNeedRecognition(false);
        context.completeQuery(event, TaskQueryGoal.class);
        context.setActiveForm(form);
        processResults(context, form, event);
    }

    /**
     * Handle a result of clicking on a choice.
     */
    private void processChoiceSelectedEvent(DMContext context, IForm form,
                                            ChoiceSelectedEvent event) {
        String id = event.getChoiceUid();
        /*
         * When the user selects a particular choice we put the id of the task
         * into the form and treat it as the unique task.
         */
        TaskResolvedEvent resolvedEvent = fetchTaskResolvedEvent(context);
        boolean matchFound = false;
        for (Task task : resolvedEvent.getTasks()) {
            // With a null choice uid no task matches, so the exception below is thrown. The loop
            // does not stop at the first match.
            if (task.getId().equals(id)) {

                matchFound = true;
                form.getSlot("id").setValue(task.getId());
                foundUniqueTask(context, form, task);
            }
        }
        if (!matchFound) {
            throw new RuntimeException("no matching task id: " + id);
        }
    }

    /**
     * Make the form completed and move on.
     */
    protected void foundUniqueTask(DMContext context, IForm form, Task task) {
        deactivateConstraintSlots(form);
        form.setComplete(true);
        // This calls the superclass complete(), not the override above, so it does not re-read the
        // query.
        super.complete(context, form);
    }

    protected void deactivateConstraintSlots(IForm form) {
        for (String slotName : CONSTRAINT_SLOTS) {
            IForm slot = form.getSlot(slotName);
            // Constraint slots missing from this form are skipped.
            if (slot != null) {
                slot.setDisabled(true);
            }
        }
    }
}
