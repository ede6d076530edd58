package com.belviren.dialog.manager.model;

import com.belviren.dialog.DMContext;
import com.belviren.dialog.event.model.Alarm;
import com.belviren.dialog.model.IForm;

import java.util.Collections;

public class AlarmAddTaskFormManager
extends AlarmAddTaskFormManagerBase
{
	/**
	 * This is the default constructor.
	 */
	public AlarmAddTaskFormManager()
	{
		super();
	}

	/**
	 * Override super to resolve am/pm to the time on the supplied form.
	 */
	@Override
	protected void complete(DMContext context, IForm form) {
		resolveTimeAmPm(context, form);

		super.complete(context, form);
	}

	/**
	 * Override super to resolve days on the supplied form based on the time specified on
	 * the supplied form.
	 */
	@Override
	public boolean processResolve(DMContext context, IForm form) {
		if (!super.processResolve(context, form)) {
			return false;
		}

		resolveDays(context, getSlot("time"), form.getSlot("time"), form.getSlot("days"));

		return true;
	}

	@Override
	protected IForm confirmationTemplateForm(DMContext context, IForm formData) {
		Alarm alarm = new Alarm();

		alarm.setTime(formData.get("time"));
		alarm.setSet(true);
		alarm.setDays(formData.get("days"));
		alarm.setRepeat(Boolean.valueOf(formData.get("repeat")));

		IForm form = formData.copy();
		addAlarmsToTemplateForm(form, Collections.singletonList(alarm));
		return form;
	}
}
