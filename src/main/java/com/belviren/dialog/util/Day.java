package com.belviren.dialog.util;

import com.google.common.base.Joiner;
import com.google.common.base.Splitter;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

/**
 * The days of the week, in the order of their CF tokens ("sun" ... "sat").
 */
public enum Day
{
    SUN, MON, TUE, WED, THU, FRI, SAT;

    /** The day of a token such as "mon" or "Monday". */
    public static Day get(String token)
    {
        return valueOf(token.trim().substring(0, 3).toUpperCase(DateTime.LOCALE));
    }

    public static EnumSet<Day> newSet()
    {
        return EnumSet.noneOf(Day.class);
    }

    public static Day min(EnumSet<Day> days)
    {
        return days.iterator().next();
    }

    public static Day max(EnumSet<Day> days)
    {
        Day max = null;
        for (Day day : days) {
            max = day;
        }
        return max;
    }

    /** The days as tokens in week order, separated by spaces: "sun mon sat" -> "sun mon sat". */
    public static String normalize(EnumSet<Day> days)
    {
        List<String> tokens = new ArrayList<String>();
        for (Day day : days) {
            tokens.add(day.name().toLowerCase(DateTime.LOCALE));
        }
        return Joiner.on(' ').join(tokens);
    }

    /** A space-separated list of day tokens in any order and case, normalized. */
    public static String normalize(String days)
    {
        EnumSet<Day> set = newSet();
        if (days != null) {
            for (String token : Splitter.on(' ').omitEmptyStrings().split(days)) {
                set.add(get(token));
            }
        }
        return normalize(set);
    }
}
