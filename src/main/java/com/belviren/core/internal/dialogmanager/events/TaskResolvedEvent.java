/*
 * Builds the dialog event named "task-resolved" from a page of schedule tasks held by the
 * count-query base class. Each task becomes a "task" group inside one "tasks" group, numbered from
 * the page offset, after the inherited total count is written.
 */
package com.belviren.core.internal.dialogmanager.events;

import com.belviren.core.internal.schedule.ScheduleTask;
import com.belviren.core.internal.util.StringUtils;
import com.belviren.sdk.recognition.dialog.VLDialogEvent;
import com.belviren.sdk.recognition.dialog.VLDialogEventFieldGroup;

import java.util.List;

public class TaskResolvedEvent extends CountQueryEvent<ScheduleTask> {

    private final String NAME = "task-resolved";

    public TaskResolvedEvent() {
        super();
    }

    public TaskResolvedEvent(List<ScheduleTask> tasks, int rangeOffset, int totalTasks) {
        super(tasks, rangeOffset, totalTasks);
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public VLDialogEvent getVLDialogEvent() {
        List<ScheduleTask> tasks = getItems();
        // With no item list there is nothing to report, so no event is built and the caller gets
        // null.
        if (null == tasks) {
            return null;
        }

        VLDialogEvent.Builder eventBuilder = new VLDialogEvent.Builder(NAME);
        writeTotalCount(eventBuilder);

        VLDialogEventFieldGroup.Builder tasksBuilder = new VLDialogEventFieldGroup.Builder("tasks");
        // Ids count from the page offset, not from zero: with offset 10 and three tasks, ids 10,
        // 11 and 12 are written.
        int taskId = getOffset();
        for (ScheduleTask task : getItems()) {
            VLDialogEventFieldGroup.Builder taskBuilder = new VLDialogEventFieldGroup.Builder("task");
            taskBuilder.eventField("id", String.valueOf(taskId++));
            // A blank or missing title or date is left out of the event rather than sent empty.
            if (!StringUtils.isNullOrWhiteSpace(task.getTitle())) {
                taskBuilder.eventField("title", task.getTitle());
            }
            if (!StringUtils.isNullOrWhiteSpace(task.getBeginDate())) {
                taskBuilder.eventField("date", task.getBeginDate());
            }
            tasksBuilder.eventFieldGroup(taskBuilder.build());
        }
        eventBuilder.eventFieldGroup(tasksBuilder.build());
        return eventBuilder.build();
    }
}
