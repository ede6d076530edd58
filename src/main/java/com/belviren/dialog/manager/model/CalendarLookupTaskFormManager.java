package com.belviren.dialog.manager.model;

import com.belviren.dialog.DMContext;
import com.belviren.dialog.event.model.Appointment;
import com.belviren.dialog.event.model.AppointmentResolvedEvent;
import com.belviren.dialog.event.model.ChoiceSelectedEvent;
import com.belviren.dialog.event.model.Event;
import com.belviren.dialog.goal.model.AppointmentQueryGoal;
import com.belviren.dialog.model.Form;
import com.belviren.dialog.model.IForm;
import com.belviren.dialog.state.model.CompletedQuery;
import com.belviren.dialog.util.Parse;
import com.belviren.dialog.util.Which;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Handles lookup of existing calendar events:
 * 1: maps any query slot to the query-specific template
 *   e.g. map {how long} into the query-specific template
 * 2: move to seamless escape mode on goal (important for extracting query slot)
 * 3: on event:
 *    for no matches:
 *      - relax constraints automatically
 *      - issue no matches found prompt
 *      - requery
 *    no change for other num matches cases
 *
 * Note: a for no matches case issue no matches prompt and requery is a relative simple case. The full range
 * of possible error handling scenarios for queries is beyond current scope
 */

public class CalendarLookupTaskFormManager extends CalendarLookupTaskFormManagerBase {
    protected Set<String> editParseTypes = new HashSet<String>();
    protected Set<String> deleteParseTypes = new HashSet<String>();

    protected Map<String,String> queryTemplateMap = new HashMap<String,String>();

    protected static final String SLOT_QUERY = "query";

    protected static final String QUERY_WHO = "who";
    protected static final String QUERY_WHEN = "when";
    protected static final String QUERY_WHERE = "where";
    protected static final String QUERY_HOW_LONG = "howlong";

    protected static final String DATE_ALT_TOMORROW = "tomorrow";
    protected static final String DATE_ALT_TODAY = "today";
        
    public CalendarLookupTaskFormManager() {
        super();
        setSeamlessEscape(true);
    }

    @Override
    public void postDeserialize() {
        super.postDeserialize();

        splitList(editParseTypes, getEditParseTypes());
        splitList(deleteParseTypes, getDeleteParseTypes());

        queryTemplateMap.put(QUERY_WHO, getWhoTemplate());
        queryTemplateMap.put(QUERY_WHEN, getWhenTemplate());
        queryTemplateMap.put(QUERY_WHERE, getWhereTemplate());
    }        

    @Override
    protected boolean isLookup() {
        return true;
    }

    /**
     * override to resolve a pending choice selection before requerying
     */
    @Override
    protected void complete(DMContext context, IForm form) {
        context.setActiveForm(form); // TMP disambiguate what form is active
            
        boolean needQuery = true;
            
        IForm slot = form.getSlot("choice");
        if (slot != null && slot.getFilled()) {
            CompletedQuery completedQuery = fetchCompletedQuery(context, form);

            AppointmentResolvedEvent event = (AppointmentResolvedEvent)completedQuery.getQueryEvent();

            if (event != null) {
                List<Appointment> appointments = event.getAppointments();

                String value = slot.getValue();
                            
                int choice = Which.selectChoice(getListPosition(context), appointments.size(), true, false,  value);                
                            
                if (choice >= 0) {
                    Appointment apt = appointments.get(choice);

                    form.getSlot("id").setValue(apt.getId());

                    // this is the appointment that was selected
                    // we can limited it to this selected item and rebuild response and return to the client to enable
                    // the template to explictly indicate what appointment this corresponds too
                    // If this is not done the response is relative to the entire set

                    appointments.clear();
                    appointments.add(apt);
                    event.setNumMatches(1);

                    generateResponse(context, form, event);
                    needQuery = false;
                }
            }

            slot.setValue(null);
            slot.setFilled(false);
        }

        if (needQuery) {
            addAppointmentQueryGoal(context, form);
        }
    }


    // shared by choice completion and event processing
    private void generateResponse(DMContext context, IForm form, AppointmentResolvedEvent event) {
        String query = form.get(SLOT_QUERY);

        Appointment selectedAppointment = null;
            
        int numMatches = event.getNumMatches();
        if (numMatches == 1) {
            selectedAppointment = event.getAppointments().get(0);
            form.getSlot("id").setValue(selectedAppointment.getId());
        }

        String queryTemplate = selectQueryTemplate(query);
            
        if (queryTemplate != null && selectedAppointment != null) {
            // which template for query types
            // single appointment -- present with query specific template
            IForm templateForm = constructQueryPromptTemplateForm(context, form, selectedAppointment);
                
            clearDateIfRange(templateForm);
                
            context.addPromptGoal(queryTemplate, templateForm, getFieldIdRecursive(), false);
            context.setActiveForm(form);
        } else {
                
            // multiple appointments -- default to looping through all the choices
            List<Appointment> choices = event.getAppointments();
            List<Appointment> viewable = viewableSublist(context, choices);
                
            IForm templateForm = setChoosePromptSlots(context, form, null, numMatches, choices.size(), viewable.size());
            // ??? MISSING CHECK TO MAKE SURE THIS IS NON-EMPTY
            addAppointmentsToTemplateForm(context, templateForm, viewable);
                
            // also inconditiatilly assert start date has meaning by this point -- clear it if range
            // not perfect world fix -- needs to be fixed:'
            // *** the start date really does have enough info --not that just because the state has a from slot
            // that it shows a single date that the query vs the range -- it just happened the range put start and end
            // in the same day
            // this works here for now, but it will not work when preprocessing goes away
                
            clearDateIfRange(templateForm);
            context.addPromptGoal(promptTemplateList.get(0), templateForm, getFieldIdRecursive(), false);
        }

        context.setActiveForm(form);
        addAppointmentShowGoal(context, event.getAppointments());
    }
    
    @Override
    public void processEvent(DMContext context, IForm form, Event event) {
        if (event instanceof AppointmentResolvedEvent) {
            processAppointmentResolvedEvent(context, form, (AppointmentResolvedEvent)event);                
        } else if (event instanceof ChoiceSelectedEvent) {
            processChoiceSelectedEvent(context, form, (ChoiceSelectedEvent)event);
        } else {
            super.processEvent(context, form, event);
        }
    }

    private void processAppointmentResolvedEvent(DMContext context, IForm form, AppointmentResolvedEvent event) {
        boolean noMatchIssued = "true".equals(context.getState().getKeyValue("event_no_match_issued"));
        context.getState().removeKeyValue("event_no_match_issued");

        // stop associated audio
        context.setNeedRecognition(false);  // might be confusing if not want to dictate this -- could default to issuing a show control if cancel this

        // answer query goal
        context.completeQuery(event, AppointmentQueryGoal.class);
                                                                            
        filterAppointments(form, event);
                           
        // each case should leave one or more goal on the form and a cached query
        // the final construction of the speak input and show appointments is based on what on the stack
        int numMatches = event.getNumMatches();
        if (numMatches == 0) {
            if (getFullBackoff() && anyConstraintsSet(form)) {                              
                // issue prompt -- this will indicate backoff
                String template = getNoMatchFoundTemplate();
                if (template != null) {                     
                    context.addPromptGoal(template, form.copy(), getFieldId(), false);
                    context.getState().setKeyValue("event_no_match_issued", "true");
                }
                    
                // relax all the constraints and query again
                // note -- this is brute backoff to remove everything -- need to revisit this in light of
                // possibilities of partial query results and potentially just  relax last constraint first
                relaxAllConstraints(form);

                // forcibly null out any query -- normally the query would be left on the form if a previous turn
                // of no match and query has NULL, it wont be null. As a rudimentary tactic, just get the unfiltered
                // query on the first known no match
                setSlotValue(form, SLOT_QUERY, null);
                    
                addAppointmentQueryGoal(context, form);
            } else {
                if (! noMatchIssued) {
                    context.addPromptGoal(getNoneFoundTemplate(), form, getFieldId(), false);
                }
            }
        } else {
            generateResponse(context, form, event);
        }
    }

    private String selectQueryTemplate(String query) {
        String queryTemplate = queryTemplateMap.get(query);

        if (query != null && queryTemplate == null) {
            logger.warn("unknown query type: " + query + " -- ignoring");
        }

        return queryTemplate;
    }

    private static IForm constructQueryPromptTemplateForm(DMContext context, IForm form, Appointment appointment) {
        Form templateForm = (Form)form.copy();
            
        Form aptForm = new Form();
        aptForm.setName("appointment");
        templateForm.addSlot(aptForm);
         
        populateAppointment(context.getClientDateTime(), aptForm, appointment, true);

        return templateForm;
    }



    private void processChoiceSelectedEvent(DMContext context, IForm form, ChoiceSelectedEvent event) {
        // stop associated audio
        context.setNeedRecognition(false);  // might be confusing if not want to dictate this -- could default to issuing a show control if cancel this
                                                
        String id = event.getChoiceUid();

        AppointmentResolvedEvent are = fetchAppointmentResolvedEvent(context);

        boolean matchFound = false;
        for (Appointment apointment : are.getAppointments()) {
            if (apointment.getId().equals(id)) {
                matchFound = true;
                                                        
                form.getSlot("id").setValue(apointment.getId());
                                                        
                resolveTimeAmPmFromAppointment(form, apointment);

                List<Appointment> appointmentList = Collections.singletonList(apointment);
                                                        
                // this is just a hack -- we need a system for doing this where the template form is physically pruned to
                // permit the MT time resolution
                IForm templateForm = setChoosePromptSlots(context, form, null, 1, 1, 1);
                    
                addAppointmentsToTemplateForm(context, templateForm, appointmentList);
                context.addPromptGoal(promptTemplateList.get(0), templateForm, getFieldIdRecursive(), false);

                context.setActiveForm(form);
                                                        
                addAppointmentShowGoal(context, appointmentList);
                                                        
                break;
            }
        }

        if (! matchFound) {
            throw new RuntimeException("unmatched id: " + id);
        }
    }
    
    @Override
    public void processParse(DMContext context, IForm form) {
        Parse parse = context.getActiveParse();
        String type = parse.getType();

        if (deleteParseTypes.contains(type)) {
            convertTask(context, form, getDeleteTaskName());
        } else if (editParseTypes.contains(type)) {
            convertTask(context, form, getEditTaskName());
        } else {
            super.processParse(context, form);
        }
    }

}
