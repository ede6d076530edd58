package com.belviren.midas.dialogmanager.vvs.handlers;

import com.belviren.core.internal.dialogmanager.DialogDataType;
import com.belviren.core.internal.dialogmanager.util.WidgetUtil;
import com.belviren.core.internal.dialogmanager.vvs.VVSActionHandler;
import com.belviren.core.internal.dialogmanager.vvs.VVSActionHandlerListener;
import com.belviren.core.internal.schedule.ScheduleEvent;
import com.belviren.sdk.recognition.VLAction;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shows each calendar event that the dialog manager chose ("choices": {"id":["0","1"]}, ids of the kept events).
 */
public class ShowAppointmentsHandler extends VVSActionHandler {
    private static final Pattern ID = Pattern.compile("\\d+");

    @Override
    @SuppressWarnings("unchecked")
    public boolean executeAction(VLAction action, VVSActionHandlerListener listener) {
        super.executeAction(action, listener);
        List<ScheduleEvent> events = (List<ScheduleEvent>) listener.getState(DialogDataType.APPOINTMENT_MATCHES);
        String choices = action.getParamValue("choices");
        if (events != null && choices != null) {
            Matcher id = ID.matcher(choices);
            while (id.find()) {
                int index = Integer.parseInt(id.group());
                if (index < events.size()) {
                    listener.showWidget(WidgetUtil.WidgetKey.ScheduleSingle, null, events.get(index), null);
                }
            }
        }
        return false;
    }
}
