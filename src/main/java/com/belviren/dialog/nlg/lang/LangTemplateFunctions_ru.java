/*
 * Turns raw form values into Russian phrases for a dialog reply: dates, times, appointments,
 * alarms and tasks. Each phrase builder reads slots from an IForm, formats dates through date()
 * and times through time(), and joins the pieces with spaces and commas. An appointment slot that
 * the task form already holds is left out of that phrase. The base class receives the separator
 * arrays and the type map through overridden accessors, and postProcess runs last to make the
 * preposition in front of weekday names agree.
 */
package com.belviren.dialog.nlg.lang;

import com.belviren.dialog.model.IForm;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Language-specific template functions for language = ru.
 */
public class LangTemplateFunctions_ru extends LangTemplateFunctions {
    
    private static final String ALL_DAY = "весь день";
    private static final String APPOINTMENT = "встреча";
    private static final String APPOINTMENT_LOCATION = "место встречи";
    private static final String DATE_ON = "на";
    private static final String TIME_AT = "на";
    
    private static final Locale LOCALE = new Locale("ru");
    
    /**
     * Indexed directly by Calendar.DAY_OF_WEEK, which runs from 1 (Sunday) to 7 (Saturday), so
     * slot 0 is an unused blank. Each entry already carries its preposition, for example "во
     * вторник".
     */
    private static final String[] inDayOfWeekArray = {
        "",
        "в воскресенье",
        "в понедельник",
        "во вторник",
        "в среду",
        "в четверг",
        "в пятницу",
        "в субботу"
    };
    
    /**
     * Month names in the genitive case, indexed by the zero-based Calendar.MONTH, so index 2 gives
     * "марта".
     */
    private static final String[] monthArray = {
        "января",
        "февраля",
        "марта",
        "апреля",
        "мая",
        "июня",
        "июля",
        "августа",
        "сентября",
        "октября",
        "ноября",
        "декабря"
    };
    
    /**
     * Genitive ordinals indexed by Calendar.DAY_OF_MONTH (1 to 31), with slot 0 left blank. Day 21
     * gives "двадцать первого".
     */
    private static final String[] ordinals = {
        "",
        "первого",
        "второго",
        "третьего",
        "четвертого",
        "пятого",
        "шестого",
        "седьмого",
        "восьмого",
        "девятого",
        "десятого",
        "одиннадцатого",
        "двенадцатого",
        "тринадцатого",
        "четырнадцатого",
        "пятнадцатого",
        "шестнадцатого",
        "семнадцатого",
        "восемнадцатого",
        "девятнадцатого",
        "двадцатого",
        "двадцать первого",
        "двадцать второго",
        "двадцать третьего",
        "двадцать четвертого",
        "двадцать пятого",
        "двадцать шестого",
        "двадцать седьмого",
        "двадцать восьмого",
        "двадцать девятого",
        "тридцатого",
        "тридцать первого"
    };
    
    private static final DateFormat DATE_FORMAT = new SimpleDateFormat("EEEE, d MMMM",
        LangTemplateFunctions_ru.LOCALE);
    private static final DateFormat TIME_FORMAT_12 = new SimpleDateFormat("h:mm",
        LangTemplateFunctions_ru.LOCALE);
    private static final DateFormat TIME_FORMAT_24_DISPLAY = new SimpleDateFormat("HH:mm",
        LangTemplateFunctions_ru.LOCALE);
    private static final DateFormat TIME_FORMAT_24_SPOKEN = new SimpleDateFormat("H:mm",
        LangTemplateFunctions_ru.LOCALE);
    
    /**
     * Only these two keys resolve, and any other date_alt value gives null from get.
     */
    private static final Map<String, String> DATE_ALT_MAP = new HashMap<String, String>() {{
        put("today", "сегодня");
        put("tomorrow", "завтра");
    }};
    
    /**
     * Three join separators handed to the base class. The series-comma variant differs only in its
     * last entry, ", и ".
     */
    private static final String[] AND_FORMAT = {" и ", ", ", " и "};
    private static final String[] AND_SERIES_COMMA_FORMAT = {" и ", ", ", ", и "};
    private static final String[] OR_FORMAT = {" или ", ", ", " или "};
    
    private static final Map<String, String> TYPE_MAP = new HashMap<String, String>() {{
        put("home", "домашний");
        put("mobile", "мобильник");
        put("work", "рабочий");
        put("other", "другой");
        // Adds more entries, built by the base class from a space separator, to the map while it
        // is being initialized.
        LangTemplateFunctions.putTypeNumbers(this, " ");
    }};
    
    @Override
    protected Map<String, String> typeMap() {
        return TYPE_MAP;
    }
    
    @Override
    public String date(String rawDate) {
        // Written form keeps the numeric day, so a Friday, 5 March gives "в пятницу, 5 марта".
        // Spoken form swaps in the ordinal and gives "в пятницу, пятого марта".
        Calendar c = dateAsCalendar(rawDate);
        String inDayOfWeek = inDayOfWeekArray[c.get(Calendar.DAY_OF_WEEK)];
        int dayOfMonth = c.get(Calendar.DAY_OF_MONTH); 
        String month = monthArray[c.get(Calendar.MONTH)]; 
        String s;
        if (isDisplay()) {
            s = String.format("%s, %d %s", inDayOfWeek, dayOfMonth, month);
        } else {
            final String day = ordinals[dayOfMonth];
            s = String.format("%s, %s %s", inDayOfWeek, day, month);
        }
        return s;
    }

    @Override
    public String time(String rawTime) {
        // Four branches build the result: 24- or 12-hour clock, each either spoken or displayed.
        final Calendar c = timeAsCalendar(rawTime);
        final int h = c.get(Calendar.HOUR_OF_DAY);
        final int m = c.get(Calendar.MINUTE);
        final StringBuilder sb = new StringBuilder();
        if (use24HourTime()) {
            if (isSpoken()) {
                // midnight is spoken as 0 hours 0 minutes
                if ((h == 0) && (m == 0)) {
                    sb.append("0 часов 0 минут");
                } else {
                    sb.append(h);
                    sb.append(' ');
                    if (m < 10) {
                        sb.append("0 ");
                    }
                    sb.append(m);
                }
            } else {
                // Zero-pads both fields, so 9:05 becomes "09:05".
                if (h < 10) {
                    sb.append('0');
                }
                sb.append(h);
                sb.append(':');
                if (m < 10) {
                    sb.append('0');
                }
                sb.append(m);
            }
        } else {
            if (isSpoken()) {
                // Hour 0 becomes 12, hours 13 to 23 drop by 12, and 12 stays as it is. So 14:05 is
                // spoken "2 0 5 дня" and 00:30 is spoken "12 30 ночи".
                if (h == 0) {
                    sb.append("12");
                } else if (h > 12) {
                    sb.append(h - 12);
                } else {
                    sb.append(h);
                }
                sb.append(' ');
                if (m < 10) {
                    sb.append("0 ");
                }
                sb.append(m);
                sb.append(' ');
                sb.append(partOfDay(h));
            } else {
                // Same hour mapping as the spoken branch but with a padded colon form, so 14:05
                // becomes "2:05 дня".
                if (h == 0) {
                    sb.append("12");
                } else if (h > 12) {
                    sb.append(h - 12);
                } else {
                    sb.append(h);
                }
                sb.append(':');
                if (m < 10) {
                    sb.append('0');
                }
                sb.append(m);
                sb.append(' ');
                sb.append(partOfDay(h));
            }
        }
        return sb.toString();
    }

    /**
     * Picks the Russian part-of-day word from the 24-hour hour: 0 to 3 is night, 4 to 11 morning,
     * 12 to 16 afternoon, and 17 to 23 evening.
     */
    private static String partOfDay(int h) {
        return (h < 4) ? "ночи" : (h < 12) ? "утра" : (h < 17) ? "дня" : "вечера";
    }

    private static String expandSpoken(String formatted) {
        return formatted
            .replace("00:", "0:")
            .replace(":0", " 0 ")
            .replace(":", " ");
    }

    @Override
    protected String[] andFormat() {
        return AND_FORMAT;
    }

    @Override
    protected String[] orFormat() {
        return OR_FORMAT;
    }

    @Override
    protected String[] appointmentAndFormat() {
        return AND_SERIES_COMMA_FORMAT;
    }

    @Override
    protected String appointment(
        IForm taskForm,
        IForm appointmentForm,
        boolean brief)
    {
        // Each block adds an appointment detail only when the matching slot in taskForm has no
        // value. Details the request already gave are not repeated back.
        final StringBuilder sb = new StringBuilder();
        // With no title on the appointment, the generic word for a meeting stands in.
        if (isEmpty(taskForm.get("title"))) {
            final String title = appointmentForm.get("title");
            if (isNotEmpty(title)) {
            	sb.append(title);
            } else {
            	sb.append(APPOINTMENT);
            }
            sb.append(' ');
        }
        // A time that isEmptyOrUnspecifiedAmPm accepts is also restated. An all-day appointment
        // says so instead of giving a time.
        if (isEmptyOrUnspecifiedAmPm(taskForm.get("time"))) {
            if (Boolean.parseBoolean(appointmentForm.get("all_day"))) {
                sb.append(ALL_DAY);
            } else {
            	final String time = appointmentForm.get("time");
            	sb.append(TIME_AT);
            	sb.append(' ');
            	sb.append(time(time));
            }
            sb.append(' ');
        }
        if (isEmpty(taskForm.get("date"))) {
            final String dateAlt = appointmentForm.get("date_alt");
            // A relative date like "tomorrow" is preferred over the formatted calendar date.
            if (isNotEmpty(dateAlt)) {
                sb.append(DATE_ALT_MAP.get(dateAlt));
            } else {
            	sb.append(date(appointmentForm.get("date")));
            }
            sb.append(' ');
        }
        // Brief summaries skip the location entirely, and a location appears only when the
        // appointment has one.
        if (!brief && isEmpty(taskForm.get("location"))) {
            final String location = appointmentForm.get("location");
            if (isNotEmpty(location)) {
                sb.append(APPOINTMENT_LOCATION);
                sb.append(' ');
            	sb.append(location);
                sb.append(' ');
            }
        }
        return strip(sb.toString(), " ,");
    }
    
    /**
     * Keys are space-separated day codes. The whole week, Monday to Friday, and Sunday with
     * Saturday map to the English markers "daily", "weekday" and "weekend", which alarm() compares
     * against. Single days map to accusative Russian forms that can follow "в" or "каждый".
     */
    protected static final Map<String, String> alarmDaysMap = new HashMap<String, String>() {{
        put("sun mon tue wed thu fri sat", "daily");
        put("mon tue wed thu fri", "weekday");
        put("sun sat", "weekend");
        put("sun", "воскресенье");
        put("mon", "понедельник");
        put("tue", "вторник");
        put("wed", "среду");
        put("thu", "четверг");
        put("fri", "пятницу");
        put("sat", "субботу");
    }};

    @Override
    protected String[] alarmAndFormat() {
        return AND_SERIES_COMMA_FORMAT;
    }

    @Override
    protected String alarm(
        IForm taskForm,
        IForm alarm)
    {
        final StringBuilder sb = new StringBuilder();
        final String time = alarm.get("time");
        // Always begins with the alarm time, for example "на 7:30 утра".
        sb.append("на ");
        sb.append(time(time));
        final boolean repeat = Boolean.parseBoolean(alarm.get("repeat"));
        String days = alarm.get("days");
        // Its last separator repeats the preposition, unlike AND_SERIES_COMMA_FORMAT, for phrases
        // like "понедельник и в среду" after the leading "в".
        final String[] andFormat = {" и ", ", ", " и в "};
        days = renderDays(days, alarmDaysMap, andFormat);
        // With no days value from renderDays, no day phrase is added at all.
        if (days != null) {
            // A repeating alarm reads as "каждый …", every day or every weekday. A one-off alarm
            // set for all seven days reads as "for the next seven days".
            if (repeat) {
                if ("daily".equals(days)) {
                    sb.append(" каждый день");
                } else if ("weekday".equals(days)) {
                    sb.append(" каждый будний день");
                } else if ("weekend".equals(days)) {
                    sb.append(" каждые выходные");
                } else {
                    sb.append(" каждый ");
                    sb.append(days);
                }
            } else {
                if ("daily".equals(days)) {
                    sb.append(" на следующие семь дней");
                } else if ("weekday".equals(days)) {
                    sb.append(" в будние дни");
                } else if ("weekend".equals(days)) {
                    sb.append(" в выходные");
                } else {
                    sb.append(" в ");
                    sb.append(days);
                }
            }
        }
        final boolean enabled = Boolean.parseBoolean(alarm.get("enabled"));
        // A disabled alarm gets a trailing "not set" note.
        if (!enabled) {
            sb.append(", не поставлен");
        }
        return strip(sb.toString(), " ,");
    }

    @Override
    protected String[] taskAndFormat() {
        return AND_SERIES_COMMA_FORMAT;
    }

    @Override
    protected String task(
        IForm taskForm,
        IForm task) {
        final StringBuilder sb = new StringBuilder();
        // Fields are joined with a trailing comma after each one, and each is tested for null
        // rather than for being empty.
        final String title = task.get("title");
        if (title != null) {
            sb.append(title);
            sb.append(',');
        }
        final String date = task.get("date");
        if (date != null) {
            sb.append(" срок исполнения ");
            // date_alt goes through DATE_ALT_MAP, so only "today" or "tomorrow" replace the date.
            // Any other value, or a missing one, falls back to date().
            final String dateAlt = DATE_ALT_MAP.get(task.get("date_alt"));
            if (dateAlt != null) {
                sb.append(dateAlt);
            } else {
                sb.append(date(date));
            }
            sb.append(',');
        }
        final String reminderDate = task.get("reminder_date");
        if (reminderDate != null) {
            sb.append(" напоминание ");
            final String reminderDateAlt = DATE_ALT_MAP.get(task.get("reminder_date_alt"));
            if (reminderDateAlt != null) {
                sb.append(reminderDateAlt);
            } else {
                sb.append(date(reminderDate));
            }
            final String reminderTime = task.get("reminder_time");
            if (reminderTime != null) {
            	// The reminder time follows the reminder date, giving for example "напоминание
            	// завтра в 9:00 утра".
            	sb.append(" в ");
            	sb.append(time(reminderTime));
            }
        }
        return strip(sb.toString(), " ,");
    }
    
    /**
     * Regex pairs that fix the preposition in front of weekday names. "в вторник" becomes "во
     * вторник", and "во" before any other day becomes "в". Without this pass, alarm phrases built
     * from "в " and an alarmDaysMap day would read "в вторник".
     */
    private static final Replace POST_PROCESS_REPLACE = new Replace(new String[][] {
        {"\\bв (?=вторник\\b)", "во "},
        {"\\bво (?=(воскресенье|понедельник|среду|четверг|пятницу|субботу)\\b)", "в "}
    });

    @Override
    public String postProcess(String s) {
        // Runs on a finished phrase, so words joined by separators get corrected as well.
        return POST_PROCESS_REPLACE.replace(s);
    }

}
