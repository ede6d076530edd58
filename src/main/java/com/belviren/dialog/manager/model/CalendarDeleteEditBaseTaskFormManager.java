/*
 * Takes a calendar dialog from appointment query results to one chosen appointment, which is then
 * deleted or edited. Results arrive as AppointmentResolvedEvent through processEvent, which
 * records the query as completed and passes the results to processResults. That method branches on
 * the match count: with zero it either relaxes constraints and queries again or reports none found
 * and ends the task; with one it takes it; with several it reads a filled "choice" slot or asks
 * the user to choose. complete re-enters from the stored completed query using the "id" slot.
 * foundUniqueAppointment is the shared exit that records the id and completes the form, and the
 * state key "event_no_match_issued" carries a flag from one call to the next.
 */
package com.belviren.dialog.manager.model;

import com.belviren.dialog.DMContext;
import com.belviren.dialog.event.model.Appointment;
import com.belviren.dialog.event.model.AppointmentResolvedEvent;
import com.belviren.dialog.event.model.ChoiceSelectedEvent;
import com.belviren.dialog.event.model.Event;
import com.belviren.dialog.goal.model.AppointmentQueryGoal;
import com.belviren.dialog.model.IForm;
import com.belviren.dialog.state.model.CompletedQuery;
import com.belviren.dialog.util.Which;

import java.util.List;

public class CalendarDeleteEditBaseTaskFormManager extends CalendarDeleteEditBaseTaskFormManagerBase
{
    protected void complete(DMContext context, IForm form)
    {
        // The stored query is the one processAppointmentResolvedEvent recorded with completeQuery.
        CompletedQuery completedQuery = fetchCompletedQuery(context, form);
        // The cast assumes the stored event is an AppointmentResolvedEvent; any other event type
        // throws ClassCastException here.
        AppointmentResolvedEvent results = (AppointmentResolvedEvent)completedQuery.getQueryEvent();
        if(results == null)
        {
            // no results yet: clear the id and query for appointments again
            form.getSlot("id").setValue(null);
            addAppointmentQueryGoal(context, form, completedQuery.getQueryGoal());
            context.setActiveForm(form);
            return;
        }
        // A non-null id means a choice was already made, so the stored results are searched and no
        // prompt is needed.
        String id = form.get("id");
        if(id != null)
        {
            // selected
            boolean matchFound = false;
            for(Appointment appointment : results.getAppointments())
            {
                if(id.equals(appointment.getId()))
                {
                    matchFound = true;
                    foundUniqueAppointment(context, form, appointment);
                    break;
                }
            }
            if(matchFound == false)
            {
                // Throws if the id is not among the stored results; the active form is set only
                // when a match was found.
                throw new RuntimeException("unmatched id: " + id);
            }
            context.setActiveForm(form);
            return;
        }
        
        // not selected
        processResults(context, form, results);
    }
    
    protected void processResults(DMContext context, IForm form, AppointmentResolvedEvent results)
    {
        // The flag is read and then removed at once, so it lasts only one call: it is set below
        // when a no-match prompt goes out and is consumed by the next results.
        boolean noMatchIssued =
            "true".equals(context.getState().getKeyValue("event_no_match_issued"));
        context.getState().removeKeyValue("event_no_match_issued");
        int numMatches = results.getNumMatches();
        List<Appointment> appointments = results.getAppointments();
        if(numMatches == 0)
        {
            //
            // none found
            //
            if(getFullBackoff() && anyConstraintsSet(form))
            {
                // send no match template prompt and try again
                String noMatchTemplate = getNoMatchFoundTemplate();
                if(noMatchTemplate != null)
                {
                    context.addPromptGoal(noMatchTemplate, form.copy(), getFieldId(), false);
                    context.getState().setKeyValue("event_no_match_issued", "true");
                }
                relaxAllConstraints(form);
                addAppointmentQueryGoal(context, form);
            }
            else
            {
                // send none found template prompt and end task
                if(noMatchIssued == false)
                {
                    // Skipped when the previous call already issued a no-match prompt, so the user
                    // does not hear two failure prompts in a row.
                    context.addPromptGoal(getNoneFoundTemplate(), form, getFieldId(), false);
                }
                // The task is cleaned up and removed before maybeIssueTopPrompt, so any top-level
                // prompt follows the ended task.
                cleanUpTask(context, form);
                removeTask(form);
                maybeIssueTopPrompt(context, form);
            }
        }
        else if(numMatches == 1)
        {
            //
            // a single match is considered to be the one
            //
            Appointment appointment = appointments.get(0);
            // A single match is accepted with no confirmation step here; read-only handling still
            // happens in foundUniqueAppointment.
            foundUniqueAppointment(context, form, appointment);
        }
        else // numMatches > 1
        {
            boolean needChoose = true;
            //
            // check to see if our list demand was previously issued and the user replied
            //
            IForm choiceSlot = form.getSlot("choice");
            if(choiceSlot != null && choiceSlot.getFilled())
            {
                String choice = choiceSlot.getValue();
                // Which.selectChoice maps the reply to an index into the list, given the current
                // list position and size; a negative index means no valid selection, so the choose
                // prompt is issued again.
                int index = Which.selectChoice(getListPosition(context), appointments.size(),
                        true, false, choice);
                if(index >= 0)
                {
                    // received valid list selection
                    Appointment appointment = appointments.get(index);
                    foundUniqueAppointment(context, form, appointment);
                    needChoose = false;
                }
                // The choice slot is cleared whether or not the reply was valid, so a stale reply
                // is not read again on the next results.
                choiceSlot.setValue(null);
                choiceSlot.setFilled(false);
            }
            if(needChoose)
            {
                // ask the user to choose among the visible appointments
                String fieldId = getChooseFieldId();
                if(fieldId == null)
                {
                    fieldId = getFieldId();
                }
                // Only the viewable sublist goes into the prompt, while the total match count and
                // full list size go in as numbers and the choose goal gets the full list.
                List<Appointment> visibleChoices = viewableSublist(context, appointments);
                IForm templateForm = setChoosePromptSlots(context, form, null, 
                    numMatches, appointments.size(), visibleChoices.size());
                addAppointmentsToTemplateForm(context, templateForm, visibleChoices);
                context.addPromptGoal(getChooseTemplate(), templateForm, fieldId, true);
                addAppointmentChooseGoal(context, appointments);
            }
        }
    }

    
    /**
     * Appointment results and list choices are handled here; every other event type goes to the
     * superclass.
     */
    public void processEvent(DMContext context, IForm form, Event event)
    {
        if(event instanceof AppointmentResolvedEvent)
        {
            processAppointmentResolvedEvent(context, form, (AppointmentResolvedEvent)event);
        }
        else if(event instanceof ChoiceSelectedEvent)
        {
            processChoiceSelectedEvent(context, form, (ChoiceSelectedEvent)event);
        }
        else
        {
            super.processEvent(context, form, event);
        }
    }
    
    private void processAppointmentResolvedEvent(DMContext context, IForm form,
        AppointmentResolvedEvent event)
    {
        // filterAppointments runs before the event is recorded as the completed query and before
        // processResults counts its matches.
        filterAppointments(form, event);
        // The results are settled by the event itself, so no speech recognition is needed for this
        // turn.
        context.setNeedRecognition(false);
        context.completeQuery(event, AppointmentQueryGoal.class);
        context.setActiveForm(form);
        processResults(context, form, event);
    }
    
    private void processChoiceSelectedEvent(DMContext context, IForm form,
        ChoiceSelectedEvent event)
    {
        // The chosen uid is matched against the last stored AppointmentResolvedEvent rather than
        // against an incoming list.
        String id = event.getChoiceUid();
        AppointmentResolvedEvent are = fetchAppointmentResolvedEvent(context);
        boolean matchFound = false;
        for(Appointment appointment : are.getAppointments())
        {
            if(appointment.getId().equals(id))
            {
                matchFound = true;
                // The time's am/pm is resolved from the appointment before it is accepted, so the
                // form carries the resolved time into completion.
                resolveTimeAmPmFromAppointment(form, appointment);
                foundUniqueAppointment(context, form, appointment);
            }
        }
        if(matchFound == false)
        {
            // A uid with no match among the stored appointments throws instead of re-prompting.
            throw new RuntimeException("no matching appointment id: " + id);
        }
    }
    
    /**
     * Shared exit for every path that settles on one appointment; subclasses override it to add
     * their own checks before calling it.
     */
    protected void foundUniqueAppointment(DMContext context, IForm form, Appointment appointment)
    {
        if(abortReadOnly(context, form, appointment) == false)
        {
            // Constraint slots are disabled before the id is stored and the form completed, so
            // they take no further part once an appointment is fixed.
            deactivateConstraintSlots(form);
            IForm idSlot = form.getSlot("id");
            idSlot.setValue(appointment.getId());
            form.setComplete(true);
            super.complete(context, form);
        }
    }

    /**
     * Returns true only when a read-only template is configured and the appointment is read-only;
     * it then prompts on the parent's field and resets the dialog to the top. With no template,
     * read-only appointments pass through.
     */
    protected boolean abortReadOnly(DMContext context, IForm form, Appointment appointment)
    {
        boolean retval = false;
        if(getReadOnlyTemplate() != null)
        {
            if(appointment.getReadOnly())
            {
                context.addPromptGoal(getReadOnlyTemplate(), form, getParent().getFieldId(), false);
                context.resetToTop(this, form);
                retval = true;
            }
        }
        return retval;
    }
    
    protected void deactivateConstraintSlots(IForm form)
    {
        // Slot names listed in CONSTRAINT_SLOTS that the form lacks are skipped rather than
        // causing an error.
        for(String name : CONSTRAINT_SLOTS)
        {
            IForm slot = form.getSlot(name);
            if(slot != null)
            {
                slot.setDisabled(true);
            }
        }
    }
}
