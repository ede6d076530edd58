package com.belviren.midas.dialogmanager.vvs.handlers.resolve;

import android.app.AlarmManager;
import android.content.Context;

import com.belviren.core.internal.dialogmanager.DialogDataType;
import com.belviren.core.internal.dialogmanager.events.AlarmResolvedEvent;
import com.belviren.core.internal.dialogmanager.vvs.VVSActionHandler;
import com.belviren.core.internal.dialogmanager.vvs.VVSActionHandlerListener;
import com.belviren.dialog.event.model.Alarm;
import com.belviren.sdk.recognition.VLAction;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * ResolveAlarm: the alarms the device tells of, that is the next alarm clock that is set (the clock application
 * keeps its alarms to itself), kept for the turns that show or pick them and reported to the dialog manager.
 */
public class ResolveAlarmHandler extends VVSActionHandler {

    @Override
    public boolean executeAction(VLAction action, VVSActionHandlerListener listener) {
        super.executeAction(action, listener);
        List<Alarm> alarms = new ArrayList<Alarm>();
        AlarmManager.AlarmClockInfo next = ((AlarmManager) listener.getActivityContext()
                .getSystemService(Context.ALARM_SERVICE)).getNextAlarmClock();
        if (next != null) {
            Date time = new Date(next.getTriggerTime());
            Alarm alarm = new Alarm();
            alarm.setTime(new SimpleDateFormat("HH:mm", Locale.US).format(time));
            alarm.setDays(new SimpleDateFormat("EEE", Locale.US).format(time).toLowerCase(Locale.US));
            alarm.setSet(true);
            alarm.setRepeat(false);
            alarms.add(alarm);
        }
        listener.storeState(DialogDataType.ALARM_MATCHES, alarms);
        listener.sendEvent(new AlarmResolvedEvent(alarms, 0, alarms.size()), turn);
        return false;
    }
}
