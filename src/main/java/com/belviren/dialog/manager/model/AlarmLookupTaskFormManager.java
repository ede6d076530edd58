/*
 * Drives the alarm lookup task: it issues alarm queries, narrows the results and lets the user
 * pick one alarm, after which the id slot holds that alarm's id. processEvent routes alarm results
 * and choice-selection events to private handlers. Each handler builds the choose prompt and an
 * alarm-show goal. complete applies a spoken choice to the last resolved event, and processParse
 * can turn the lookup into the configured delete or edit task. The parse-type sets stay empty
 * until postDeserialize fills them from the string properties.
 */
package com.belviren.dialog.manager.model;

import com.belviren.dialog.DMContext;
import com.belviren.dialog.event.model.Alarm;
import com.belviren.dialog.event.model.AlarmResolvedEvent;
import com.belviren.dialog.event.model.ChoiceSelectedEvent;
import com.belviren.dialog.event.model.Event;
import com.belviren.dialog.goal.model.AlarmQueryGoal;
import com.belviren.dialog.model.IForm;
import com.belviren.dialog.util.Parse;
import com.belviren.dialog.util.Which;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AlarmLookupTaskFormManager extends AlarmLookupTaskFormManagerBase 
{
	/**
	 * Parse types that convert this task into the edit task or the delete task.
	 */
	protected Set <String> editParseTypes;
	protected Set <String> deleteParseTypes;
	
	public AlarmLookupTaskFormManager()
	{
		// Because the sets start empty, processParse can run before postDeserialize; every
		// contains call then simply returns false.
		editParseTypes = new HashSet<>();
		deleteParseTypes = new HashSet<>();
		setSeamlessEscape(true);
	}

	@Override
    public void postDeserialize()
	{
		super.postDeserialize();
		splitList (this.editParseTypes, this.getEditParseTypes());
		splitList (this.deleteParseTypes, this.getDeleteParseTypes());
	}

	
	@Override
	public void fill (DMContext context, IForm template)
	{
		super.fill (context, template);
		clearIfNotFilled (template.getSlot("time"));
	}
	
	@Override
	protected void complete (DMContext context, IForm template) 
	{
		// activate (lookup task)
		context.setActiveForm (template);

		boolean selectionMade = false;
		{
			final IForm choiceSlot = template.getSlot ("choice");
			
			if (choiceSlot != null && choiceSlot.getFilled())
			{
				final AlarmResolvedEvent ev = fetchAlarmResolvedEvent(context);
				
				if (ev != null)
				{
					final List <Alarm> alarms = ev.getAlarms();
					final String choice = choiceSlot.getValue();
					
					// Picks among alarms.size() entries relative to the current list position. A
					// negative index means the choice matched nothing.
					final int index = Which.selectChoice (getListPosition(context), alarms.size(), true, false, choice);

					if (index >= 0)
					{
						final Alarm a = alarms.get (index);
						
						template.getSlot ("id").setValue (a.getId());
						
						// Narrows the event's alarm list in place and sets the count to 1. For
						// example, with three alarms and the second chosen, one alarm is left and
						// generateResponse reports a single match.
						alarms.clear();
						alarms.add (a);
	
						ev.setNumMatches (1);
						
						generateResponse (context, template, ev);
	
						selectionMade = true;				}
				}
				
				// The slot is cleared whether or not the choice matched, so the same choice is not
				// applied again on a later turn.
				choiceSlot.setValue (null);
				choiceSlot.setFilled (false);
			}
		}

		if (! selectionMade)
		{
			addAlarmQueryGoal (context, template);
		}
	}


	@Override
	public void processEvent(DMContext context, IForm template, Event event) 
	{
		if (event instanceof AlarmResolvedEvent)
		{
			processAlarmResolvedEvent (context, template, (AlarmResolvedEvent) event);
		}
		else if (event instanceof ChoiceSelectedEvent)
		{
			processChoiceSelectedEvent (context, template, (ChoiceSelectedEvent) event);	
		}
		else
		{
			super.processEvent(context, template, event);
		}
	}


	private void processAlarmResolvedEvent (DMContext context, IForm template, AlarmResolvedEvent ev) 
	{
		context.setNeedRecognition (false);
		context.completeQuery (ev, AlarmQueryGoal.class);
		
		// The match count is read after filterAlarms, so the branch below works on the filtered
		// result.
		filterAlarms (template, ev);
		
		final int numMatches = ev.getNumMatches();
		
		if (numMatches == 0)
		{
			// With zero matches and backoff on, every constraint is relaxed and the query is
			// issued again. Otherwise the none-found prompt is queued.
			if (getFullBackoff() && anyConstraints (template))
			{
				relaxAllConstraints (template);
				addAlarmQueryGoal (context, template);
			}
			else
			{
				context.addPromptGoal (getNoneFoundTemplate(), template, getFieldId(), false);
			}
		}
		else
		{
			generateResponse(context, template, ev);
		}
	}


	private void generateResponse(DMContext context, final IForm template,
			final AlarmResolvedEvent ev) 
	{
		final int numMatches = ev.getNumMatches();
		final List <Alarm> choices = ev.getAlarms();
		final List <Alarm> list = viewableSublist (context, choices);
	
		// The counts passed are total matches, alarms returned and the viewable page size. For 12
		// matches, 12 returned alarms and a page of 5, the call gets 12, 12 and 5.
		final IForm tmpl = setChoosePromptSlots (context, template, null, numMatches, choices.size(), list.size());
	
		addAlarmsToTemplateForm (tmpl, list);
		context.addPromptGoal (promptTemplateList.get(0), tmpl, getFieldIdRecursive(), false);	
		context.setActiveForm(template);
		
		// The show goal gets every returned alarm, not just the viewable page.
		addAlarmShowGoal (context, choices);
	}

	
	private void processChoiceSelectedEvent(DMContext context, IForm template, ChoiceSelectedEvent event) 
	{
		context.setNeedRecognition (false);
		
		final String id = event.getChoiceUid();

		final AlarmResolvedEvent are = fetchAlarmResolvedEvent (context);
		
		boolean matchFound = false;
		
		for (Alarm a : are.getAlarms())
		{
			if (a.getId().equals (id))
			{
				matchFound = true;
		
				template.getSlot ("id").setValue (a.getId());
		
				resolveTimeAmPmFromAlarm (template, a);
				
				final List <Alarm> list = Collections.singletonList (a);
				
				// A selection event is treated as exactly one match, so every count is 1.
				final IForm tmpl = setChoosePromptSlots (context, template, null, 1, 1, 1);
			
				addAlarmsToTemplateForm (tmpl, list);
				context.addPromptGoal (promptTemplateList.get(0), tmpl, getFieldIdRecursive(), false);	
				context.setActiveForm(template);
					
				addAlarmShowGoal (context, list);
		
				break;
			}
		}

		if (! matchFound)
		{
			throw new RuntimeException ("unmatched id: " + id);
		}
	}


	@Override
	public void processParse (DMContext context, IForm template) 
	{
		final Parse parse = context.getActiveParse();
		
		final String parseType = parse.getType();

		// Delete types are checked first, so a type listed in both sets converts the task to
		// delete.
		if (deleteParseTypes.contains (parseType))
		{
			convertTask (context, template, getDeleteTaskName());
		}
		else if (editParseTypes.contains (parseType))
		{
			convertTask (context, template, getEditTaskName());
		}
		else
		{
			super.processParse(context, template);
		}
	}	
}
