package com.belviren.core.internal.dialogmanager.events;

import com.belviren.core.internal.schedule.ScheduleEvent;
import com.belviren.core.internal.util.StringUtils;
import com.belviren.sdk.recognition.dialog.VLDialogEvent;
import com.belviren.sdk.recognition.dialog.VLDialogEventFieldGroup;

import java.util.List;

/**
 * The calendar events that answer the dialog manager's ResolveAppointment: each numbered by its place in the list
 * that the client keeps, with its title, date, time, duration (minutes) and location.
 */
public class AppointmentResolvedEvent extends CountQueryEvent<ScheduleEvent> {
    private static final String NAME = "appointment-resolved";

    public AppointmentResolvedEvent(List<ScheduleEvent> events, int rangeOffset, int totalEvents) {
        super(events, rangeOffset, totalEvents);
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public VLDialogEvent getVLDialogEvent() {
        VLDialogEvent.Builder eventBuilder = new VLDialogEvent.Builder(NAME);
        writeTotalCount(eventBuilder);
        VLDialogEventFieldGroup.Builder appointments = new VLDialogEventFieldGroup.Builder("appointments");
        int id = getOffset();
        for (ScheduleEvent event : getItems()) {
            VLDialogEventFieldGroup.Builder appointment = new VLDialogEventFieldGroup.Builder("appointment")
                    .eventField("id", String.valueOf(id++))
                    .eventField("date", event.getBeginDate())
                    .eventField("allday", String.valueOf(event.getAllDay()));
            if (!event.getAllDay()) {
                appointment.eventField("time", event.getBeginTime())
                        .eventField("duration", String.valueOf((event.getEnd() - event.getBegin()) / 60000));
            }
            if (!StringUtils.isNullOrWhiteSpace(event.getTitle())) {
                appointment.eventField("title", event.getTitle());
            }
            if (!StringUtils.isNullOrWhiteSpace(event.getLocation())) {
                appointment.eventField("location", event.getLocation());
            }
            appointments.eventFieldGroup(appointment.build());
        }
        eventBuilder.eventFieldGroup(appointments.build());
        return eventBuilder.build();
    }
}
