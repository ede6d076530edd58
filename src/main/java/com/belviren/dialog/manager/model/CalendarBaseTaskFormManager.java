/*
 * Turns a calendar task form's date, time, title, location, invitee and which slots into
 * appointment query goals, and copies the appointments that come back into template forms for
 * prompts. fill adjusts slot values after the base class fills them, buildAppointmentQueryGoal
 * maps the slots to a time range, count and match type, and the addAppointmentQueryGoal variants
 * post a goal and clear the id slot when the goal clears the cache. fetchCompletedQuery finds an
 * already answered query for the form, which the scrolling methods use to list and present
 * results. Conflict detection keeps the last date, time and duration it queried in dialog state
 * under the task's own key, which startTask and cleanUpTask remove.
 */
package com.belviren.dialog.manager.model;

import com.google.common.base.Joiner;
import com.belviren.dialog.DMContext;
import com.belviren.dialog.event.model.Appointment;
import com.belviren.dialog.event.model.AppointmentResolvedEvent;
import com.belviren.dialog.event.model.Contact;
import com.belviren.dialog.goal.model.AppointmentChooseGoal;
import com.belviren.dialog.goal.model.AppointmentQueryGoal;
import com.belviren.dialog.goal.model.AppointmentShowGoal;
import com.belviren.dialog.goal.model.QueryGoal;
import com.belviren.dialog.model.Form;
import com.belviren.dialog.model.IForm;
import com.belviren.dialog.model.Slot;
import com.belviren.dialog.state.model.CompletedQuery;
import com.belviren.dialog.state.model.State;
import com.belviren.dialog.util.DateTime;
import com.belviren.dialog.util.TimeRange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Base for calendar task managers; subclasses switch on lookup-only slot clearing by overriding
 * isLookup and switch on conflict detection by returning a template from getConflictTemplate.
 */
public class CalendarBaseTaskFormManager extends CalendarBaseTaskFormManagerBase {

    static protected final String SLOT_TITLE = "title";
    static protected final String SLOT_LOCATION = "location";
    static protected final String SLOT_DATE = "date";
    static protected final String SLOT_TIME = "time";
    static protected final String SLOT_DURATION = "duration";
    static protected final String SLOT_ID = "id";
    static protected final String SLOT_INVITEE = "invitee";
    static protected final String SLOT_WHICH = "which";
    static protected final String SLOT_CHOICE = "choice";
    /**
     * Slots that narrow an appointment search. getConstraints, filterForm, the anyConstraints
     * checks and relaxAllConstraints all walk this array, so duration and id never count as
     * constraints.
     */
    static protected final String[] CONSTRAINT_SLOTS = { SLOT_DATE, SLOT_TIME, SLOT_TITLE, SLOT_LOCATION, SLOT_INVITEE,
            SLOT_WHICH };

    /**
     * Names of the slots inside each appointment subform that populateAppointment fills; title,
     * date, time, location and duration reuse the same strings as the task slots.
     */
    static protected final String SLOT_APT = "appointment";
    static protected final String SLOT_APT_TITLE = "title";
    static protected final String SLOT_APT_DATE = "date";
    static protected final String SLOT_APT_DATE_ALT = "date_alt";
    static protected final String SLOT_APT_TIME = "time";
    static protected final String SLOT_APT_LOCATION = "location";
    static protected final String SLOT_APT_DURATION = "duration";
    static protected final String SLOT_APT_ALL_DAY = "all_day";
    static protected final String SLOT_APT_INVITEES = "invitees";

    static protected final String STATE_NO_MATCH_ISSUED = "event_no_match_issued";

    protected static final String SLOT_END_TIME = "endtime";

    protected static final String SLOT_INVITEE_LIST = "invitee_list";

    protected static final String SLOT_APT_LIST = "appointment_list";

    /**
     * Joins invitee names with '|' and drops null entries rather than failing on them.
     */
    protected static final Joiner PIPE_JOINER = Joiner.on('|').skipNulls();

    /**
     * Suffix of the dialog-state key that holds the last conflict query; it is always prefixed
     * with getName() and a dot so that each task keeps its own entry.
     */
    protected static final String QUERY_KEY_CONFLICT_CACHE = "ConflictQuery";

    /**
     * Match types written into query goals: buildAppointmentQueryGoal always uses begin, and the
     * conflict query uses intersect.
     */
    protected static final String MATCH_TYPE_BEGIN = "begin";
    protected static final String MATCH_TYPE_END = "end";
    protected static final String MATCH_TYPE_INTERSECT = "intersect";

    protected static final String SLOT_NEW_TIME = "newtime";

    static protected final String WHICH_NEXT = "next";
    static protected final String WHICH_FIRST = "first";
    static protected final String WHICH_LAST = "last";

    /**
     * Count given to the query when the user names an ordinal and no time: next and first give 1,
     * last gives -1, and any other value leaves the count unchanged.
     */
    static protected final Map<String, Integer> WHICH_MAP = new HashMap<String, Integer>() {
        {
            put(WHICH_NEXT, +1);
            put(WHICH_FIRST, +1);
            put(WHICH_LAST, -1);
        }
    };

    /**
     * Start-of-day time used when only a date is known, so the range begins at midnight of that
     * date.
     */
    protected static final String TIME_MIDNIGHT = "00:00";

    // ---------------------------------------------------------------------------
    static void addAppointmentsToTemplateForm(DMContext context, IForm templateForm, List<Appointment> appointments) {

        DateTime clientDateTime = context.getClientDateTime();

        // Adds one child form named appointment_list to the template, then one subform per
        // appointment under it, in list order.
        Form aptListForm = new Form();
        aptListForm.setName(SLOT_APT_LIST);
        templateForm.addSlot(aptListForm);

        for (Appointment appointment : appointments) {
            Form aptForm = new Form();
            // The child count is read before the new subform is added, so the subforms are named
            // "0", "1", "2" and so on, matching the list positions.
            int i = aptListForm.getSlots().size();
            aptForm.setName(Integer.toString(i));
            aptListForm.addSlot(aptForm);
            // Detailed mode is passed, so each subform also gets the joined invitee list.
            populateAppointment(clientDateTime, aptForm, appointment, true);
        }
    }

    @Override
    public void fill(DMContext context, IForm form) {
        // The which value is read before super.fill, which may overwrite it, so that the transform
        // to choice below can put the old value back.
        String prevWhich = form.get(SLOT_WHICH);

        super.fill(context, form);

        IForm whichSlot = form.getSlot(SLOT_WHICH);
        // Only a which slot that exists and is marked filled counts; a value left over from
        // earlier with filled false does not.
        boolean whichFilled = whichSlot != null && whichSlot.getFilled();

        // Special: allow user to say "number one" to choose object from list
        IForm choiceSlot = form.getSlot(SLOT_CHOICE);
        // Choice is reset on every fill, so an ordinal choice from an earlier turn never carries
        // over; only the which-to-choice branch sets it again.
        if (choiceSlot != null) {
            choiceSlot.setValue(null);
            choiceSlot.setFilled(false);
        }

        // When lookup task, allow 'next' to forget about other slots
        if (whichFilled && WHICH_NEXT.equals(whichSlot.getValue())) {
            if (isLookup()) {
                if (logger.isDebugEnabled()) {
                    logger.debug("clearing slots because which=next");
                }
                // In a lookup, "next" passes each of the five search slots to clearIfNotFilled, so
                // the search can move past earlier constraints the user did not repeat this turn.
                clearIfNotFilled(form.getSlot(SLOT_TITLE));
                clearIfNotFilled(form.getSlot(SLOT_DATE));
                clearIfNotFilled(form.getSlot(SLOT_TIME));
                clearIfNotFilled(form.getSlot(SLOT_INVITEE));
                clearIfNotFilled(form.getSlot(SLOT_LOCATION));
            }
        } else if (whichFilled && !anyConstraintsFilledOtherThanWhich(form) && choiceSlot != null && havePriorResults(context)) {
            if (logger.isDebugEnabled()) {
                logger.debug("transforming which to choice");
            }
            choiceSlot.setValue(whichSlot.getValue());
            choiceSlot.setFilled(true);
            whichSlot.setValue(prevWhich);
            whichSlot.setFilled(false);
        } else if (whichFilled && "1st".equals(whichSlot.getValue())) {
            // Normalises "1st" so that the WHICH_MAP lookup in buildAppointmentQueryGoal finds it.
            whichSlot.setValue(WHICH_FIRST);
        } else if (form.get(SLOT_ID) == null && !anySlotsFilled(form) && isLookup()) {
            if (logger.isDebugEnabled()) {
                logger.debug("clearing slots because no slots filled");
            }
            clearIfNotFilled(form.getSlot(SLOT_TITLE));
            clearIfNotFilled(form.getSlot(SLOT_DATE));
            clearIfNotFilled(form.getSlot(SLOT_TIME));
            clearIfNotFilled(form.getSlot(SLOT_INVITEE));
            clearIfNotFilled(form.getSlot(SLOT_LOCATION));
        }
    }

    private boolean havePriorResults(DMContext context) {
        // Prior results exist when the context can fetch an AppointmentResolvedEvent.
        return fetchAppointmentResolvedEvent(context) != null;
    }

    @Override
    public void startTask(DMContext context, IForm form) {
        super.startTask(context, form);
        // Dropping the cached conflict key means a new run of the task issues its conflict query
        // again, even when date, time and duration equal the last run's.
        context.getState().removeKeyValue(getName() + "." + QUERY_KEY_CONFLICT_CACHE);
    }

    @Override
    public void cleanUpTask(DMContext context, IForm form) {
        // Removes the same conflict key as startTask; the base cleanUpTask is not called here.
        context.getState().removeKeyValue(getName() + "." + QUERY_KEY_CONFLICT_CACHE);
    }

    protected static void filterAppointments(IForm form, AppointmentResolvedEvent appointmentResolvedEvent) {
        // Changes the event's own appointment list in place; an empty list is left alone and
        // numMatches keeps its value.
        List<Appointment> appointments = appointmentResolvedEvent.getAppointments();

        if (!appointments.isEmpty()) {
            // Filter the appointments based on time, if any
            IForm timeSlot = form.getSlot(SLOT_TIME);
            // The time slot must exist in the form, because its value is read without a null
            // check.
            String time = timeSlot.getValue();
            if (time != null) {
                String timeAm = time;
                String timePm = time;
                // An unresolved time could be AM or PM, so an appointment matching either resolved
                // form is kept; a resolved time is compared as it is.
                if (TimeSlotManager.isUnresolved(time)) {
                    timeAm = TimeSlotManager.resolveToAm(time);
                    timePm = TimeSlotManager.resolveToPm(time);
                }
                boolean anyRemoved = false;
                for (Iterator<Appointment> i = appointments.iterator(); i.hasNext();) {
                    Appointment appointment = i.next();
                    String appointmentTime = appointment.getTime();
                    // Appointment times are compared as exact strings, so the slot time and the
                    // appointment time must share one format to match.
                    if (!timeAm.equals(appointmentTime) && !timePm.equals(appointmentTime)) {
                        i.remove();
                        anyRemoved = true;
                    }
                }
                // numMatches is reset to the remaining size whenever a time is present, even when
                // nothing was removed.
                appointmentResolvedEvent.setNumMatches(appointmentResolvedEvent.getAppointments().size());
                if (anyRemoved && logger.isDebugEnabled()) {
                    logger.debug("filtered appointments by time: " + appointmentResolvedEvent);
                }
            }
        }
    }

    // ---------------------------------------------------------------------------
    protected static void resolveTimeAmPmFromAppointment(IForm form, Appointment appointment) {
        IForm timeSlot = form.getSlot(SLOT_TIME);
        // Only an unresolved time is replaced, with the chosen appointment's time; a resolved time
        // is left as it is.
        if (TimeSlotManager.isUnresolved(timeSlot.getValue())) {
            timeSlot.setValue(appointment.getTime());
            if (logger.isDebugEnabled()) {
                logger.debug("resolved time: " + timeSlot.getValue());
            }
        }
    }

    // ---------------------------------------------------------------------------
    protected void resolveTimeAmPm(DMContext context, IForm form) {
        IFormManager timeManager = getSlot(SLOT_TIME);
        IForm timeSlot = form.getSlot(SLOT_TIME);
        DateTime clientDateTime = context.getClientDateTime();
        String clientDate = clientDateTime.getDate();
        String clientTime = clientDateTime.getTime();
        String date = form.get(SLOT_DATE);

        // Resolving relative to the current time applies only when the date is missing or is
        // today. resolveAmPmForceDefault then runs in every case, as a fallback for a time still
        // unresolved.
        if (date == null || clientDate.equals(date)) {
            resolveAmPmAfter(timeManager, timeSlot, clientTime);
        }
        resolveAmPmForceDefault(timeManager, timeSlot);
    }

    // ---------------------------------------------------------------------------
    protected AppointmentQueryGoal buildAppointmentQueryGoal(DMContext context, IForm form) {

        DateTime clientDateTime = context.getClientDateTime();

        String title = form.get(SLOT_TITLE);
        String location = form.get(SLOT_LOCATION);
        String invitee = form.get(SLOT_INVITEE);
        String which = form.get(SLOT_WHICH);
        String date = form.get(SLOT_DATE);
        String time = form.get(SLOT_TIME);

        DateTime rangeStart;
        DateTime rangeEnd;
        int count = 0;
        // All-day appointments are included only when no time is given, because a timed search
        // cannot match them.
        boolean includeAllDay = (time == null);
        String matchType = MATCH_TYPE_BEGIN;

        // "last" without a date searches today, so the -1 count below applies within today's
        // range.
        if (WHICH_LAST.equals(which) && date == null) {
            date = clientDateTime.getDate();
        }

        // Determine the date/time range and count for the query, based on the date and time, if provided
        if (date == null && time == null) {
            // If date and time are not specified, then search from now to the end of a "reasonable" time interval
            rangeStart = clientDateTime;
            rangeEnd = clientDateTime.endOfDay().addDays(getRangeDays());
            if (count == 0) {
                count = getRangeCount();
            }
        } else if (date == null) {
            // A time-only search excludes all-day appointments.
            includeAllDay = false;
            // If just the time is specified, then search within the day. If already past that time today, then search for
            // tomorrow instead.
            if (TimeSlotManager.isUnresolved(time)) {
                String timeAm = TimeSlotManager.resolveToAm(time);
                String timePm = TimeSlotManager.resolveToPm(time);
                rangeStart = DateTime.fromDateAndTime(clientDateTime, date, timeAm);
                if (rangeStart.isBefore(clientDateTime)) {
                    rangeStart = DateTime.fromDateAndTime(clientDateTime, date, timePm);
                }
                if (rangeStart.isBefore(clientDateTime)) {
                    rangeStart = DateTime.fromDateAndTime(clientDateTime, date, timeAm);
                    rangeStart = rangeStart.addDays(1);
                }
                rangeEnd = rangeStart.addMinutes(720);
            } else {
                // A resolved time already past today moves to tomorrow; start and end are equal,
                // so the begin match looks for appointments starting at that instant.
                rangeStart = DateTime.fromDateAndTime(clientDateTime, date, time);
                if (rangeStart.isBefore(clientDateTime)) {
                    rangeStart = rangeStart.addDays(1);
                }
                rangeEnd = rangeStart;
            }

        } else if (DateSlotManager.isRange(date)) {
            // A date range drops the time, which also lets the which count apply below. The start
            // is midnight of the first date, moved up to now if that is past, and the end is the
            // end of the last date.
            time = null;
            String[] dates = DateSlotManager.splitRange(date);
            rangeStart = DateTime.fromDateAndTime(clientDateTime, dates[0], TIME_MIDNIGHT);
            if (rangeStart.isBefore(clientDateTime)) {
                rangeStart = clientDateTime;
            }
            rangeEnd = DateTime.fromDateAndTime(clientDateTime, dates[1], TIME_MIDNIGHT).endOfDay();
        } else if (time == null) {
            // If just the date is specified, then search within that day
            if (clientDateTime.getDate().equals(date)) {
                rangeStart = clientDateTime;
            } else {
                rangeStart = DateTime.fromDateAndTime(clientDateTime, date, TIME_MIDNIGHT);
                if (rangeStart.isBefore(clientDateTime.startOfDay())) {
                    rangeStart = rangeStart.addYears(1);
                }
            }
            rangeEnd = rangeStart.endOfDay();
        } else {
            // Date plus ambiguous time spans from the AM to the PM instant. If only AM is past,
            // the range narrows to the PM instant alone; if both are past, the full span is kept.
            if (TimeSlotManager.isUnresolved(time)) {
                String timeAm = TimeSlotManager.resolveToAm(time);
                String timePm = TimeSlotManager.resolveToPm(time);
                rangeStart = DateTime.fromDateAndTime(clientDateTime, date, timeAm);
                rangeEnd = DateTime.fromDateAndTime(clientDateTime, date, timePm);
                // If past AM time for today, then try PM
                if (rangeStart.isBefore(clientDateTime) && !rangeEnd.isBefore(clientDateTime)) {
                    rangeStart = rangeEnd;
                }
            } else {
                rangeStart = DateTime.fromDateAndTime(clientDateTime, date, time);
                rangeEnd = rangeStart;
            }
        }
        // The ordinal count applies only when no time is set, including a time dropped by the
        // date-range branch.
        if (time == null && which != null) {
            Integer whichCount = WHICH_MAP.get(which);
            if (whichCount != null) {
                count = whichCount;
            }
        }

        // getLimit() is the last fallback; if it also gives 0, no count is set on the goal.
        if (count == 0) {
            count = getLimit();
        }

        AppointmentQueryGoal goal = new AppointmentQueryGoal();
        // clearCache is always true here, so posting this goal through addAppointmentQueryGoal
        // always clears the id slot.
        goal.setClearCache(true);
        goal.setTitle(title);
        goal.setLocation(location);
        goal.setInvitee(invitee);
        goal.setRangeStart(rangeStart.getDateTime());
        goal.setRangeEnd(rangeEnd.getDateTime());
        goal.setMatchType(matchType);
        goal.setIncludeAllDay(includeAllDay);
        if (count != 0) {
            goal.setCount(new Integer(count));
        }
        return goal;
    }

    // ---------------------------------------------------------------------------
    protected static void addAppointmentQueryGoal(DMContext context, IForm form, QueryGoal goal) {
        // Uses the goal's own clearCache flag for both posting the goal and clearing the id.
        addAppointmentQueryGoal(context, form, goal, goal.getClearCache());
    }

    // ---------------------------------------------------------------------------
    protected static void addAppointmentQueryGoal(DMContext context, IForm form, QueryGoal goal, boolean clearCache) {
        // The goal is posted first, then the id slot is cleared if the cache is cleared, so the
        // form does not keep an id from the earlier results.
        context.addQueryGoal(goal, clearCache);
        clearIdIfClearCache(form, goal);
    }

    // ---------------------------------------------------------------------------
    protected void addAppointmentQueryGoal(DMContext context, IForm form) {
        AppointmentQueryGoal goal = buildAppointmentQueryGoal(context, form);
        context.addQueryGoal(goal, goal.getClearCache());
        clearIdIfClearCache(form, goal);
    }

    // ---------------------------------------------------------------------------
    protected static List<String> getConstraints(IForm form) {
        // Returns the names of constraint slots with non-null values, in CONSTRAINT_SLOTS order,
        // whether or not they were filled this turn.
        List<String> result = new ArrayList<String>();
        for (String constraint : CONSTRAINT_SLOTS) {
            if (form.get(constraint) != null) {
                result.add(constraint);
            }
        }
        return result;
    }

    // ---------------------------------------------------------------------------
    protected static IForm filterForm(IForm form, List<String> constraints) {
        // Works on a copy, so the caller's form keeps all its values; every constraint slot must
        // exist in the form, because getSlot is used without a null check.
        IForm filtered = form.copy();
        Set<String> constraintSet = new HashSet<String>(constraints);
        for (String constraint : CONSTRAINT_SLOTS) {
            if (!constraintSet.contains(constraint)) {
                filtered.getSlot(constraint).setValue(null);
            }
        }
        return filtered;
    }

    // ---------------------------------------------------------------------------
    protected static void clearIdIfClearCache(IForm form, QueryGoal goal) {
        // A form without an id slot is left alone.
        if (goal.getClearCache()) {
            IForm idSlot = form.getSlot(SLOT_ID);
            if (idSlot != null) {
                idSlot.setValue(null);
            }
        }
    }

    // ---------------------------------------------------------------------------
    protected void addAppointmentConflictQueryGoal(DMContext context, IForm form, int count) {

        DateTime clientDateTime = context.getClientDateTime();

        String date = form.get(SLOT_DATE);
        String time = form.get(SLOT_TIME);
        String duration = form.get(SLOT_DURATION);
        // Integer.parseInt throws NumberFormatException if duration is missing or not numeric, so
        // the duration slot must be set before this call.
        int durationInt = Integer.parseInt(duration);

        DateTime rangeStart = null;
        DateTime rangeEnd = null;
        String matchType = MATCH_TYPE_INTERSECT;

        // Search for appointments overlapping the interval from the start time for the given duration
        rangeStart = DateTime.fromDateAndTime(clientDateTime, date, time);
        rangeEnd = rangeStart.addMinutes(durationInt);

        AppointmentQueryGoal goal = new AppointmentQueryGoal();
        goal.setRangeStart(rangeStart.getDateTime());
        goal.setRangeEnd(rangeEnd.getDateTime());
        goal.setMatchType(matchType);
        // The goal has no title, location or invitee, so any overlapping appointment counts as a
        // conflict; whether all-day ones count comes from getConflictIncludeAllDay().
        goal.setIncludeAllDay(getConflictIncludeAllDay());
        if (count != 0) {
            goal.setCount(new Integer(count));
        }
        // Always posted with clearCache true, so the id slot is cleared as well.
        addAppointmentQueryGoal(context, form, goal, true);
    }

    // ---------------------------------------------------------------------------
    static protected boolean anyConstraintsSet(IForm form) {
        // Set means the slot holds a non-null value; the filled variant below checks the filled
        // flag instead.
        for (String constraint : CONSTRAINT_SLOTS) {
            if (slotIsSet(form, constraint)) {
                if (logger.isDebugEnabled()) {
                    logger.debug("slot " + constraint + " is set");
                }
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------------------
    static protected boolean anyConstraintsFilled(IForm form) {
        for (String constraint : CONSTRAINT_SLOTS) {
            if (slotIsFilled(form, constraint)) {
                if (logger.isDebugEnabled()) {
                    logger.debug("slot " + constraint + " is set");
                }
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------------------
    static protected boolean anyConstraintsFilledOtherThanWhich(IForm form) {
        // Same check as anyConstraintsFilled but ignoring which; fill uses it to tell a bare
        // ordinal from a new search.
        for (String constraint : CONSTRAINT_SLOTS) {
            if (!SLOT_WHICH.equals(constraint) && slotIsFilled(form, constraint)) {
                if (logger.isDebugEnabled()) {
                    logger.debug("slot " + constraint + " is set");
                }
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------------------
    private static boolean slotIsSet(IForm form, String name) {
        IForm slot = form.getSlot(name);
        // A missing slot counts as not set rather than failing.
        return slot != null && slot.getValue() != null;
    }

    // ---------------------------------------------------------------------------
    private static boolean slotIsFilled(IForm form, String name) {
        IForm slot = form.getSlot(name);
        return slot != null && slot.getFilled();
    }

    // ---------------------------------------------------------------------------
    protected static void relaxAllConstraints(IForm form) {
        if (logger.isDebugEnabled()) {
            logger.debug("relaxing all constraints");
        }
        // Sets every constraint, which included, to null.
        for (String constraint : CONSTRAINT_SLOTS) {
            setSlotValue(form, constraint, null);
        }
        setSlotValue(form, SLOT_WHICH, null);
    }

    // ---------------------------------------------------------------------------
    protected boolean isLookup() {
        // Lookup-only behaviour in fill is off unless a subclass returns true.
        return false;
    }

    // ---------------------------------------------------------------------------
    protected void convertEndTimeToDuration(DMContext context, IForm form, String dateName, String timeName, String durationName,
            String endTimeName) {
        IForm endTimeSlot = form.getSlot(endTimeName);
        // Nothing happens without an end time; otherwise TimeRange turns it into a duration using
        // the date and time slots. The end-time slot must exist in the form.
        if (endTimeSlot.getValue() != null) {
            DateTime clientDateTime = context.getClientDateTime();
            IForm dateSlot = form.getSlot(dateName);
            IForm timeSlot = form.getSlot(timeName);
            IForm durationSlot = form.getSlot(durationName);
            TimeRange.convertEndTimeToDuration(clientDateTime, dateSlot, timeSlot, durationSlot, endTimeSlot);
        }
    }

    public String getConflictTemplate() {
        // A null template turns conflict detection off in issueConflictDetectionQuery.
        return null;
    }

    public boolean issueConflictDetectionQuery(DMContext context, IForm form) {

        boolean issued = false;

        String conflictTemplate = getConflictTemplate();
        if (conflictTemplate != null) {
            State state = context.getState();
            String date = form.getSlot("date").getValue();
            String time = form.getSlot("time").getValue();
            String duration = form.getSlot("duration").getValue();
            String conflictKey = getName() + "." + QUERY_KEY_CONFLICT_CACHE;
            String oldConflictQuery = state.getKeyValue(conflictKey);
            // The cache value joins date, time and duration with spaces; null values appear as the
            // text "null", so an unset slot still forms a stable key.
            String newConflictQuery = date + " " + time + " " + duration;
            // The query is issued only when this combination differs from the last one stored for
            // this task, so repeated fills with unchanged values do not query again. Returns true
            // only when a query was posted and the form made active.
            if (!newConflictQuery.equals(oldConflictQuery)) {
                state.setKeyValue(conflictKey, newConflictQuery);
                addAppointmentConflictQueryGoal(context, form, 0);
                context.setActiveForm(form);
                issued = true;
            }
        }
        return issued;
    }

    // ---------------------------------------------------------------------------
    protected static AppointmentResolvedEvent fetchAppointmentResolvedEvent(DMContext context) {
        // Returns the resolved-appointments query event from the context, cast to its own type.
        return (AppointmentResolvedEvent) context.fetchQueryEvent(AppointmentResolvedEvent.class);
    }

    // ---------------------------------------------------------------------------
    protected static void addAppointmentChooseGoal(DMContext context, List<Appointment> appointments) {
        AppointmentChooseGoal goal = new AppointmentChooseGoal();
        // The choices list is copied into the goal, so later changes to the caller's list do not
        // affect it.
        goal.getChoices().addAll(appointments);
        context.addGoal(goal);
    }

    // ---------------------------------------------------------------------------
    protected static void addAppointmentShowGoal(DMContext context, List<Appointment> appointments) {
        AppointmentShowGoal goal = new AppointmentShowGoal();
        goal.getChoices().addAll(appointments);
        context.addGoal(goal);
    }

    // ---------------------------------------------------------------------------
    protected CompletedQuery fetchCompletedQuery(DMContext context, IForm form) {
        // Looks for an already answered query matching the form. If none matches and the time is
        // resolved, it retries with the time marked unresolved, in case the query was built before
        // AM/PM was decided.
        AppointmentQueryGoal queryGoal = buildAppointmentQueryGoal(context, form);
        CompletedQuery completedQuery = context.fetchCompletedQuery(queryGoal);

        if (completedQuery == null) {
            String time = form.get(SLOT_TIME);
            if (TimeSlotManager.isResolved(time)) {
                // A copy is changed so that the caller's form keeps its resolved time.
                IForm formUnresolvedAmPm = form.copy();
                formUnresolvedAmPm.getSlot(SLOT_TIME).setValue(TimeSlotManager.markUnresolved(time));
                AppointmentQueryGoal queryGoalUnresolvedAmPm = buildAppointmentQueryGoal(context, formUnresolvedAmPm);
                completedQuery = context.fetchCompletedQuery(queryGoalUnresolvedAmPm);
            }
        }

        if (completedQuery == null) {
            // Never returns null; when no query matches, the result holds the exact-form goal with
            // a null event.
            completedQuery = new CompletedQuery(queryGoal, null);
        }

        return completedQuery;
    }

    // ---------------------------------------------------------------------------
    protected static void populateAppointment(DateTime clientDateTime, IForm form, Appointment appointment, boolean detailed) {
        String dateAlt = null;
        // Dates are compared as strings against the client's date and the day after, giving
        // "today" or "tomorrow"; any other date leaves date_alt unset.
        if (clientDateTime.getDate().equals(appointment.getDate())) {
            dateAlt = "today";
        } else if (clientDateTime.addDays(1).getDate().equals(appointment.getDate())) {
            dateAlt = "tomorrow";
        }
        setSlotValueIfNotNull(form, SLOT_APT_TITLE, appointment.getTitle());
        setSlotValueIfNotNull(form, SLOT_APT_DATE, appointment.getDate());
        setSlotValueIfNotNull(form, SLOT_APT_DATE_ALT, dateAlt);
        setSlotValueIfNotNull(form, SLOT_APT_TIME, appointment.getTime());
        setSlotValueIfNotNull(form, SLOT_APT_DURATION, appointment.getDuration());
        setSlotValueIfNotNull(form, SLOT_APT_LOCATION, appointment.getLocation());
        // All-day goes through setSlotValue rather than the if-not-null variant used for the
        // fields above.
        setSlotValue(form, SLOT_APT_ALL_DAY, appointment.getAllDay());

        if (detailed) {
            Set<String> inviteeSet = new LinkedHashSet<String>();

            List<Contact> invitees = appointment.getInvitees();
            // Each invitee is written as its name, plus "_id_" and the id when the contact has
            // one. The linked set drops duplicate entries but keeps first-seen order, so contacts
            // x with id 7 and y with no id join to "x_id_7|y".
            for (Contact invitee : invitees) {
                String name = invitee.getName();
                String id = invitee.getId();
                if (id != null) {
                    name += "_id_" + id;
                }
                inviteeSet.add(name);
            }
            // The invitees slot is written only when at least one invitee exists.
            if (inviteeSet.size() > 0) {
                setSlotValue(form, SLOT_APT_INVITEES, PIPE_JOINER.join(inviteeSet));
            }

        }
    }

    // ---------------------------------------------------------------------------
    protected static void clearDateIfRange(IForm form) {
        // The date slot is cast to Slot to reach setComplete; a range date is cleared and marked
        // incomplete in the template form.
        Slot dateSlot = (Slot) form.getSlot(SLOT_DATE);
        if (dateSlot != null && DateSlotManager.isRange(dateSlot.getValue())) {
            dateSlot.setValue(null);
            dateSlot.setComplete(false);
        }
    }

    @Override
    protected List<? extends Object> scrollingFetchList(DMContext context, IForm form) {
        // fetchCompletedQuery never returns null, so null comes back here only when the matched
        // query has no event yet.
        CompletedQuery completedQuery = fetchCompletedQuery(context, form);
        if (completedQuery != null) {
            AppointmentResolvedEvent event = (AppointmentResolvedEvent) completedQuery.getQueryEvent();
            if (event != null) {
                return event.getAppointments();
            }
        }
        return null;
    }

    @Override
    protected IForm scrollingBuildTemplateForm(DMContext context,
                                               IForm form,
                                               List<? extends Object> visibleChoices,
                                               List<? extends Object> choices) {

        // The cast holds because the list came from scrollingFetchList, which returns
        // appointments.
        @SuppressWarnings("unchecked")
        List<Appointment> appointments = (List<Appointment>) visibleChoices;

        // The full choice count and the visible count both go to the prompt slots, and then the
        // visible appointments are added to the returned template form.
        IForm templateForm = setChoosePromptSlots(context, form, null, choices.size(), choices.size(), visibleChoices.size());
        addAppointmentsToTemplateForm(context, templateForm, appointments);
        clearDateIfRange(templateForm);

        return templateForm;
    }
}
