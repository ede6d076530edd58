package com.belviren.core.internal.schedule;

import android.text.format.DateFormat;

import com.belviren.core.internal.settings.Settings;
import com.belviren.core.internal.util.ApplicationAdapter;
import com.belviren.sdk.internal.settings.Language;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The date and time formats of the dialog's answers and widgets, in the application language. Dates of the
 * contacts (birthdays) come as "yyyy-MM-dd", or "--MM-dd" when the year is not known.
 */
public final class DateUtil {
    private static final String MISSING_YEAR = "--";

    private DateUtil() {
    }

    private static Locale getLocale() {
        Language language = Language.fromBelvirenLanguage(Settings.getLanguageApplication());
        return language != null ? language.getLocale() : Locale.US;
    }

    private static boolean is24HourFormat() {
        return DateFormat.is24HourFormat(ApplicationAdapter.getInstance().getApplicationContext());
    }

    /** The time of day as the device shows it, hours and minutes ("9:05" or "21:05"), without a day period. */
    public static String formatDisplayTime(Date date) {
        return new SimpleDateFormat(is24HourFormat() ? "H:mm" : "h:mm", getLocale()).format(date);
    }

    /** The span of an event, "begin - end", each as hours and minutes (with the day period in the 12-hour format). */
    public static String formatScheduleTime(long begin, long end, boolean is24HourFormat, Locale locale) {
        SimpleDateFormat format = new SimpleDateFormat(is24HourFormat ? "H:mm" : "h:mm a", locale);
        return format.format(new Date(begin)) + " - " + format.format(new Date(end));
    }

    /** Whether a contact's date has no year ("--MM-dd"). */
    public static boolean isMissingYear(String date) {
        return date != null && date.startsWith(MISSING_YEAR);
    }

    /**
     * A contact's date as it is spoken: month and day, and the year when it is known ("March 5, 1980"); a date in
     * another form is returned as it is.
     */
    public static String getTTSPlayingFormat(String date) {
        boolean missingYear = isMissingYear(date);
        try {
            Date parsed = new SimpleDateFormat(missingYear ? "--MM-dd" : "yyyy-MM-dd", Locale.US).parse(date);
            Locale locale = getLocale();
            String pattern = DateFormat.getBestDateTimePattern(locale, missingYear ? "MMMMd" : "yyyyMMMMd");
            return new SimpleDateFormat(pattern, locale).format(parsed);
        } catch (ParseException e) {
            return date;
        }
    }

    /** Whether a "yyyy-MM-dd HH:mm:ss" time falls on today. */
    public static boolean isToday(String dateTime) {
        try {
            Calendar day = Calendar.getInstance();
            day.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(dateTime));
            Calendar today = Calendar.getInstance();
            return day.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                    && day.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR);
        } catch (ParseException e) {
            return false;
        }
    }
}
