/*
 * Manages adding a calendar appointment. Filling resolves AM/PM for the start and end times, turns
 * an end time into a duration and, when only a time was given, derives the date. Completion first
 * tries a conflict-detection query. If that query is issued, completion waits for the
 * AppointmentResolvedEvent, which may queue a conflict prompt listing the clashing appointments.
 * The confirmation form describes the new appointment built from the template's slots.
 */
package com.belviren.dialog.manager.model;

import com.belviren.dialog.DMContext;
import com.belviren.dialog.event.model.Appointment;
import com.belviren.dialog.event.model.AppointmentResolvedEvent;
import com.belviren.dialog.event.model.Contact;
import com.belviren.dialog.event.model.Event;
import com.belviren.dialog.goal.model.AppointmentQueryGoal;
import com.belviren.dialog.model.Form;
import com.belviren.dialog.model.IForm;
import com.belviren.dialog.util.DateTime;

import java.util.Collections;

public class CalendarAddTaskFormManager extends CalendarAddTaskFormManagerBase
{

    @Override
    public void fill(DMContext context, IForm template)
    {
    	super.fill(context, template);  	    							
    	resolveAmPm (context, template);
    	// This runs after AM/PM resolution. dateFill comes last and reads the resolved time slot.
    	convertEndTimeToDuration (context, template, "date", "time", "duration", "endtime");
    	dateFill (context, template);
    }
    
    @Override
    protected void complete(DMContext context, IForm template)
    {
    	final boolean one = issueConflictDetectionQuery (context, template);

    	// When no conflict query went out, completion happens now; otherwise
    	// processAppointmentResolvedEvent completes the task later.
    	if (! one)
    		super.complete (context, template);
    }
    
    @Override
	public void processEvent(DMContext context, IForm template, Event event)
    {
    	if (event instanceof AppointmentResolvedEvent)
    	{
    		processAppointmentResolvedEvent (context, template, (AppointmentResolvedEvent) event);
    	}
    	else
    	{
    		super.processEvent(context, template, event);
    	}
    }

	private void processAppointmentResolvedEvent (DMContext context, IForm template, AppointmentResolvedEvent event) 
	{
		context.setNeedRecognition (false);
		
		context.completeQuery(event, AppointmentQueryGoal.class);

		final String template_name;
		
		// The template name is assigned before the match count is checked. A null ConflictTemplate
		// turns the conflict prompt off.
		if ((template_name = getConflictTemplate()) != null && event.getNumMatches() > 0)
    	{
			final IForm tmpl = conflictTemplateForm (context, template, event);

			context.addPromptGoal(template_name, tmpl, null, false);
			addAppointmentChooseGoal (context, event.getAppointments());
    	}
		
		// super.complete skips this class's override, so completing here issues no second conflict
		// query.
		super.complete(context, template);
	}

    private void resolveAmPm(DMContext context, IForm template)
    {
    	final String date = template.get("date");
    	final DateTime now = context.getClientDateTime();
    	final String nowDate = now.getDate();
    	final String nowTime = now.getTime();
    	final IForm timeSlot = template.getSlot("time");
     
    	if (timeSlot.getValue() != null)
    	{
    		final IFormManager timeManager = getSlot("time");
    		
    		// The start time is resolved after the current time only when the date is unset or
    		// today. The forced default runs in every case.
    		if (date == null || nowDate.equals (date))
    		{
    			resolveAmPmAfter (timeManager, timeSlot, nowTime);
    		}

    		resolveAmPmForceDefault (timeManager, timeSlot);
    	}
     
    	final IForm endTimeSlot = template.getSlot("endtime");
    	
    	if (endTimeSlot.getValue() != null)
    	{
    		final IFormManager endTimeManager = getSlot("endtime");
    		
    		// The end time is resolved against the start time first, then against the current time
    		// when the date is today, and the forced default comes last.
    		resolveAmPmAfter (endTimeManager, endTimeSlot, timeSlot.getValue());
    		
    		if (date == null || nowDate.equals (date))
    		{
        		resolveAmPmAfter (endTimeManager, endTimeSlot, nowTime);
    		}
    		
    		resolveAmPmForceDefault (endTimeManager, endTimeSlot);
    	}
    }
    
    private void dateFill (DMContext context, IForm template)
    {
    	final IForm dateSlot = template.getSlot ("date");
    	String date = dateSlot.getValue();
    	
    	if (date == null)
    	{
    		final String time = template.getSlot ("time").getValue();

    		if (time != null)
    		{
    			if (! getSlot ("date").isRequired())
    			{
    				final DateTime rightNow = context.getClientDateTime();
    				DateTime newDateTime = DateTime.fromDateAndTime (rightNow, null, time);
	
    				// If the combined date-time lies before now, one day is added. With the client
    				// at 18:00 and a time of 09:00, the date slot gets tomorrow's date.
    				if (newDateTime.isBefore (rightNow))
    				{
    					newDateTime = newDateTime.addDays (1);
    				}
	
    				date = newDateTime.getDate();
    				dateSlot.setValue (date);
    			}
    		}
    	}
    }

    
	@Override
	protected IForm confirmationTemplateForm (DMContext context, IForm template) 
	{
		final Appointment appointment = new Appointment();
		
		appointment.setTitle (template.get("title"));
		appointment.setDate (template.get("date"));
		appointment.setTime (template.get("time"));
		appointment.setDuration (template.get("duration"));
		appointment.setLocation (template.get("location"));
		appointment.setAllDay (false);
		
		final IForm listSlot = template.getSlot ("invitee_list");
		
		// Invitee sub-slots are named 0, 1, 2 and so on. The loop stops at the first missing
		// index, so slots 0, 1 and 3 yield only two invitees.
		for (int j = 0; ;j++)
		{
			final IForm slot = listSlot.getSlot (Integer.toString (j));

			if (slot == null)
			{
				break;
			}
			else
			{
				final Contact contact = new Contact ();
				contact.setName (slot.getValue());
				appointment.getInvitees().add (contact);
			}
		}
		
		// A new Form that carries only the template's name is returned, so other template slots
		// are not copied into it.
		final Form r = new Form();
		r.setName (template.getName());
		
		addAppointmentsToTemplateForm (context, r, Collections.singletonList (appointment));
		
		return r;
	}

	private IForm conflictTemplateForm (DMContext context, IForm template, AppointmentResolvedEvent ev) 
	{
		// The match count serves as both the total and the choice count, and the page size is the
		// number of appointments returned.
		final IForm r = setChoosePromptSlots (context, template, null, ev.getNumMatches(), ev.getNumMatches(), ev.getAppointments().size());
		
		addAppointmentsToTemplateForm (context, r, ev.getAppointments());
		
		// These four slots are cleared after the appointments are added, so the conflict prompt
		// does not carry their values.
		r.getSlot ("title").setValue(null);
		r.getSlot ("date").setValue(null);
		r.getSlot ("time").setValue(null);
		r.getSlot ("location").setValue(null);
		
		return r;
	}
}
