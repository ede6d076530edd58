/*
 * Completes alarm delete and edit tasks by settling on exactly one existing alarm. complete either
 * issues an alarm query when no results are cached, or matches the cached results by id or passes
 * them to processResults. processEvent sends arriving results through filterAlarms into
 * processResults, and resolves a user's choice by its id. processResults branches on the match
 * count: with none it relaxes constraints or prompts none-found, with one it finishes, and with
 * several it tries any given choice before prompting with a list. Every success path ends in
 * foundUniqueAlarm.
 */
package com.belviren.dialog.manager.model;

import com.google.common.base.Strings;
import com.belviren.dialog.DMContext;
import com.belviren.dialog.event.model.Alarm;
import com.belviren.dialog.event.model.AlarmResolvedEvent;
import com.belviren.dialog.event.model.ChoiceSelectedEvent;
import com.belviren.dialog.event.model.Event;
import com.belviren.dialog.goal.model.AlarmQueryGoal;
import com.belviren.dialog.model.IForm;
import com.belviren.dialog.state.model.CompletedQuery;
import com.belviren.dialog.util.Day;
import com.belviren.dialog.util.Which;

import java.util.List;

public class AlarmDeleteEditBaseTaskFormManager extends AlarmDeleteEditBaseTaskFormManagerBase
{
    @Override
    protected void complete(final DMContext context, final IForm form)
    {
        // fetchCompletedQuery always returns an object; a null query event inside it means no
        // results have arrived yet.
        final CompletedQuery completedQuery = fetchCompletedQuery(context, form);
        final AlarmResolvedEvent results = (AlarmResolvedEvent)completedQuery.getQueryEvent();

        if (results == null)
        {
            // no results yet: query for the current list
            form.getSlot(SLOT_ID).setValue(null);
            // The id is cleared first, so the next round is matched by constraints and not by an
            // old id.
            addAlarmQueryGoal(context, form, completedQuery.getQueryGoal());
        }
        else
        {
            final String id = form.get(SLOT_ID);
            // An id set by an earlier match or choice must appear in the results; if it doesn't, a
            // RuntimeException is thrown.
            if (id != null)
            {
                // match based on ID
                boolean matchFound = false;
                for (final Alarm alarm : results.getAlarms())
                {
                    if (id.equals(alarm.getId()))
                    {
                        matchFound = true;
                        foundUniqueAlarm(context, form, alarm);
                        break; // for
                    }
                }
                if (!matchFound)
                {
                    throw new RuntimeException("unmatched id: " + id);
                }
            }
            else
            {
                processResults(context, form, results);
            }
        }

        // Every path leaves this form as the active form.
        context.setActiveForm(form);
    }

    protected void processResults(final DMContext context, final IForm form, final AlarmResolvedEvent results)
    {
        final int numMatches = results.getNumMatches();
        final List<Alarm> alarms = results.getAlarms();
        if (numMatches == 0)
        {
            // With full backoff and any days or time constraint set, both constraints are dropped
            // and all alarms are queried again; those results come back through
            // processAlarmResolvedEvent into this method.
            if (getFullBackoff() && anyConstraints(form))
            {
                relaxAllConstraints(form);
                addAlarmQueryGoal(context, form);
            }
            else
            {
                // Otherwise the none-found prompt is issued and the task is cleaned up and
                // removed.
                context.addPromptGoal(getNoneFoundTemplate(), form, getFieldId(), false);
                cleanUpTask(context, form);
                removeTask(form);
                maybeIssueTopPrompt(context, form);
            }
        }
        else if (numMatches == 1)
        {
            // complete matching entry
            final Alarm alarm = alarms.get(0);
            // Storing the id lets a later complete call match this alarm by id.
            form.getSlot(SLOT_ID).setValue(alarm.getId());
            foundUniqueAlarm(context, form, alarm);
        }
        else
        {
            boolean needChoose = true;
            final IForm choiceSlot = form.getSlot(SLOT_CHOICE);
            if (choiceSlot != null && choiceSlot.getFilled())
            {
                // a choice was already given: try to select from the list
                final String choice = choiceSlot.getValue();
                // clear choice slot
                choiceSlot.setValue(null);
                choiceSlot.setFilled(false);
                // A negative index means the choice picked nothing, and the code falls through to
                // the choose prompt.
                final int choiceIndex =
                    Which.selectChoice(getListPosition(context), alarms.size(), true, false, choice);
                if (choiceIndex >= 0)
                {
                    final Alarm alarm = alarms.get(choiceIndex);
                    // complete matching entry
                    form.getSlot(SLOT_ID).setValue(alarm.getId());
                    foundUniqueAlarm(context, form, alarm);
                    needChoose = false;
                }
            }

            if (needChoose)
            {
                // The field id for the choose prompt falls back to the task's own field id.
                String fieldId = getChooseFieldId();
                if (fieldId == null)
                {
                    fieldId = getFieldId();
                }

                // The prompt shows only the viewable sublist, but its counts give the match count
                // and the full list size. The choose goal receives every alarm.
                final List<Alarm> visibleChoices = viewableSublist(context, alarms);
                final IForm templateForm =
                    setChoosePromptSlots(context, form, null, numMatches,
                                         alarms.size(), visibleChoices.size());
                addAlarmsToTemplateForm(templateForm, visibleChoices);

                // prompt the user to choose an alarm
                context.addPromptGoal(getChooseTemplate(), templateForm, fieldId, true);
                addAlarmChooseGoal(context, alarms);
            }
        }
    }

    @Override
    public void processEvent(final DMContext context, final IForm form, final Event event)
    {
        if (event instanceof AlarmResolvedEvent)
        {
            processAlarmResolvedEvent(context, form, (AlarmResolvedEvent)event);
        }
        else if (event instanceof ChoiceSelectedEvent)
        {
            processChoiceSelectedEvent(context, form, (ChoiceSelectedEvent)event);
        }
        else
        {
            super.processEvent(context, form, event);
        }
    }

    private void processAlarmResolvedEvent(final DMContext context, final IForm form, final AlarmResolvedEvent event)
    {
        // The pending AlarmQueryGoal is completed before filtering, and filterAlarms changes the
        // event's list and count, so processResults sees the AM/PM-filtered count.
        context.setNeedRecognition(false);
        context.completeQuery(event, AlarmQueryGoal.class);
        filterAlarms(form, event);
        context.setActiveForm(form);
        processResults(context, form, event);
    }

    /**
     * Matches the chosen id against the last alarm results, which must exist; the loop goes on
     * after a match, so each alarm with that id is handled. No match throws a RuntimeException.
     */
    private void processChoiceSelectedEvent(final DMContext context, final IForm form, final ChoiceSelectedEvent event)
    {
        final String id = event.getChoiceUid();
        final AlarmResolvedEvent are = fetchAlarmResolvedEvent(context);
        boolean matchFound = false;
        for (final Alarm alarm : are.getAlarms())
        {
            if (alarm.getId().equals(id))
            {
                matchFound = true;
                form.getSlot(SLOT_ID).setValue(alarm.getId());
                // resolve the time slot from the chosen alarm
                resolveTimeAmPmFromAlarm(form, alarm);
                foundUniqueAlarm(context, form, alarm);
            }
        }
        if (! matchFound)
        {
            throw new RuntimeException("no matching alarm id: " + id);
        }
    }

    /**
     * newdays is copied from the alarm's normalized days only when the user gave none, so a
     * requested change of days is kept. The constraint slots are disabled and the form is marked
     * complete before the superclass completion runs.
     */
    protected void foundUniqueAlarm(final DMContext context, final IForm form, final Alarm alarm)
    {
        // new days are only set from the alarm when not already given
        final IForm newDaysSlot = form.getSlot(SLOT_NEW_DAYS);
        if (newDaysSlot != null && Strings.isNullOrEmpty(newDaysSlot.getValue()))
        {
            // set list of days from the alarm
            newDaysSlot.setValue(Day.normalize(alarm.getDays()));
        }

        deactivateConstraintSlots(form);
        form.setComplete(true);
        super.complete(context, form);
    }

    /**
     * Disabling keeps the days and time values in the form, whereas relaxAllConstraints nulls
     * them.
     */
    protected void deactivateConstraintSlots(final IForm form)
    {
        // disable the constraint slots rather than clearing them
        for (final String slotName : CONSTRAINT_SLOTS)
        {
            final IForm slot = form.getSlot(slotName);
            if (slot != null)
            {
                slot.setDisabled(true);
            }
        }
    }
}
