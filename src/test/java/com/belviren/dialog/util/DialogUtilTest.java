package com.belviren.dialog.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belviren.common.util.VLocale;
import com.belviren.dialog.model.Form;
import com.belviren.dialog.model.Slot;
import com.belviren.dialog.nlg.NLGUtil;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import org.junit.Test;

/** The date, day, parse and name-matching rules that the dialog managers rest on. */
public class DialogUtilTest {
    /**
     * Fixed times rather than now keep every range the same on each run. The first is a Wednesday
     * morning, the second a late Sunday evening.
     */
    private static final DateTime WEDNESDAY = DateTime.fromClientTime("2026-12-09 10:00:00");
    private static final DateTime SUNDAY = DateTime.fromClientTime("2026-12-13 23:30:00");

    private static String range(DateTime.Range range) {
        return range.begin.getDateTime() + ".." + range.end.getDateTime();
    }

    @Test
    public void weekWeekendMonthAndYearRanges() {
        // With 1 as the first argument, weeks run Sunday to Saturday. The second argument is the
        // offset in weeks, and from a Sunday, offset 0 is the week that starts that day.
        assertEquals("2026-12-06 00:00..2026-12-12 23:59", range(WEDNESDAY.getWeek(1, 0, false)));
        assertEquals("2026-12-13 00:00..2026-12-19 23:59", range(WEDNESDAY.getWeek(1, 1, false)));
        assertEquals("2026-12-13 00:00..2026-12-19 23:59", range(SUNDAY.getWeek(1, 0, false)));
        // the coming weekend, or the one we are in
        assertEquals("2026-12-12 00:00..2026-12-13 23:59", range(WEDNESDAY.getWeekend(7, 0, false)));
        assertEquals("2026-12-12 00:00..2026-12-13 23:59", range(SUNDAY.getWeekend(7, 0, false)));
        assertEquals("2026-12-19 00:00..2026-12-20 23:59", range(SUNDAY.getWeekend(7, 1, false)));
        // a month name already past this year means next year's
        assertEquals("2027-01-01 00:00..2027-01-31 23:59", range(WEDNESDAY.getMonth("january", 0, false)));
        // Offset 2 from December is February, which ends on the 28th in a non-leap year.
        assertEquals("2027-02-01 00:00..2027-02-28 23:59", range(WEDNESDAY.getMonth(null, 2, false)));
        assertEquals("2027-01-01 00:00..2027-12-31 23:59", range(WEDNESDAY.getYear(null, 1, false)));
        // With true, the range starts at the current day (Wednesday) instead of the week's first
        // day.
        assertEquals("2026-12-09 00:00..2026-12-12 23:59", range(WEDNESDAY.getWeek(1, 0, true)));
    }

    @Test
    public void dateAndTimeArithmetic() {
        assertEquals("wed", WEDNESDAY.getDay());
        assertEquals("sun", SUNDAY.getDay());
        assertEquals("2026-12-13 23:30:00", SUNDAY.getClientDateTime());
        // A null date keeps the base day and only the time is replaced.
        DateTime earlier = DateTime.fromDateAndTime(WEDNESDAY, null, "07:00");
        assertTrue(earlier.isBefore(WEDNESDAY));
        assertFalse(WEDNESDAY.isBefore(WEDNESDAY));
        // A negative result means the target is earlier: 07:00 minus 10:00 is -180 minutes.
        assertEquals(-180, WEDNESDAY.minutesUntil(earlier));
        // 23:30 plus 40 minutes crosses midnight into the next day at 00:10.
        assertEquals("2026-12-14 00:10", SUNDAY.addMinutes(40).getDateTime());
        // An unpadded month is accepted. Adding a month to the 31st clamps to the last day of
        // February.
        assertEquals("2027-02-28", DateTime.fromDateAndTime(WEDNESDAY, "2027-1-31", null).addMonths(1).getDate());
        // A date without a time keeps the base's 10:00.
        assertEquals("10:00", DateTime.fromDateAndTime(WEDNESDAY, "2027-01-31", null).getTime());
    }

    @Test
    public void endTimeBecomesDurationAcrossMidnight() {
        // An end time before the start time falls on the next day: 23:00 to 01:30 is 150 minutes.
        // The end slot is cleared once converted.
        Form date = slot(null), time = slot("23:00"), duration = slot(null), end = slot("01:30");
        TimeRange.convertEndTimeToDuration(WEDNESDAY, date, time, duration, end);
        assertEquals("150", duration.getValue());
        assertNull(end.getValue());
    }

    private static Form slot(String value) {
        Form form = new Form();
        form.setValue(value);
        return form;
    }

    @Test
    public void daysNormalizeInWeekOrder() {
        // Day names are lowercased, shortened and sorted Sunday first. Null gives an empty string.
        assertEquals("sun mon sat", Day.normalize("Sat mon sunday"));
        assertEquals("", Day.normalize((String) null));
        EnumSet<Day> weekend = EnumSet.of(Day.SAT, Day.SUN);
        // min and max follow the same Sunday-first order.
        assertEquals(Day.SUN, Day.min(weekend));
        assertEquals(Day.SAT, Day.max(weekend));
    }

    @Test
    public void parseTagsAreConsumedWithAllTheirForms() {
        Parse parse = new Parse("sms:send");
        assertNull(parse.get("contact"));
        com.belviren.voicepad.tagtoaction.model.Action action = new com.belviren.voicepad.tagtoaction.model.Action();
        action.setName("sms:send");
        action.getParams().add(param("utterance", "text john"));
        action.getParams().add(param("contact", "john"));
        action.getParams().add(param("contact:cf", "John"));
        parse = new Parse(action);
        assertEquals("sms:send", parse.getType());
        // The utterance parameter is not returned by get.
        assertNull(parse.get("utterance"));
        // Consuming "contact:csf" consumes contact's other forms too. contact:cf is then null,
        // while get with true still returns contact's value.
        parse.consume("contact:csf");
        assertNull(parse.get("contact:cf"));
        assertEquals("john", parse.get("contact", true));
    }

    private static com.belviren.voicepad.tagtoaction.model.ActionParam param(String name, String value) {
        com.belviren.voicepad.tagtoaction.model.ActionParam p = new com.belviren.voicepad.tagtoaction.model.ActionParam();
        p.setName(name);
        p.setValue(value);
        return p;
    }

    @Test
    public void nameWithOneTypoMatchesOnlyTheClosestContact() {
        // Insertion, substitution and deletion each cost 1, spaces cost 0, and case is ignored. So
        // "johnsmith" and "John Smith" are 0 apart.
        EditDistance distance = new EditDistance(new EditDistance.IgnoreCaseInsSubDelSpaceCost(1, 1, 1, 0));
        assertEquals(0, distance.distance("johnsmith", "John Smith"));
        assertEquals(1, distance.distance("jon smith", "John Smith"));
        List<EditDistance.Match> matches = new ArrayList<>();
        // "jon smith" is 1 edit from "John Smith" and farther from the rest. Only the closest pair
        // is kept, and 1 edit over 9 gives 1/9.
        for (EditDistance.Match m : distance.bestMatches(new String[] { "jon smith", "smith jon" },
                new String[] { "Jane Smith", "John Smith", "Bob" })) {
            matches.add(m);
        }
        assertEquals(1, matches.size());
        assertEquals(0, matches.get(0).refIndex);
        assertEquals(1, matches.get(0).hypIndex);
        assertEquals(1.0 / 9, matches.get(0).normalizedDistance, 1e-9);
        // equally close names are all kept
        int n = 0;
        // "ann" is 1 from both "Anne" and "Ann e" (the space is free) and 2 from "Dan". The tie
        // keeps both.
        for (EditDistance.Match m : distance.bestMatches(new String[] { "ann" }, new String[] { "Anne", "Ann e", "Dan" })) {
            n++;
        }
        assertEquals(2, n);
    }

    @Test
    public void baseLanguagesAndSpokenDigits() {
        // The language part skips the "v-" prefix and the '.' in "en.-US".
        assertEquals("es", new VLocale("v-es-LA").getLanguage());
        assertEquals("en", new VLocale("en.-US").getLanguage());
        // The seven-digit run is split into single digits, while the four-digit 1030 is kept
        // whole.
        assertEquals("call 5 5 5 1 2 3 4 at 1030", NLGUtil.separateLargeIntegersIntoWords("call 5551234 at 1030"));
    }
}
