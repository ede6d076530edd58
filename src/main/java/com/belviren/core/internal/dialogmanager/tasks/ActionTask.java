/*
 * Wraps a dialog action as a queue task: running it calls the action's readyToExec and only then
 * signals the task finished, and aborting the task aborts the action.
 */
package com.belviren.core.internal.dialogmanager.tasks;

import com.belviren.core.internal.dialogmanager.actions.interfaces.ActionInterface;
import com.belviren.core.internal.util.TaskQueue;

public class ActionTask extends TaskQueue.Task {
    private final ActionInterface action;

    public ActionTask(final ActionInterface action) {
        this.action = action;
    }

    @Override
    public void run() {
        action.readyToExec();
        notifyFinished();
    }

    @Override
    protected void onAborted() {
        action.abort();
    }


}
