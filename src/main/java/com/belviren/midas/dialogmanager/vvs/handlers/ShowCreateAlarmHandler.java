package com.belviren.midas.dialogmanager.vvs.handlers;

import android.content.Intent;
import android.provider.AlarmClock;

import com.belviren.core.internal.dialogmanager.DMActionType;
import com.belviren.core.internal.dialogmanager.actions.ExecuteIntentAction;
import com.belviren.core.internal.dialogmanager.events.ActionCompletedEvent;
import com.belviren.core.internal.dialogmanager.events.ActionFailedEvent;
import com.belviren.core.internal.dialogmanager.util.VLActionUtil;
import com.belviren.core.internal.dialogmanager.vvs.VVSActionHandler;
import com.belviren.core.internal.dialogmanager.vvs.VVSActionHandlerListener;
import com.belviren.sdk.recognition.VLAction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The dialog manager's alarm (time "HH:mm", days "mon tue ...", repeat): once it is executed, the clock application
 * sets it through its set-alarm intent, and the dialog manager hears that it is set.
 */
public class ShowCreateAlarmHandler extends VVSActionHandler {
    private static final List<String> DAYS = Arrays.asList("sun", "mon", "tue", "wed", "thu", "fri", "sat");

    @Override
    public boolean executeAction(VLAction action, VVSActionHandlerListener listener) {
        super.executeAction(action, listener);
        if (!VLActionUtil.getParamBool(action, "execute", false, false)) {
            return false;
        }
        String[] time = VLActionUtil.getParamString(action, "time", true).split(":");
        Intent intent = new Intent(AlarmClock.ACTION_SET_ALARM).putExtra(AlarmClock.EXTRA_HOUR, Integer.parseInt(time[0]))
                .putExtra(AlarmClock.EXTRA_MINUTES, Integer.parseInt(time[1])).putExtra(AlarmClock.EXTRA_SKIP_UI, true);
        String days = VLActionUtil.getParamString(action, "days", false);
        if (VLActionUtil.getParamBool(action, "repeat", false, false) && days != null) {
            ArrayList<Integer> repeatDays = new ArrayList<Integer>();
            for (String day : days.trim().split("\\s+")) {
                repeatDays.add(DAYS.indexOf(day) + 1); // Calendar.SUNDAY is 1
            }
            intent.putExtra(AlarmClock.EXTRA_DAYS, repeatDays);
        }
        getAction(DMActionType.EXECUTE_INTENT, ExecuteIntentAction.class).intent(intent).queue();
        return false;
    }

    @Override
    public void actionSuccess() {
        getListener().sendEvent(new ActionCompletedEvent(), turn);
    }

    @Override
    public void actionFail(String reason) {
        getListener().sendEvent(new ActionFailedEvent(reason), turn);
    }
}
