package com.belviren.midas.dialogmanager.vvs.handlers.resolve;

import com.belviren.core.internal.dialogmanager.DialogDataType;
import com.belviren.core.internal.dialogmanager.events.AppointmentResolvedEvent;
import com.belviren.core.internal.dialogmanager.util.VLActionUtil;
import com.belviren.core.internal.dialogmanager.vvs.VVSActionHandler;
import com.belviren.core.internal.dialogmanager.vvs.VVSActionHandlerListener;
import com.belviren.core.internal.schedule.ScheduleEvent;
import com.belviren.core.internal.schedule.ScheduleUtil;
import com.belviren.sdk.recognition.VLAction;

import java.util.List;

/**
 * ResolveAppointment: the calendar's events between rangeStart and rangeEnd (to the end of its minute) whose title
 * matches the query's, kept for the turns that show or pick them; the dialog manager hears the first "count" of them.
 */
public class ResolveAppointmentHandler extends VVSActionHandler {

    @Override
    public boolean executeAction(VLAction action, VVSActionHandlerListener listener) {
        super.executeAction(action, listener);
        List<ScheduleEvent> events = ScheduleUtil.getEvents(listener.getActivityContext(),
                ScheduleUtil.getTime(VLActionUtil.getParamString(action, "rangeStart", true)),
                ScheduleUtil.getTime(VLActionUtil.getParamString(action, "rangeEnd", true)) + 60000,
                VLActionUtil.getParamString(action, "title", false), 0);
        listener.storeState(DialogDataType.APPOINTMENT_MATCHES, events);
        int count = (int) VLActionUtil.getParamFloat(action, "count", events.size(), false);
        listener.sendEvent(new AppointmentResolvedEvent(events.subList(0, Math.min(count, events.size())), 0, events.size()),
                turn);
        return false;
    }
}
