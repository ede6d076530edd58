/*
 * Builds the form used to render a delete confirmation. It looks up the appointment whose id is in
 * the form's "id" slot among the results of the stored completed query. When one is found, a new
 * form carrying only that appointment is returned. Otherwise a copy of the incoming form is
 * returned.
 */
package com.belviren.dialog.manager.model;

import com.belviren.dialog.DMContext;
import com.belviren.dialog.event.model.Appointment;
import com.belviren.dialog.event.model.AppointmentResolvedEvent;
import com.belviren.dialog.model.Form;
import com.belviren.dialog.model.IForm;
import com.belviren.dialog.state.model.CompletedQuery;

import java.util.Collections;

public class CalendarDeleteTaskFormManager extends CalendarDeleteTaskFormManagerBase
{
    /**
     * Example: id "x" present among the stored results gives a form holding that one appointment;
     * a null id, no stored results, or no appointment with that id all fall through to
     * form.copy().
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
    
    private IForm confirmationTemplateForm(DMContext context, IForm form, Appointment appointment)
    {
        // The new form takes only the original form's name; its content comes from the single
        // appointment added to it.
        Form templateForm = new Form();
        templateForm.setName(form.getName());
        addAppointmentsToTemplateForm(context, templateForm, Collections.singletonList(appointment));
        return templateForm;
    }
}
