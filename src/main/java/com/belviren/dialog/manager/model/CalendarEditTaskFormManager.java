/*
 * Edits an existing appointment once it has been identified. When a unique appointment is found,
 * the requested new start and end times have their am/pm resolved, a duration is derived from a
 * new end time, a missing new date or time is filled from the appointment, and the request is
 * checked for any real change. If anything changes, a combined "newbegin" value is set and the
 * shared completion path runs; otherwise a no-changes prompt is issued and the appointment is
 * shown again. The confirmation form merges the new values with the stored appointment's old ones,
 * including the invitees. processResolve sends a form without an id back through complete, which
 * starts the appointment search again.
 */
package com.belviren.dialog.manager.model;

import com.belviren.dialog.DMContext;
import com.belviren.dialog.event.model.Appointment;
import com.belviren.dialog.event.model.AppointmentResolvedEvent;
import com.belviren.dialog.event.model.Contact;
import com.belviren.dialog.model.Form;
import com.belviren.dialog.model.IForm;
import com.belviren.dialog.state.model.CompletedQuery;
import com.belviren.dialog.util.DateTime;

import java.util.Collections;

public class CalendarEditTaskFormManager extends CalendarEditTaskFormManagerBase
{
    /**
     * Slot names read from and written to the edit form; the start-time slot is referred to by the
     * literal "newtime" throughout.
     */
    private static final String SLOT_NEW_TITLE = "newtitle";
    private static final String SLOT_NEW_DATE = "newdate";
    private static final String SLOT_NEW_BEGIN = "newbegin";
    private static final String SLOT_NEW_DURATION = "newduration";
    private static final String SLOT_NEW_END_TIME = "newendtime";
    private static final String SLOT_NEW_LOCATION = "newlocation";
    private static final String SLOT_INVITEE_LIST = "invitee_list";
    
    /**
     * Resolves am/pm for the new start time and then the new end time, applying each rule in turn
     * with the force-default call last.
     */
    private void resolveAmPm(DMContext context, IForm form, Appointment appointment)
    {
        String newDate = form.get(SLOT_NEW_DATE);
        String savedDate = appointment.getDate();
        String savedTime = appointment.getTime();
        
        DateTime clientDateTime = context.getClientDateTime();
        String clientDate = clientDateTime.getDate();
        String clientTime = clientDateTime.getTime();
        
        IForm newTimeSlot = form.getSlot("newtime");
        if(newTimeSlot.getValue() != null)
        {
            IFormManager newTimeManager = getSlot("newtime");
            // Example: no new date and an appointment dated the client's current date counts as
            // today, so the new time is resolved against the current client time; any other date
            // resolves it against the appointment's saved time.
            if(clientDate.equals(newDate) || (newDate == null && clientDate.equals(savedDate)))
            {
                resolveAmPmAfter(newTimeManager, newTimeSlot, clientTime);
            }
            else
            {
                resolveAmPmNear(newTimeManager, newTimeSlot, savedTime);
            }
            resolveAmPmForceDefault(newTimeManager, newTimeSlot);
        }
        
        IForm newEndTimeSlot = form.getSlot(SLOT_NEW_END_TIME);
        if(newEndTimeSlot.getValue() != null)
        {
            IFormManager newEndTimeManager = getSlot(SLOT_NEW_END_TIME);
            // The end time is resolved against the new start time, which may be null when no new
            // time was given, then against the saved time, then against the current time when the
            // date is today.
            resolveAmPmAfter(newEndTimeManager, newEndTimeSlot, newTimeSlot.getValue());
            resolveAmPmAfter(newEndTimeManager, newEndTimeSlot, savedTime);
            if(clientDate.equals(newDate) || (newDate == null && clientDate.equals(savedDate)))
            {
                resolveAmPmAfter(newEndTimeManager, newEndTimeSlot, clientTime);
            }
            resolveAmPmForceDefault(newEndTimeManager, newEndTimeSlot);
        }
    }
    
    /**
     * Derives a duration only when none was given and a new end time was; the start comes from the
     * new date and time, falling back to the appointment's own values.
     */
    private void computeNewDuration(DMContext context, IForm form, Appointment appointment)
    {
        IForm newDurationSlot = form.getSlot(SLOT_NEW_DURATION);
        IForm newEndTimeSlot = form.getSlot(SLOT_NEW_END_TIME);
        String newEndTime = newEndTimeSlot.getValue();
        if(newDurationSlot.getFilled() == false && newEndTime != null)
        {
            String newDate = form.getSlot(SLOT_NEW_DATE).getValue();
            String newTime = form.getSlot("newtime").getValue();
            String date;
            String time;
            if(newDate != null)
            {
                date = newDate;
            }
            else
            {
                date = appointment.getDate();
            }
            if(newTime != null)
            {
                time = newTime;
            }
            else
            {
                time = appointment.getTime();
            }
            DateTime clientDateTime = context.getClientDateTime();
            DateTime startDateTime = DateTime.fromDateAndTime(clientDateTime, date, time);
            // The end uses the same date as the start, since an end time carries no date of its
            // own.
            DateTime endDateTime = DateTime.fromDateAndTime(clientDateTime, date, newEndTime);
            if(endDateTime.isBefore(startDateTime))
            {
                // Example: start 22:00 and end 01:00 gives an end before the start, so the end
                // moves to the next day and the duration becomes 180 minutes.
                endDateTime = endDateTime.addDays(1);
            }
            int minutes = startDateTime.minutesUntil(endDateTime);
            // Stored as a decimal string of minutes, the same kind of value compared against
            // appointment.getDuration() below.
            newDurationSlot.setValue(Integer.toString(minutes));
        }

        // newendtime only serves to derive the duration, so it is always cleared
        newEndTimeSlot.setValue(null);
    }
    
    /**
     * Overrides the shared exit so the edit request is normalised and checked for changes before
     * completion.
     */
    protected void foundUniqueAppointment(DMContext context, IForm form, Appointment appointment)
    {
        if(abortReadOnly(context, form, appointment) == false)
        {
            // The id is stored before processResolve, which reads it; with a null id,
            // processResolve calls complete and returns false.
            form.getSlot("id").setValue(appointment.getId());
            if(processResolve(context, form))
            {
                deactivateConstraintSlots(form);
                IForm newTitleSlot = form.getSlot(SLOT_NEW_TITLE);
                IForm newDateSlot = form.getSlot(SLOT_NEW_DATE);
                IForm newTimeSlot = form.getSlot("newtime");
                IForm newDurationSlot = form.getSlot(SLOT_NEW_DURATION);
                IForm newLocationSlot = form.getSlot(SLOT_NEW_LOCATION);
                IForm inviteeListSlot = form.getSlot(SLOT_INVITEE_LIST);
                
                // Am/pm is resolved before the duration is computed, so the duration uses the
                // resolved start and end times.
                resolveAmPm(context, form, appointment);
                computeNewDuration(context, form, appointment);
                
                String newDate = newDateSlot.getValue();
                String newTime = newTimeSlot.getValue();
                // Only one of date and time given: the missing half is copied from the
                // appointment, so both are set; when both or neither are given, nothing is filled.
                if(newDate == null && newTime != null)
                {
                    newDate = appointment.getDate();
                    newDateSlot.setValue(newDate);
                }
                else if(newTime == null && newDate != null)
                {
                    newTime = appointment.getTime();
                    newTimeSlot.setValue(newTime);
                }
                boolean anyChanges = false;
                // The |= operator evaluates every isChangeOrClear call, so each slot is checked
                // even after a change has already been found.
                anyChanges |= isChangeOrClear(newTitleSlot, appointment.getTitle());
                anyChanges |= isChangeOrClear(newDateSlot, appointment.getDate());
                anyChanges |= isChangeOrClear(newTimeSlot, appointment.getTime());
                anyChanges |= isChangeOrClear(newDurationSlot, appointment.getDuration());
                anyChanges |= isChangeOrClear(newLocationSlot, appointment.getLocation());
                // An invitee list with more than one sub-slot also counts as a change.
                anyChanges |= inviteeListSlot.getSlots().size() > 1;
                
                if(anyChanges)
                {
                    String s = null;
                    if(newDate != null && newTime != null)
                    {
                        // Example: date D and time T give "D T"; if either is still null,
                        // "newbegin" is set to null.
                        s = newDate + " " + newTime;
                    }
                    form.getSlot(SLOT_NEW_BEGIN).setValue(s);
                    // Hands over to the shared path, which repeats the read-only check, disables
                    // constraint slots, stores the id and completes the form.
                    super.foundUniqueAppointment(context, form, appointment);
                }
                else
                {
                    // With no changes the form is not completed; the no-changes prompt goes out
                    // and the appointment is shown again.
                    context.addPromptGoal(getNoChangesTemplate(), form, getFieldId(), true);
                    addAppointmentShowGoal(context, Collections.singletonList(appointment));
                }
            }
        }
    }
    
    /**
     * A form without an id has no appointment to apply edits to, so it is sent back through
     * complete and reported as unresolved.
     */
    public boolean processResolve(DMContext context, IForm form)
    {
        String id = form.get("id");
        if(id == null)
        {
            complete(context, form);
            return false;
        }
        else
        {
            return super.processResolve(context, form);
        }
    }

    /**
     * Same lookup as the delete confirmation, but the matched appointment is shown with the
     * requested edits applied.
     */
    protected IForm confirmationTemplateForm(DMContext context, IForm form)
    {
        String id = form.get("id");
        if(id != null)
        {
            CompletedQuery completedQuery = fetchCompletedQuery(context, form);
            AppointmentResolvedEvent results = (AppointmentResolvedEvent)completedQuery.getQueryEvent();
            if(results != null)
            {
                for(Appointment appointment : results.getAppointments())
                {
                    if(id.equals(appointment.getId()))
                    {
                        return confirmationTemplateForm(context, form, appointment);
                    }
                }
            }
        }
        return form.copy();
    }

    private IForm confirmationTemplateForm(DMContext context, IForm form, Appointment appointmentIn)
    {
        // new values from the form, falling back to the existing appointment's values
        String title = form.get(SLOT_NEW_TITLE);
        String date = form.get(SLOT_NEW_DATE);
        String time = form.get("newtime");
        String duration = form.get(SLOT_NEW_DURATION);
        String location = form.get(SLOT_NEW_LOCATION);
        
        // an explicit new time means the appointment is no longer all-day
        boolean allDay;
        // All-day status is decided before time falls back to the stored value, so only an
        // explicitly given new time clears it.
        if(time == null)
        {
            allDay = appointmentIn.getAllDay();
        }
        else
        {
            allDay = false;
        }
        
        if(title == null)
        {
            title = appointmentIn.getTitle();
        }
        if(date == null)
        {
            date = appointmentIn.getDate();
        }
        if(time == null)
        {
            time = appointmentIn.getTime();
        }
        if(duration == null)
        {
            duration = appointmentIn.getDuration();
        }
        if(location == null)
        {
            location = appointmentIn.getLocation();
        }
        Appointment appointment = new Appointment();
        appointment.setTitle(title);
        appointment.setDate(date);
        appointment.setTime(time);
        appointment.setDuration(duration);
        appointment.setLocation(location);
        appointment.setAllDay(allDay);
        // Existing invitees are kept and the new ones are appended after them.
        appointment.getInvitees().addAll(appointmentIn.getInvitees());
        IForm inviteeListForm = form.getSlot(SLOT_INVITEE_LIST);
        // New invitees sit in sub-slots named "0", "1" and so on; example: slots "0" and "1" add
        // two contacts and the loop stops at "2", the first missing index.
        for(int i = 0;;++i)
        {
            IForm invitee = inviteeListForm.getSlot(Integer.toString(i));
            if(invitee == null)
            {
                break;
            }
            Contact contact = new Contact();
            contact.setName(invitee.getValue());
            appointment.getInvitees().add(contact);
        }
        // As in the delete confirmation, the template form takes only the original name plus the
        // one merged appointment.
        Form templateForm = new Form();
        templateForm.setName(form.getName());
        addAppointmentsToTemplateForm(context, templateForm, Collections.singletonList(appointment));
        return templateForm;
    }
}
