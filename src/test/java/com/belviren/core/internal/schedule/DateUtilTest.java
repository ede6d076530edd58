package com.belviren.core.internal.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

/** The date and time formats that the messages, contacts, world-time and schedule answers use. */
@RunWith(RobolectricTestRunner.class)
public class DateUtilTest {

    @Test
    public void timesFollowTheDevicesClockFormat() {
        // 21:05, in the default time zone.
        Calendar evening = new GregorianCalendar(2024, Calendar.MARCH, 5, 21, 5);
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.TIME_12_24, "24");
        assertEquals("21:05", DateUtil.formatDisplayTime(evening.getTime()));
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.TIME_12_24, "12");
        // The 12-hour display time has no AM/PM marker, while the schedule format below has one.
        assertEquals("9:05", DateUtil.formatDisplayTime(evening.getTime()));
        // 90 minutes later: 21:05 + 1:30 = 22:35.
        long end = evening.getTimeInMillis() + 90 * 60000;
        assertEquals("9:05 PM - 10:35 PM", DateUtil.formatScheduleTime(evening.getTimeInMillis(), end, false, Locale.US));
        // Passing true gives 24-hour times even though the device setting was just set to "12".
        assertEquals("21:05 - 22:35", DateUtil.formatScheduleTime(evening.getTimeInMillis(), end, true, Locale.US));
    }

    @Test
    public void contactDatesAreSpokenWithTheYearOnlyWhenKnown() {
        assertFalse(DateUtil.isMissingYear("1980-03-05"));
        assertEquals("March 5, 1980", DateUtil.getTTSPlayingFormat("1980-03-05"));
        // "--03-05" is the form with the year left out.
        assertTrue(DateUtil.isMissingYear("--03-05"));
        assertEquals("March 5", DateUtil.getTTSPlayingFormat("--03-05"));
        // Text that is not a date comes back unchanged.
        assertEquals("next spring", DateUtil.getTTSPlayingFormat("next spring"));
    }

    @Test
    public void todayIsTheCalendarDayNotTheLast24Hours() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        assertTrue(DateUtil.isToday(format.format(midnight.getTime())));
        // One second before midnight falls within the last 24 hours but is yesterday.
        midnight.add(Calendar.SECOND, -1);
        assertFalse(DateUtil.isToday(format.format(midnight.getTime())));
        // An unparsable string gives false rather than an exception.
        assertFalse(DateUtil.isToday("not a date"));
    }
}
