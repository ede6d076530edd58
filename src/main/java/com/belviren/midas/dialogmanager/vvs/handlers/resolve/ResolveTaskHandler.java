package com.belviren.midas.dialogmanager.vvs.handlers.resolve;

import com.belviren.core.internal.dialogmanager.DialogDataType;
import com.belviren.core.internal.dialogmanager.events.TaskResolvedEvent;
import com.belviren.core.internal.dialogmanager.util.VLActionUtil;
import com.belviren.core.internal.dialogmanager.vvs.VVSActionHandler;
import com.belviren.core.internal.dialogmanager.vvs.VVSActionHandlerListener;
import com.belviren.core.internal.schedule.ScheduleTask;
import com.belviren.core.internal.schedule.ScheduleUtil;
import com.belviren.sdk.recognition.VLAction;

import java.util.List;

/**
 * ResolveTask: the calendar's open tasks that match the dialog manager's query (title, due between rangeStart and
 * rangeEnd), kept for the turns that show or pick them; the dialog manager hears the first "count" of them.
 */
public class ResolveTaskHandler extends VVSActionHandler {

    @Override
    public boolean executeAction(VLAction action, VVSActionHandlerListener listener) {
        super.executeAction(action, listener);
        long end = ScheduleUtil.getTime(VLActionUtil.getParamString(action, "rangeEnd", false));
        List<ScheduleTask> tasks = ScheduleUtil.getTasks(listener.getActivityContext(),
                ScheduleUtil.getTime(VLActionUtil.getParamString(action, "rangeStart", false)), end == 0 ? 0 : end + 60000,
                VLActionUtil.getParamString(action, "title", false), 0);
        listener.storeState(DialogDataType.TASK_MATCHES, tasks);
        int count = (int) VLActionUtil.getParamFloat(action, "count", tasks.size(), false);
        listener.sendEvent(new TaskResolvedEvent(tasks.subList(0, Math.min(count, tasks.size())), 0, tasks.size()), turn);
        return false;
    }
}
