package com.belviren.midas.dialogmanager.controllers;

import com.belviren.core.internal.dialogmanager.Controller;
import com.belviren.core.internal.dialogmanager.events.ActionCompletedEvent;
import com.belviren.core.internal.dialogmanager.events.ActionFailedEvent;
import com.belviren.core.internal.dialogmanager.util.VLActionUtil;
import com.belviren.core.internal.dialogmanager.util.WidgetUtil;
import com.belviren.core.internal.dialogmanager.vvs.VVSActionHandlerListener;
import com.belviren.core.internal.schedule.ScheduleTask;
import com.belviren.core.internal.schedule.ScheduleUtil;
import com.belviren.core.internal.schedule.ScheduleUtilException;
import com.belviren.sdk.recognition.VLAction;

/**
 * The task of the dialog manager's task form (title, due "date", "reminder" date and time): shown, and once the
 * dialog manager executes it, written to the calendar's tasks; the dialog manager hears whether that worked.
 */
public class AddTaskController extends Controller {

    @Override
    public boolean executeAction(VLAction action, VVSActionHandlerListener listener) {
        super.executeAction(action, listener);
        ScheduleTask task = new ScheduleTask();
        task.setTitle(VLActionUtil.getParamString(action, "title", false));
        task.setDueDate(ScheduleUtil.getTime(VLActionUtil.getParamString(action, "date", false)));
        task.setReminderTime(ScheduleUtil.getTime(VLActionUtil.getParamString(action, "reminder", false)));
        if (VLActionUtil.getParamBool(action, "execute", false, false)) {
            try {
                ScheduleUtil.addTask(listener.getActivityContext(), task);
                listener.sendEvent(new ActionCompletedEvent(), turn);
            } catch (ScheduleUtilException e) {
                listener.sendEvent(new ActionFailedEvent(e.getMessage()), turn);
            }
        }
        listener.showWidget(WidgetUtil.WidgetKey.AddTask, null, task, null);
        return false;
    }
}
