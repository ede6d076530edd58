/*
 * Handles the alarm edit task once a single alarm is identified. It resolves the AM/PM of the new
 * time, then compares the new days, time, enable and repeat slots with the alarm. If something
 * differs it passes control to the parent class; if not, it reports that nothing would change. The
 * confirmation form previews the alarm as it would look after the edit: the alarm of the completed
 * query whose id matches, with each new slot value applied through override.
 */
package com.belviren.dialog.manager.model;

import com.belviren.dialog.DMContext;
import com.belviren.dialog.event.model.Alarm;
import com.belviren.dialog.event.model.AlarmResolvedEvent;
import com.belviren.dialog.model.IForm;
import com.belviren.dialog.state.model.CompletedQuery;

import java.util.Collections;

public class AlarmEditTaskFormManager extends AlarmEditTaskFormManagerBase
{
	private static final String SLOT_NEW_ENABLE = "newenable";
	private static final String SLOT_NEW_TIME = "newtime";
	
	@Override
	protected void foundUniqueAlarm (DMContext context, IForm template, Alarm alarm)
	{
		deactivateConstraintSlots (template);

		final IForm newDays = template.getSlot ("newdays");
		final IForm newTime = template.getSlot (SLOT_NEW_TIME);
		final IForm newEnable = template.getSlot (SLOT_NEW_ENABLE);
		final IForm newRepeat = template.getSlot ("repeat");

		// This runs before the comparison, so isChangeOrClear sees the new time after AM/PM
		// resolution.
		resolveNewTimeAmPm (context, template, alarm);
		
		// The non-short-circuit |= keeps all four checks running even after one has reported a
		// change.
		boolean somethingChanged = false;
		
		somethingChanged |= isChange (newDays, alarm.getDays());
		somethingChanged |= isChangeOrClear (newTime, alarm.getTime());
		somethingChanged |= isChangeOrClear (newEnable, alarm.getSet());
		somethingChanged |= isChangeOrClear (newRepeat, alarm.getRepeat());

		if (somethingChanged)
		{
			super.foundUniqueAlarm (context, template, alarm);
		}
		else
		{
			// With no change, the no-changes prompt is queued and the alarm is shown as it stands,
			// instead of the edit going on.
			context.addPromptGoal (getNoChangesTemplate(), template, getFieldId(), true);
			addAlarmShowGoal (context, Collections.singletonList (alarm));
		}
	}
	
	private void resolveNewTimeAmPm(DMContext context, IForm template, Alarm alarm)
	{
		String now = context.getClientDateTime().getTime();
		String alarmTime = alarm.getTime();

		IFormManager timeManager = getSlot(SLOT_NEW_TIME);
		IForm timeFilled = template.getSlot(SLOT_NEW_TIME);
		// The alarm's current time is tried first and the client's current time second. The second
		// call works on whatever the first left in the slot.
		resolveAmPmNear(timeManager, timeFilled, alarmTime);
		resolveAmPmAfterOrAm(timeManager, timeFilled, now);
	}

	@Override
	protected IForm confirmationTemplateForm (DMContext context, IForm template) 
	{
		final String id = template.get("id");

		if (id != null)
		{

			CompletedQuery cq = fetchCompletedQuery (context, template);
			AlarmResolvedEvent are = (AlarmResolvedEvent) cq.getQueryEvent();

			if (are != null)
			{
				for (Alarm a : are.getAlarms())
				{
					if (id.equals (a.getId()))
					{
						return confirmationTemplateForm (template, a);
					}
				}
			}
		}
		
		return template.copy();
	}

	private IForm confirmationTemplateForm (IForm template, Alarm alarmIn) 
	{
		// A fresh Alarm is filled, so the alarm held in the query result is left untouched. Its id
		// is not set.
		final Alarm alarm = new Alarm ();

		alarm.setTime (override (template.get(SLOT_NEW_TIME), alarmIn.getTime()));
		alarm.setDays (override (template.get("newdays"), alarmIn.getDays()));
		alarm.setRepeat (override (template.get("repeat"), alarmIn.getRepeat()));
		alarm.setSet (override (template.get(SLOT_NEW_ENABLE), alarmIn.getSet()));

		final IForm result = template.copy();
		addAlarmsToTemplateForm (result, Collections.singletonList (alarm));
		return result;
	}
}
