package com.belviren.dialog.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * An immutable date and time on the client's wall clock (no time zone, no daylight saving),
 * as the dialog manager reads and writes it: dates "yyyy-MM-dd", times "HH:mm",
 * client times "yyyy-MM-dd HH:mm:ss".
 */
public class DateTime
{
    public static final Locale LOCALE = Locale.US;

    private static final TimeZone ZONE = TimeZone.getTimeZone("UTC");
    private static final String[] DAYS = { "sun", "mon", "tue", "wed", "thu", "fri", "sat" };
    private static final String[] MONTHS = { "january", "february", "march", "april", "may", "june", "july",
            "august", "september", "october", "november", "december" };

    /** A span of days: both ends are included. */
    public static class Range
    {
        public final DateTime begin;
        public final DateTime end;

        public Range(DateTime begin, DateTime end)
        {
            this.begin = begin;
            this.end = end;
        }
    }

    private final Calendar calendar;

    private DateTime(Calendar calendar)
    {
        this.calendar = calendar;
    }

    private static Calendar newCalendar()
    {
        Calendar c = new GregorianCalendar(ZONE, LOCALE);
        c.setLenient(false);
        c.clear();
        return c;
    }

    /** Parses "yyyy-MM-dd HH:mm:ss" (seconds optional). */
    public static DateTime fromClientTime(String clientTime)
    {
        String[] parts = clientTime.trim().split("\\s+");
        DateTime date = new DateTime(newCalendar()).withDate(parts[0]);
        return date.withTime(parts.length > 1 ? parts[1] : "00:00");
    }

    /** The given date ("yyyy-M-d") and time ("HH:mm"); each missing part is taken from {@code base}. */
    public static DateTime fromDateAndTime(DateTime base, String date, String time)
    {
        DateTime result = base;
        if (date != null) {
            result = result.withDate(date);
        }
        if (time != null) {
            result = result.withTime(time);
        }
        return result;
    }

    private DateTime withDate(String date)
    {
        String[] f = date.trim().split("-");
        if (f.length != 3) {
            throw new IllegalArgumentException("bad date: " + date);
        }
        Calendar c = copy();
        c.set(Integer.parseInt(f[0]), Integer.parseInt(f[1]) - 1, Integer.parseInt(f[2]));
        c.getTimeInMillis();
        return new DateTime(c);
    }

    private DateTime withTime(String time)
    {
        String[] f = time.trim().split(":");
        if (f.length < 2 || f.length > 3) {
            throw new IllegalArgumentException("bad time: " + time);
        }
        Calendar c = copy();
        c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(f[0]));
        c.set(Calendar.MINUTE, Integer.parseInt(f[1]));
        c.set(Calendar.SECOND, f.length == 3 ? Integer.parseInt(f[2]) : 0);
        c.set(Calendar.MILLISECOND, 0);
        c.getTimeInMillis();
        return new DateTime(c);
    }

    private Calendar copy()
    {
        return (Calendar)calendar.clone();
    }

    private DateTime add(int field, int amount)
    {
        Calendar c = copy();
        c.add(field, amount);
        return new DateTime(c);
    }

    public DateTime addDays(int days)
    {
        return add(Calendar.DATE, days);
    }

    public DateTime addMinutes(int minutes)
    {
        return add(Calendar.MINUTE, minutes);
    }

    public DateTime addMonths(int months)
    {
        return add(Calendar.MONTH, months);
    }

    public DateTime addYears(int years)
    {
        return add(Calendar.YEAR, years);
    }

    public DateTime startOfDay()
    {
        return withTime("00:00:00");
    }

    public DateTime endOfDay()
    {
        return withTime("23:59:59");
    }

    private String format(String pattern)
    {
        SimpleDateFormat format = new SimpleDateFormat(pattern, LOCALE);
        format.setTimeZone(ZONE);
        return format.format(calendar.getTime());
    }

    /** "yyyy-MM-dd" */
    public String getDate()
    {
        return format("yyyy-MM-dd");
    }

    /** "HH:mm" */
    public String getTime()
    {
        return format("HH:mm");
    }

    /** The day of the week: "sun" ... "sat". */
    public String getDay()
    {
        return DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /** "yyyy-MM-dd HH:mm" */
    public String getDateTime()
    {
        return format("yyyy-MM-dd HH:mm");
    }

    /** "yyyy-MM-dd HH:mm:ss", as read by {@link #fromClientTime(String)}. */
    public String getClientDateTime()
    {
        return format("yyyy-MM-dd HH:mm:ss");
    }

    public boolean isBefore(DateTime other)
    {
        return calendar.getTimeInMillis() < other.calendar.getTimeInMillis();
    }

    /** Whole minutes from this time to {@code other} (negative when other is earlier). */
    public int minutesUntil(DateTime other)
    {
        return (int)((other.calendar.getTimeInMillis() - calendar.getTimeInMillis()) / 60000L);
    }

    /**
     * The week (7 days from {@code firstDay}, a {@link Calendar} day of the week) that holds
     * this day, moved by {@code weeks}.
     */
    public Range getWeek(int firstDay, int weeks, boolean fromToday)
    {
        return getDays(firstDay, 7, weeks, fromToday);
    }

    /**
     * The weekend (2 days from {@code firstDay}) that holds this day or else the next one,
     * moved by {@code weekends}.
     */
    public Range getWeekend(int firstDay, int weekends, boolean fromToday)
    {
        return getDays(firstDay, 2, weekends, fromToday);
    }

    /**
     * The month named (the next one of that name that has not ended), or this month when
     * {@code name} is null, moved by {@code months}.
     */
    public Range getMonth(String name, int months, boolean fromToday)
    {
        DateTime first = startOfDay().add(Calendar.DATE, 1 - calendar.get(Calendar.DAY_OF_MONTH));
        if (name != null) {
            int month = java.util.Arrays.asList(MONTHS).indexOf(name.toLowerCase(LOCALE));
            if (month < 0) {
                throw new IllegalArgumentException("bad month: " + name);
            }
            int diff = month - calendar.get(Calendar.MONTH);
            first = first.addMonths(diff < 0 ? diff + 12 : diff);
        }
        first = first.addMonths(months);
        return clip(new Range(first, first.addMonths(1).addDays(-1).endOfDay()), fromToday);
    }

    /** The year given (or this year when null), moved by {@code years}. */
    public Range getYear(String year, int years, boolean fromToday)
    {
        DateTime first = startOfDay().add(Calendar.DAY_OF_YEAR, 1 - calendar.get(Calendar.DAY_OF_YEAR));
        if (year != null) {
            first = first.addYears(Integer.parseInt(year) - calendar.get(Calendar.YEAR));
        }
        first = first.addYears(years);
        return clip(new Range(first, first.addYears(1).addDays(-1).endOfDay()), fromToday);
    }

    private Range getDays(int firstDay, int length, int moves, boolean fromToday)
    {
        int back = (calendar.get(Calendar.DAY_OF_WEEK) - firstDay + 7) % 7;
        DateTime begin = startOfDay().addDays(-back);
        if (back >= length) {
            begin = begin.addDays(7);
        }
        begin = begin.addDays(7 * moves);
        return clip(new Range(begin, begin.addDays(length - 1).endOfDay()), fromToday);
    }

    private Range clip(Range range, boolean fromToday)
    {
        return fromToday && range.begin.isBefore(startOfDay()) ? new Range(startOfDay(), range.end) : range;
    }

    @Override
    public String toString()
    {
        return getClientDateTime();
    }
}
