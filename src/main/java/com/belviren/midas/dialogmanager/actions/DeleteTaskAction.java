/*
 * Dialog-manager action that deletes a schedule task by its id and reports success or a
 * descriptive failure to the action listener.
 */
package com.belviren.midas.dialogmanager.actions;

import com.belviren.core.internal.dialogmanager.DMAction;
import com.belviren.core.internal.dialogmanager.actions.interfaces.DeleteTaskInterface;
import com.belviren.core.internal.schedule.ScheduleTask;
import com.belviren.core.internal.schedule.ScheduleUtil;
import com.belviren.core.internal.schedule.ScheduleUtilException;

public class DeleteTaskAction extends DMAction implements DeleteTaskInterface {
    private ScheduleTask task;

    @Override
    public DeleteTaskAction task(ScheduleTask task) {
        this.task = task;
        return this;
    }

    @Override
    protected void execute() {

        // A task never set through task() fails with "No task to delete" without calling the
        // schedule utility.
        if (this.task != null) {
            try {
                ScheduleUtil.deleteTask(this.getContext(), this.task.getID());
                this.getListener().actionSuccess();
            } catch (ScheduleUtilException e) {
                // Prefixes the localized exception text so the listener gets a readable reason.
                this.getListener().actionFail("Unable to delete task: " + e.getLocalizedMessage());
            }
        } else {
            this.getListener().actionFail("No task to delete");
        }
    }
}
