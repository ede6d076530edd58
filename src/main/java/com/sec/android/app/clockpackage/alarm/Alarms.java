/*
 * Reads the week start day from the private AlarmClock preferences, returning 1 when no value is
 * stored.
 */
package com.sec.android.app.clockpackage.alarm;

import android.content.Context;

public class Alarms {
    public static final String PREF_START_DAY_OF_WEEK = "preferences_week_start_day";

    public static int getStartDayOfWeek(Context context) {
        return context.getSharedPreferences("AlarmClock", 0).getInt("preferences_week_start_day", 1);
    }
}
