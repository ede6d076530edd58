package com.belviren.core.internal.dialogmanager.events;

import com.belviren.dialog.event.model.Alarm;
import com.belviren.sdk.recognition.dialog.VLDialogEvent;
import com.belviren.sdk.recognition.dialog.VLDialogEventFieldGroup;

import java.util.List;

/**
 * The alarms that answer the dialog manager's ResolveAlarm: each numbered by its place in the list that the client
 * keeps, with its time ("HH:mm"), days ("mon tue ...") and whether it is set and repeats.
 */
public class AlarmResolvedEvent extends CountQueryEvent<Alarm> {
    private static final String NAME = "alarm-resolved";

    public AlarmResolvedEvent(List<Alarm> alarms, int rangeOffset, int totalAlarms) {
        super(alarms, rangeOffset, totalAlarms);
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public VLDialogEvent getVLDialogEvent() {
        VLDialogEvent.Builder eventBuilder = new VLDialogEvent.Builder(NAME);
        writeTotalCount(eventBuilder);
        VLDialogEventFieldGroup.Builder alarms = new VLDialogEventFieldGroup.Builder("alarms");
        int id = getOffset();
        for (Alarm alarm : getItems()) {
            alarms.eventFieldGroup(new VLDialogEventFieldGroup.Builder("alarm").eventField("id", String.valueOf(id++))
                    .eventField("time", alarm.getTime()).eventField("days", alarm.getDays())
                    .eventField("set", String.valueOf(alarm.getSet())).eventField("repeat", String.valueOf(alarm.getRepeat()))
                    .build());
        }
        eventBuilder.eventFieldGroup(alarms.build());
        return eventBuilder.build();
    }
}
