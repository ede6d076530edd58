/*
 * Builds the confirmation form for deleting an alarm. The value of the template's id slot is
 * matched against the alarms of the completed query, and the matching alarm is added to a copy of
 * the template.
 */
package com.belviren.dialog.manager.model;

import com.belviren.dialog.DMContext;
import com.belviren.dialog.event.model.Alarm;
import com.belviren.dialog.event.model.AlarmResolvedEvent;
import com.belviren.dialog.model.IForm;
import com.belviren.dialog.state.model.CompletedQuery;

import java.util.Collections;

public class AlarmDeleteTaskFormManager extends AlarmDeleteTaskFormManagerBase
{
	@Override
	protected IForm confirmationTemplateForm (DMContext context, IForm template) 
	{
		final String id = template.get("id");

		if (id != null)
		{

			CompletedQuery cq = fetchCompletedQuery (context, template);
			// The cast is unchecked, so a query event of any other type throws ClassCastException.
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

	private IForm confirmationTemplateForm (IForm template, Alarm alarm) 
	{
		final IForm result = template.copy();
		addAlarmsToTemplateForm (result, Collections.singletonList (alarm));
		return result;
	}
}
