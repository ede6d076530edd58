package com.belviren.core.internal.dialogmanager.actions.interfaces;

import com.belviren.core.internal.schedule.ScheduleTask;

public interface DeleteTaskInterface extends ActionInterface {
    DeleteTaskInterface task(ScheduleTask task);
}
