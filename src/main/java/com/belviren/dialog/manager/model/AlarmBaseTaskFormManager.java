/*
 * Turns the spoken day and time values of an alarm task form into normalized constraints, and
 * builds the alarm queries, result filtering and choice prompts that alarm task managers share.
 * fill runs the base fill and then rewrites a filled days slot, and a newdays slot when there is
 * one, from space-separated tokens into a normalized day set; it may also mark the repeat slot.
 * Query results arrive as an AlarmResolvedEvent, and filterAlarms trims them to the AM or PM
 * reading of an unresolved time. fetchCompletedQuery looks up cached results for the form's
 * constraints and retries with the time marked unresolved. The scrolling overrides use those
 * results to fill a numbered alarm_list slot of a template form.
 */
package com.belviren.dialog.manager.model;

import com.google.common.base.Joiner;
import com.google.common.base.Strings;
import com.google.common.collect.Sets;
import com.belviren.dialog.DMContext;
import com.belviren.dialog.event.model.Alarm;
import com.belviren.dialog.event.model.AlarmResolvedEvent;
import com.belviren.dialog.goal.model.AlarmChooseGoal;
import com.belviren.dialog.goal.model.AlarmQueryGoal;
import com.belviren.dialog.goal.model.AlarmShowGoal;
import com.belviren.dialog.goal.model.QueryGoal;
import com.belviren.dialog.model.Form;
import com.belviren.dialog.model.IForm;
import com.belviren.dialog.state.model.CompletedQuery;
import com.belviren.dialog.util.DateTime;
import com.belviren.dialog.util.Day;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class AlarmBaseTaskFormManager extends AlarmBaseTaskFormManagerBase
{
    /**
     * SLOT_ALARM_TIME, SLOT_ALARM_DAYS and SLOT_ALARM_REPEAT have the same values as SLOT_TIME,
     * SLOT_DAYS and SLOT_REPEAT; the SLOT_ALARM_ names are used for the slots of each per-alarm
     * template form, and the others for slots of the task form.
     */
    protected static final String SLOT_CHOICE = "choice";
    protected static final String SLOT_ALARM_LIST = "alarm_list";
    protected static final String SLOT_ALARM_TIME = "time";
    protected static final String SLOT_ALARM_ENABLED = "enabled";
    protected static final String SLOT_ALARM_DAYS = "days";
    protected static final String SLOT_ALARM_REPEAT = "repeat";
    protected static final String SLOT_TIME = "time";
    protected static final String SLOT_DAYS = "days";
    /**
     * The slots that narrow an alarm query: anyConstraints tests them in this order (days, then
     * time), and relaxAllConstraints clears both.
     */
    protected static final String[] CONSTRAINT_SLOTS = { SLOT_DAYS, SLOT_TIME };
    protected static final String SLOT_REPEAT = "repeat";
    protected static final String SLOT_ID = "id";
    protected static final String SLOT_NEW_DAYS = "newdays";

    /**
     * Maps each Day name, lower-cased with DateTime.LOCALE, to a one-day set, plus group words;
     * "weekday" is EnumSet.range(MON, FRI), so it covers every constant that Day declares from MON
     * through FRI.
     */
    protected static final Map<String, EnumSet<Day>> dayMap = new HashMap<String, EnumSet<Day>>()
    {
        {
            for (final Day day : Day.values())
            {
                put(day.name().toLowerCase(DateTime.LOCALE), EnumSet.of(day));
            }
            put("daily", EnumSet.allOf(Day.class));
            put("weekend", EnumSet.of(Day.SAT, Day.SUN));
            put("weekday", EnumSet.range(Day.MON, Day.FRI));
        }
    };

    /**
     * Offsets in days from the client's current date, which getRelativeDay turns into a weekday:
     * "today" and "d=0" both give 0, "tomorrow" and "d=1" both give 1, and "d=6" gives 6.
     */
    protected static final Map<String, Integer> relativeDayMap = new HashMap<String, Integer>()
    {
        {
            put("today", 0);
            put("tomorrow", 1);
            put("d=0", 0);
            put("d=1", 1);
            put("d=2", 2);
            put("d=3", 3);
            put("d=4", 4);
            put("d=5", 5);
            put("d=6", 6);
        }
    };

    /**
     * Repeat-triggering tokens used when DaysTriggerRepeat is false: only "repeat", "daily" and
     * "weekday" mark the alarm as repeating.
     */
    protected static final Set<String> repeatSetJProject =
        Sets.newHashSet("repeat", "daily", "weekday");

    /**
     * Used when DaysTriggerRepeat is true: a single weekday name or "weekend" also marks the alarm
     * as repeating.
     */
    protected static final Set<String> repeatSet =
        Sets.newHashSet("repeat", "daily", "weekday", "weekend",
                        "sun", "mon", "tue", "wed", "thu", "fri", "sat");

    /**
     * Chooses between the two token sets using the DaysTriggerRepeat property held in the base
     * class.
     */
    private Set<String> getRepeatSet() {
        return getDaysTriggerRepeat() ? repeatSet : repeatSetJProject;
    }

    @Override
    public void fill(final DMContext context, final IForm form)
    {
        // The base fill runs first, so the days, newdays and repeat values read below are the ones
        // it leaves.
        super.fill(context, form);

        final IForm daysSlot = form.getSlot(SLOT_DAYS);
        final IForm newDaysSlot = form.getSlot(SLOT_NEW_DAYS);
        final IForm repeatSlot = form.getSlot(SLOT_REPEAT);

        // Create day set.
        if (newDaysSlot == null)
        {
            // Without a newdays slot, the days slot sets the repeat flag; with one, only newdays
            // may set it, and days, which buildAlarmQueryGoal uses as a query constraint, is
            // normalized without touching repeat.
            processDays(context, daysSlot, repeatSlot);
        }
        else
        {
            processDays(context, daysSlot, null);
            processDays(context, newDaysSlot, repeatSlot);
        }
    }

    /**
     * Splits the slot value on spaces and unions each token's days into daySet, expanding "thru"
     * ranges, then writes the normalized union back; a single unknown token makes the whole slot
     * null and unfilled. An absent or unfilled slot is left as it is.
     */
    private void processDays(final DMContext context, final IForm daysSlot, final IForm repeatSlot)
    {
        if (daysSlot != null && daysSlot.getFilled())
        {
            final EnumSet<Day> daySet = Day.newSet();
            // lastDaySet holds the days of the previous recognized day token, which serve as the
            // start of a range; lastToken tells the next token whether "thru" came just before it.
            EnumSet<Day> lastDaySet = null;
            String lastToken = null;
            boolean error = false;
            for (String token : splitListBySpace(daysSlot.getValue()))
            {
                // This check runs before the day lookup, so a token such as "daily" both sets
                // repeat and adds every day; with a null repeatSlot the repeat flag is never
                // changed.
                if (repeatSlot != null && getRepeatSet().contains(token))
                {
                    // a repeating day token marks the alarm as repeating
                    repeatSlot.setValue("true");
                    repeatSlot.setFilled(true);
                }
                final Integer relativeDay = relativeDayMap.get(token);
                if (relativeDay != null)
                {
                    // Relative tokens resolve against the client's date; for example "tomorrow" on
                    // a client Friday adds SAT.
                    final Day day = getRelativeDay(context, relativeDay);
                    daySet.add(day);

                    final EnumSet<Day> tokenDaySet = EnumSet.of(day);
                    // For example "mon thru wed": "mon" adds MON and becomes lastDaySet, "thru"
                    // only becomes lastToken, and "wed" sees lastToken "thru" and adds MON through
                    // WED.
                    processRangeInclusive(context, lastToken, daySet, lastDaySet, tokenDaySet);

                    lastDaySet = tokenDaySet;
                }
                else if ("repeat".equals(token))
                {
                    // ignore "repeat" token
                    token = lastToken;       // for range
                }
                else if ("thru".equals(token))
                {
                    // handled with the following token
                }
                else
                {
                    // An unknown token flags an error, but the loop goes on, so the repeat slot
                    // may already have been set by other tokens before the days value is dropped.
                    final EnumSet<Day> tokenDaySet = dayMap.get(token);
                    if (tokenDaySet == null)
                    {
                        logger.warn("bad day CF element: " + token);
                        error = true;
                    }
                    else
                    {
                        // A group word can end a range; "thru weekend" ends at Day.max of {SAT,
                        // SUN}.
                        daySet.addAll(tokenDaySet);

                        // check thru
                        processRangeInclusive(context, lastToken, daySet, lastDaySet, tokenDaySet);

                        lastDaySet = tokenDaySet;
                    }
                }
                lastToken = token;
            }
            if (error)
            {
                logger.warn("ignoring entire day CF \"" + daysSlot.getValue() + "\" due to error");
                // Clearing both the value and the filled flag makes the slot look as if no days
                // had been given.
                daysSlot.setValue(null);
                daysSlot.setFilled(false);
            }
            else
            {
                daysSlot.setValue(Day.normalize(daySet));
            }
        }
    }

    /**
     * Acts only when the token just before was "thru". The range runs from Day.min of the start
     * set to Day.max of the end set; when the value starts with "thru", today is the start. When
     * the start comes after the end, the range wraps through SAT and SUN; for example "fri thru
     * mon" adds FRI to SAT and SUN to MON.
     */
    private static void processRangeInclusive(final DMContext context, final String lastToken, final EnumSet<Day> daySet, EnumSet<Day> startDaySet, final EnumSet<Day> endDaySet)
    {
        if ("thru".equals(lastToken))
        {
            if (startDaySet == null)
            {
                // no start day given: start with the current day
                final Day today = getRelativeDay(context, 0);
                startDaySet = EnumSet.of(today);
            }
            final Day start = Day.min(startDaySet);
            final Day end = Day.max(endDaySet);
            if (start.compareTo(end) <= 0)
            {
                daySet.addAll(EnumSet.range(start, end));
            }
            else
            {
                // wraparound
                daySet.addAll(EnumSet.range(start, Day.SAT));
                daySet.addAll(EnumSet.range(Day.SUN, end));
            }
        }
    }

    /**
     * Adds the offset to the client's date-time and maps the resulting day string through Day.get,
     * so the weekday follows the client's clock.
     */
    private static Day getRelativeDay(final DMContext context, final int dayOffset)
    {
        return Day.get(context.getClientDateTime().addDays(dayOffset).getDay());
    }

    /**
     * Changes the alarms in place: a four-character time with ':' at index 1 gets a leading zero,
     * so "7:30" becomes "07:30", and any non-empty days string is lower-cased.
     */
    private static void fixAlarms(final List<Alarm> alarms)
    {
        // normalize time X:00 -> 0X:00 and days (lower case, sorted)
        for (final Alarm alarm : alarms)
        {
            {
                String time = alarm.getTime();
                if (time != null && time.length() == 4 && time.charAt(1) == ':')
                {
                    time = '0' + time;
                    if (logger.isDebugEnabled())
                    {
                        logger.debug("fixing alarm time: " + alarm.getTime() + " -> " + time);
                    }
                    alarm.setTime(time);
                }
            }

            {
                final String days = alarm.getDays();
                if (days != null && days.length() > 0)
                {
                    // A TreeSet sorts the tokens alphabetically and drops duplicates; for example
                    // "Tue mon tue" becomes "mon tue".
                    final Set<String> daySet = new TreeSet<String>();  // sort
                    for (final String day : splitListBySpace(days))
                    {
                        daySet.add(day.toLowerCase());
                    }

                    // re-join list
                    final String newDays = Joiner.on(' ').join(daySet);
                    alarm.setDays(newDays);
                }
            }
        }
    }

    /**
     * Normalizes the event's alarms. Then, only when the time slot value is unresolved, it removes
     * every alarm whose time equals neither the AM nor the PM reading, and resets the match count.
     * The form must have a time slot whenever alarms are present.
     */
    protected static void filterAlarms(final IForm form, final AlarmResolvedEvent event)
    {
        final List<Alarm> alarms = event.getAlarms();
        // The times are padded before they are compared, so a stored "7:30" is compared as
        // "07:30".
        fixAlarms(alarms);
        if (!alarms.isEmpty())
        {
            final IForm timeSlot = form.getSlot(SLOT_TIME);
            final String time = timeSlot.getValue();
            if (TimeSlotManager.isUnresolved(time))
            {
                final String timeAm = TimeSlotManager.resolveToAm(time);
                final String timePm = TimeSlotManager.resolveToPm(time);
                // Removing through the iterator edits the list held by the event itself, so later
                // readers of the event see only the filtered alarms.
                for (final Iterator<Alarm> i = alarms.iterator(); i.hasNext(); )
                {
                    final Alarm alarm = i.next();
                    final String alarmTime = alarm.getTime();
                    if (!timeAm.equals(alarmTime) && !timePm.equals(alarmTime))
                    {
                        i.remove();
                    }
                }

                // match count reflects the filtered list
                event.setNumMatches(event.getAlarms().size());

                if (logger.isDebugEnabled())
                {
                    logger.debug("filtered alarms form AM/PM: " + event);
                }
            }
        }
    }

    /**
     * Copies the chosen alarm's time into the time slot only while that slot is still unresolved;
     * a resolved time is kept.
     */
    protected static void resolveTimeAmPmFromAlarm(final IForm form, final Alarm alarm)
    {
        final IForm timeSlot = form.getSlot(SLOT_TIME);
        if (TimeSlotManager.isUnresolved(timeSlot.getValue()))
        {
            timeSlot.setValue(alarm.getTime());

            if (logger.isDebugEnabled())
            {
                logger.debug("resolved time: " + timeSlot.getValue());
            }
        }
    }

    /**
     * Decides whether the client's current time may settle AM or PM. resolveAmPmAfter gets the
     * client time only when there is no day constraint, or when the effective days include today
     * and the alarm is not repeating; every path then ends with resolveAmPmForceDefault.
     */
    protected void resolveTimeAmPm(final DMContext context, final IForm form)
    {
        final String clientTime = context.getClientDateTime().getTime();

        // resolve AM/PM, as required
        // prefer "newdays" to "days"
        final IFormManager timeManager = getSlot(SLOT_TIME);
        final IForm timeSlot = form.getSlot(SLOT_TIME);
        final IForm newDaysSlot = form.getSlot(SLOT_NEW_DAYS);
        final IForm daysSlot = form.getSlot(SLOT_DAYS);
        final IForm repeatSlot = form.getSlot(SLOT_REPEAT);

        // When a newdays slot exists, the days slot is not consulted at all, and a missing newdays
        // value falls straight through to the default.
        if (newDaysSlot == null)
        {
            if (daysSlot == null)
            {
                // no day constraint-- can resolve
                resolveAmPmAfter(timeManager, timeSlot, clientTime);
            }
            else if (overlapsTodayWithoutRepeat(context, daysSlot, repeatSlot))
            {
                // days include today and the alarm doesn't repeat
                resolveAmPmAfter(timeManager, timeSlot, clientTime);
            }
            // (else don't resolve from the current time)
        }
        else
        {
            // same condition as above with "newDays"
            if (overlapsTodayWithoutRepeat(context, newDaysSlot, repeatSlot))
            {
                resolveAmPmAfter(timeManager, timeSlot, clientTime);
            }
        }

        // resolve AM/PM if still unresolved
        resolveAmPmForceDefault(timeManager, timeSlot);
    }

    /**
     * A repeat value of "true" always gives false. Otherwise this is a plain substring test of the
     * client's day string within the days value, so the days value must not be null.
     */
    private static boolean overlapsTodayWithoutRepeat(final DMContext context,
                                               final IForm daysSlot,
                                               final IForm repeatSlot)
    {
        final boolean overlaps;
        if (repeatSlot != null && "true".equals(repeatSlot.getValue()))
        {
            overlaps = false;
        }
        else
        {
            final String today = context.getClientDateTime().getDay();
            final String days = daysSlot.getValue();
            overlaps = days.contains(today);
        }
        return overlaps;
    }

    /**
     * Acts only when the days slot exists and is empty and the time is known. The time is
     * resolved, placed on today's date, and compared with now: if it has already passed,
     * tomorrow's day is stored. For example, a resolved 06:00 checked at a client time of 18:00
     * stores tomorrow's day.
     */
    protected void resolveDays(final DMContext context, final IFormManager timeManager, final IForm timeSlot,
            final IForm daysSlot)
    {
        if (daysSlot != null
                && timeSlot.getValue() != null
                && Strings.isNullOrEmpty(daysSlot.getValue()))
        {
            final DateTime clientDateTime = context.getClientDateTime();

            // resolve AM/PM if still unresolved: to nearest in future
            resolveAmPmAfter(timeManager, timeSlot, clientDateTime.getTime());
            resolveAmPmForceDefault(timeManager, timeSlot);
            final DateTime dateTime = DateTime.fromDateAndTime(clientDateTime, null, timeSlot.getValue());
            final String day;
            if (dateTime.isBefore(clientDateTime))
            {
                day = clientDateTime.addDays(1).getDay();
            }
            else
            {
                day = clientDateTime.getDay();
            }
            daysSlot.setValue(day);
        }
    }

    /**
     * An unresolved time becomes a range from its AM reading to its PM reading; a resolved time
     * becomes a one-point range. clearCache is always true, so adding this goal also clears the id
     * slot.
     */
    protected AlarmQueryGoal buildAlarmQueryGoal(final DMContext context, final IForm form)
    {
        final AlarmQueryGoal goal = new AlarmQueryGoal();
        goal.setDays(form.get(SLOT_DAYS));
        final String time = form.get(SLOT_TIME);
        if (TimeSlotManager.isUnresolved(time))
        {
            goal.setRangeStart(TimeSlotManager.resolveToAm(time));
            goal.setRangeEnd(TimeSlotManager.resolveToPm(time));
        }
        else
        {
            goal.setRangeStart(time);
            goal.setRangeEnd(time);
        }
        final int count = getLimit();
        if (count != 0)
        {
            // A Limit of 0 leaves the count unset.
            goal.setCount(new Integer(count));
        }
        goal.setClearCache(true);
        return goal;
    }

    protected static void addAlarmQueryGoal(final DMContext context, final IForm form, final QueryGoal goal)
    {
        // Uses the goal's own clearCache flag.
        addAlarmQueryGoal(context, form, goal, goal.getClearCache());
    }

    protected static void addAlarmQueryGoal(final DMContext context, final IForm form, final QueryGoal goal, final boolean clearCache)
    {
        // After the goal is added, the id slot is cleared when the cache is cleared, so complete
        // matches the new results by constraints rather than by an id chosen earlier.
        context.addQueryGoal(goal, clearCache);
        clearIdIfClearCache(form, goal);
    }

    protected void addAlarmQueryGoal(final DMContext context, final IForm form)
    {
        // Builds the goal from the form's current days and time, so calling this after
        // relaxAllConstraints queries with no constraints.
        final AlarmQueryGoal goal = buildAlarmQueryGoal(context, form);
        addAlarmQueryGoal(context, form, goal);
        clearIdIfClearCache(form, goal);
    }

    protected static void clearIdIfClearCache(final IForm form, final QueryGoal goal)
    {
        if (goal.getClearCache())
        {
            final IForm idSlot = form.getSlot(SLOT_ID);
            if (idSlot != null)
            {
                idSlot.setValue(null);
            }
        }
    }

    /**
     * True as soon as days or time holds any non-null value; an empty string counts as set because
     * slotIsSet checks only for null.
     */
    protected static boolean anyConstraints(final IForm form)
    {
        for (final String slotName : CONSTRAINT_SLOTS)
        {
            if (slotIsSet(form, slotName))
            {
                if (logger.isDebugEnabled())
                {
                    logger.debug("slot " + slotName + " is set");
                }
                return true;
            }
        }
        return false;
    }

    protected static void relaxAllConstraints(final IForm form)
    {
        if (logger.isDebugEnabled())
        {
            logger.debug("relaxing all constraints");
        }
        // Both constraint slots are nulled through setSlotValue, so a later buildAlarmQueryGoal
        // queries with no days and a null time.
        for (final String slotName : CONSTRAINT_SLOTS)
        {
            setSlotValue(form, slotName, null);
        }
    }

    static boolean slotIsSet(final IForm form, final String name)
    {
        final IForm slot = form.getSlot(name);
        // A slot missing from the form counts as unset.
        return slot != null && slot.getValue() != null;
    }

    protected static AlarmResolvedEvent fetchAlarmResolvedEvent(final DMContext context)
    {
        // Casts whatever query event the context returns for AlarmResolvedEvent.
        return (AlarmResolvedEvent)context.fetchQueryEvent(AlarmResolvedEvent.class);
    }

    protected static void addAlarmChooseGoal(final DMContext context, final List<Alarm> alarms)
    {
        final AlarmChooseGoal goal = new AlarmChooseGoal();
        // The goal receives every alarm passed in, not only the ones visible on screen.
        goal.getChoices().addAll(alarms);
        context.addGoal(goal);
    }

    protected static void addAlarmShowGoal(final DMContext context, final List<Alarm> alarms)
    {
        final AlarmShowGoal goal = new AlarmShowGoal();
        goal.getChoices().addAll(alarms);
        context.addGoal(goal);
    }

    /**
     * Adds an alarm_list child holding one form per alarm, in list order. Each form is named by
     * the list's size before it is added, so the names are "0", "1", "2" and so on.
     */
    protected static void addAlarmsToTemplateForm(final IForm form, final List<Alarm> alarms)
    {
        final Form listForm = new Form();
        listForm.setName(SLOT_ALARM_LIST);
        form.addSlot(listForm);
        for (final Alarm alarm : alarms)
        {
            final Form alarmForm = new Form();
            final int i = listForm.getSlots().size();
            alarmForm.setName(Integer.toString(i));
            listForm.addSlot(alarmForm);
            populateAlarm(alarmForm, alarm);
        }
    }

    protected static void populateAlarm(final IForm form, final Alarm alarm)
    {
        setSlotValueIfNotNull(form, SLOT_ALARM_TIME, alarm.getTime());
        // The alarm's set flag fills the "enabled" slot of the per-alarm form.
        setSlotValueIfNotNull(form, SLOT_ALARM_ENABLED, alarm.getSet());
        setSlotValueIfNotNull(form, SLOT_ALARM_DAYS, alarm.getDays());
        setSlotValueIfNotNull(form, SLOT_ALARM_REPEAT, alarm.getRepeat());
    }

    /**
     * Looks up cached results for the form's constraints. If there are none and the time is
     * resolved, it retries on a copy with the time marked unresolved, which finds results fetched
     * before AM/PM was settled. It never returns null: with no results it returns a CompletedQuery
     * for the first goal with a null event.
     */
    protected CompletedQuery fetchCompletedQuery(final DMContext context, final IForm form)
    {
        final AlarmQueryGoal queryGoal = buildAlarmQueryGoal(context, form);
        CompletedQuery completedQuery = context.fetchCompletedQuery(queryGoal);

        // try with marked unresolved if we originally
        // tried a resolved time
        if (completedQuery == null)
        {
            final String time = form.get(SLOT_TIME);
            if (TimeSlotManager.isResolved(time))
            {
                // Working on a copy keeps the real form's resolved time.
                final IForm formUnresolvedAmPm = form.copy();
                final IForm timeSlot = formUnresolvedAmPm.getSlot(SLOT_TIME);
                timeSlot.setValue(TimeSlotManager.markUnresolved(time));
                final AlarmQueryGoal queryGoalUnresolvedAmPm = buildAlarmQueryGoal(context, formUnresolvedAmPm);
                completedQuery = context.fetchCompletedQuery(queryGoalUnresolvedAmPm);
            }
        }

        if (completedQuery == null)
        {
            completedQuery = new CompletedQuery(queryGoal, null);
        }
        return completedQuery;
    }

    @Override
    protected List<? extends Object> scrollingFetchList(final DMContext context, final IForm form)
    {
        final CompletedQuery completedQuery = fetchCompletedQuery(context, form);
        if (completedQuery != null)
        {
            // The event is null when no results have arrived yet; null is then returned in place
            // of a list.
            final AlarmResolvedEvent event = (AlarmResolvedEvent)completedQuery.getQueryEvent();
            if (event != null)
            {
                return event.getAlarms();
            }
        }
        return null;
    }

    @Override
    protected IForm scrollingBuildTemplateForm(final DMContext context, final IForm form,
                                               final List<? extends Object> visibleChoices,
                                               final List<? extends Object> choices)
    {
        // choices.size() is passed both as the match count and as the list size; only the visible
        // choices are added as alarm forms, and the cast requires the choices to be Alarm objects.
        final IForm templateForm = setChoosePromptSlots(context, form, null, choices.size(), choices.size(), visibleChoices.size());
        addAlarmsToTemplateForm(templateForm, (List<Alarm>)visibleChoices);
        return templateForm;

    }
}
