/*
 * Shared logic for task forms. Reminder handling first resolves the am/pm of the reminder time,
 * then fills a missing reminder date or time from the other. Task queries are built from the title
 * and date slots and posted to the context; when a goal clears the cache, the form's id slot is
 * emptied. Tasks are rendered into a task_list slot of numbered subforms for prompts. The
 * scrolling hooks page through the tasks carried by the completed query's event.
 */
package com.belviren.dialog.manager.model;

import com.belviren.dialog.DMContext;
import com.belviren.dialog.event.model.Task;
import com.belviren.dialog.event.model.TaskResolvedEvent;
import com.belviren.dialog.goal.model.QueryGoal;
import com.belviren.dialog.goal.model.TaskChooseGoal;
import com.belviren.dialog.goal.model.TaskQueryGoal;
import com.belviren.dialog.goal.model.TaskShowGoal;
import com.belviren.dialog.model.Form;
import com.belviren.dialog.model.IForm;
import com.belviren.dialog.state.model.CompletedQuery;
import com.belviren.dialog.util.DateTime;

import java.util.List;

public class TaskBaseTaskFormManager extends TaskBaseTaskFormManagerBase {
    protected static final String SLOT_CHOICE = "choice";
    /**
     * Form-level and per-task slot names share values: date and task date are both "date", the
     * reminder names pair up likewise, and both title names are "title".
     */
    protected static final String SLOT_DATE = "date";
    protected static final String SLOT_ID = "id";
    protected static final String SLOT_REMINDER_DATE = "reminder_date";
    protected static final String SLOT_REMINDER_TIME = "reminder_time";
    protected static final String SLOT_TASK_COMPLETE = "complete";
    protected static final String SLOT_TASK_DATE = "date";
    protected static final String SLOT_TASK_DATE_ALT = "date_alt";
    protected static final String SLOT_TASK_LIST = "task_list";
    protected static final String SLOT_TASK_REMINDER_DATE = "reminder_date";
    protected static final String SLOT_TASK_REMINDER_DATE_ALT = "reminder_date_alt";
    protected static final String SLOT_TASK_REMINDER_TIME = "reminder_time";
    protected static final String SLOT_TASK_TITLE = "title";
    protected static final String SLOT_TITLE = "title";
    protected static final String TIME_MIDNIGHT = "00:00";
    /**
     * The slots whose values narrow a task query; anyConstraints tests them and
     * relaxAllConstraints clears them.
     */
    protected static final String[] CONSTRAINT_SLOTS = {
        SLOT_TITLE, SLOT_DATE };

    /**
     * Am/pm resolution against the current time applies only when the reminder date is absent or
     * equals today's date as a string, so both must use the same date format. The forced default
     * step runs in every case.
     */
    protected void resolveReminderTimeAmPm(DMContext context, IForm form) {
        IFormManager timeSlotMgr = getSlot(SLOT_REMINDER_TIME);
        IForm timeSlot = form.getSlot(SLOT_REMINDER_TIME);
        DateTime clientDateTime = context.getClientDateTime();
        String currentDate = clientDateTime.getDate();
        String currentTime = clientDateTime.getTime();
        String reminderDate = form.get(SLOT_REMINDER_DATE);

        if (reminderDate == null || currentDate.equals(reminderDate)) {
            resolveAmPmAfter(timeSlotMgr, timeSlot, currentTime);
        }

        resolveAmPmForceDefault(timeSlotMgr, timeSlot);
    }

    /**
     * The reminder_date and reminder_time slots must exist. When both are set, or neither is,
     * nothing changes beyond the am/pm resolution.
     */
    protected void reminderFill(DMContext context, IForm form) {
        // Runs first so the time used below already has its am/pm settled.
        resolveReminderTimeAmPm(context, form);

        DateTime now = context.getClientDateTime();
        IForm dateSlot = form.getSlot(SLOT_REMINDER_DATE);
        String date = dateSlot.getValue();
        IForm timeSlot = form.getSlot(SLOT_REMINDER_TIME);
        String time = timeSlot.getValue();

        // Time only: the date is taken from the moment fromDateAndTime builds out of now and the
        // time, moved one day on when that moment is before now.
        if (time != null && date == null) {
            DateTime dt = DateTime.fromDateAndTime(now, null, time);
            if (dt.isBefore(now)) {
                dt = dt.addDays(1);
            }
            date = dt.getDate();
            dateSlot.setValue(date);
        } else if (date != null && time == null) {
            time = getDefaultReminderTime();
            timeSlot.setValue(time);
            DateTime dt = DateTime.fromDateAndTime(now, date, time);
            if (dt.isBefore(now)) {
                dt = dt.addDays(1);
                date = dt.getDate();
                dateSlot.setValue(date);
            }
        }
    }

    protected TaskQueryGoal buildTaskQueryGoal(DMContext context, IForm form) {
        DateTime now = context.getClientDateTime();
        TaskQueryGoal goal = new TaskQueryGoal();
        goal.setTitle(form.get(SLOT_TITLE));
        /*
         * a single date covers that whole day; a range runs from the start
         * of its first day (no earlier than the start of today) to the end
         * of its last day
         */
        String dateValue = form.get(SLOT_DATE);
        // With no date value, the query asks for undated tasks and sets no range.
        if (dateValue == null) {
            goal.setMatchUndated(true);
        } else {
            DateTime start = null;
            DateTime end = null;
            if (DateSlotManager.isRange(dateValue)) {
                String[] rangeDates = DateSlotManager.splitRange(dateValue);
                start = DateTime.fromDateAndTime(now, rangeDates[0], TIME_MIDNIGHT);
                // Only a range start is clamped; a past single date still covers its whole day.
                // Example: a range from yesterday to tomorrow runs from the start of today to the
                // end of tomorrow.
                if (start.isBefore(now)) {
                    start = now.startOfDay();
                }
                end = DateTime.fromDateAndTime(now, rangeDates[1], TIME_MIDNIGHT);
                end = end.endOfDay();
            } else {
                start = DateTime.fromDateAndTime(now, dateValue, TIME_MIDNIGHT);
                end = start.endOfDay();
            }
            goal.setRangeStart(start.getDateTime());
            goal.setRangeEnd(end.getDateTime());
            goal.setMatchUndated(false);
        }

        int limit = getLimit();
        // A Limit of 0 leaves the count unset on the goal.
        if (limit != 0) {
            goal.setCount(new Integer(limit));
        }

        // Every goal built here clears the cache, so posting it through addTaskQueryGoal also
        // empties the id slot.
        goal.setClearCache(true);

        return goal;
    }

    protected void addTaskQueryGoal(DMContext context, IForm form) {
        TaskQueryGoal taskQueryGoal = buildTaskQueryGoal(context, form);
        addTaskQueryGoal(context, form, taskQueryGoal, taskQueryGoal.getClearCache());

        clearIdIfClearCache(form, taskQueryGoal);
    }

    protected static void addTaskQueryGoal(DMContext context, IForm form, QueryGoal queryGoal) {
        addTaskQueryGoal(context, form, queryGoal, queryGoal.getClearCache());
    }

    /**
     * The clearCache argument goes only to the context; whether the id slot is cleared depends on
     * the goal's own flag.
     */
    protected static void addTaskQueryGoal(DMContext context, IForm form, QueryGoal queryGoal, boolean clearCache) {
        context.addQueryGoal(queryGoal, clearCache);

        clearIdIfClearCache(form, queryGoal);
    }

    /**
     * Does nothing when the goal keeps its cache or the form has no id slot.
     */
    protected static void clearIdIfClearCache(IForm form, QueryGoal qg) {
        if (qg.getClearCache()) {
            IForm idSlot = form.getSlot(SLOT_ID);
            if (idSlot != null) {
                idSlot.setValue(null);
            }
        }
    }

    /**
     * Returns on the first constraint slot that is present with a non-null value; the filled flag
     * is not consulted.
     */
    protected static boolean anyConstraints(IForm form) {
        for (String name : CONSTRAINT_SLOTS) {
            if (slotIsSet(form, name)) {
                if (logger.isDebugEnabled()) {
                    logger.debug("slot " + name + " is set");
                }
                return true;
            }
        }
        return false;
    }

    protected static void relaxAllConstraints(IForm form) {
        if (logger.isDebugEnabled()) {
            logger.debug("relaxing all constraints");
        }
        for (String name : CONSTRAINT_SLOTS) {
            setSlotValue(form, name, null);
        }
    }

    /**
     * A missing slot counts as not set.
     */
    static boolean slotIsSet(IForm form, String name) {
        IForm slot = form.getSlot(name);
        return slot != null && slot.getValue() != null;
    }

    protected static TaskResolvedEvent fetchTaskResolvedEvent(DMContext context) {
        return (TaskResolvedEvent)context.fetchQueryEvent(TaskResolvedEvent.class);
    }

    /**
     * Both goal helpers append all the given tasks to a new goal's choices and add that goal to
     * the context.
     */
    protected static void addTaskChooseGoal(DMContext context, List<Task> tasks) {
        TaskChooseGoal taskChooseGoal = new TaskChooseGoal();
        taskChooseGoal.getChoices().addAll(tasks);
        context.addGoal(taskChooseGoal);
    }

    protected static void addTaskShowGoal(DMContext context, List<Task> choices) {
        TaskShowGoal taskShowGoal = new TaskShowGoal();
        taskShowGoal.getChoices().addAll(choices);
        context.addGoal(taskShowGoal);
    }

    /**
     * Each task subform is named by the count of entries already in task_list, so the names run
     * "0", "1" and so on in list order. task_list is attached to form before it is filled.
     */
    protected static void addTasksToTemplateForm(DMContext context, IForm form, List<Task> choices) {
        Form taskListForm = new Form();
        taskListForm.setName(SLOT_TASK_LIST);
        form.addSlot(taskListForm);
        for (Task task : choices) {
            Form taskForm = new Form();
            int nelems = taskListForm.getSlots().size();
            taskForm.setName(Integer.toString(nelems));
            taskListForm.addSlot(taskForm);
            populateTask(context, taskForm, task);
        }
    }

    protected static void populateTask(DMContext context, IForm taskForm, Task task) {
        DateTime now = context.getClientDateTime();
        String dateAlt = null;
        // The alt labels compare date strings with the client's today and tomorrow; any other date
        // leaves the label null.
        if (now.getDate().equals(task.getDate())) {
            dateAlt = "today";
        } else if (now.addDays(1).getDate().equals(task.getDate())) {
            dateAlt = "tomorrow";
        }
        String reminderDateAlt = null;
        if (now.getDate().equals(task.getReminderDate())) {
            reminderDateAlt = "today";
        } else if (now.addDays(1).getDate().equals(task.getReminderDate())) {
            reminderDateAlt = "tomorrow";
        }

        setSlotValueIfNotNull(taskForm, SLOT_TASK_TITLE, task.getTitle());
        setSlotValueIfNotNull(taskForm, SLOT_TASK_DATE, task.getDate());
        setSlotValueIfNotNull(taskForm, SLOT_TASK_DATE_ALT, dateAlt);
        setSlotValueIfNotNull(taskForm, SLOT_TASK_REMINDER_DATE, task.getReminderDate());
        setSlotValueIfNotNull(taskForm, SLOT_TASK_REMINDER_DATE_ALT, reminderDateAlt);
        setSlotValueIfNotNull(taskForm, SLOT_TASK_REMINDER_TIME, task.getReminderTime());
        setSlotValueIfNotNull(taskForm, SLOT_TASK_COMPLETE, task.getComplete());
    }

    /**
     * Never returns null, so callers get the built goal even before the query has completed.
     */
    protected CompletedQuery fetchCompletedQuery(DMContext context, IForm form) {
        TaskQueryGoal taskQueryGoal = buildTaskQueryGoal(context, form);
        CompletedQuery completedQuery = context.fetchCompletedQuery(taskQueryGoal);
        if (completedQuery == null) {
            // no completed query yet: return the goal without an event
            completedQuery = new CompletedQuery(taskQueryGoal, null);
        }
        return completedQuery;
    }

    /**
     * Returns the tasks of the completed query's event, or null while no event has arrived.
     */
    @Override
    protected List<? extends Object> scrollingFetchList(DMContext context, IForm form) {
        CompletedQuery completedQuery = fetchCompletedQuery(context, form);
        if (completedQuery != null) {
            TaskResolvedEvent ev = (TaskResolvedEvent)completedQuery.getQueryEvent();
            if (ev != null) {
                return ev.getTasks();
            }
        }
        return null;
    }

    @Override
    protected IForm scrollingBuildTemplateForm(DMContext context, IForm form, List<? extends Object> choices,
            List<? extends Object> allChoices) {
        // The prompt slots get the full list size twice and the page size once; choices is cast to
        // a list of Task objects.
        IForm templateForm = setChoosePromptSlots(context, form, null, allChoices.size(), allChoices.size(),
                choices.size());
        addTasksToTemplateForm(context, templateForm, (List<Task>)choices);
        return templateForm;
    }
}
