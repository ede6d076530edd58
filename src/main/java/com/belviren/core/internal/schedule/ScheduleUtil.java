package com.belviren.core.internal.schedule;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import com.belviren.core.internal.util.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Reads the calendar's events, and reads, writes and deletes its tasks, through the calendar provider. The tasks
 * are a table of that provider (on devices whose calendar keeps tasks): _id, title, due_date and reminder_time
 * (milliseconds, 0 for none), complete (0 or 1).
 */
public final class ScheduleUtil {
    public static final Uri TASKS_URI = Uri.parse("content://" + CalendarContract.AUTHORITY + "/tasks");

    private static final String[] EVENT_PROJECTION = {CalendarContract.Instances.EVENT_ID, CalendarContract.Instances.TITLE,
            CalendarContract.Instances.EVENT_LOCATION, CalendarContract.Instances.BEGIN, CalendarContract.Instances.END,
            CalendarContract.Instances.ALL_DAY};
    private static final String[] TASK_PROJECTION = {"_id", "title", "due_date", "reminder_time"};

    private ScheduleUtil() {
    }

    /**
     * The events that take place between begin and end (milliseconds), in the order they begin; only those whose
     * title matches the given title, when there is one; at most max of them (0: all).
     */
    public static List<ScheduleEvent> getEvents(Context context, long begin, long end, String title, int max) {
        List<ScheduleEvent> events = new ArrayList<ScheduleEvent>();
        ContentResolver resolver = context.getContentResolver();
        Cursor c = CalendarContract.Instances.query(resolver, EVENT_PROJECTION, begin, end);
        if (c == null) {
            return events;
        }
        try {
            while (c.moveToNext() && (max == 0 || events.size() < max)) {
                if (!matches(title, c.getString(1))) {
                    continue;
                }
                ScheduleEvent event = new ScheduleEvent();
                event.setEventID(c.getLong(0));
                event.setTitle(c.getString(1));
                event.setLocation(c.getString(2));
                event.setBegin(c.getLong(3));
                event.setEnd(c.getLong(4));
                event.setAllDay(c.getInt(5) != 0);
                addAttendees(resolver, event);
                events.add(event);
            }
        } finally {
            c.close();
        }
        return events;
    }

    private static void addAttendees(ContentResolver resolver, ScheduleEvent event) {
        Cursor c = CalendarContract.Attendees.query(resolver, event.getEventID(),
                new String[] {CalendarContract.Attendees.ATTENDEE_NAME});
        if (c != null) {
            try {
                while (c.moveToNext()) {
                    if (!StringUtils.isNullOrWhiteSpace(c.getString(0))) {
                        event.getAttendeeNames().add(c.getString(0));
                    }
                }
            } finally {
                c.close();
            }
        }
    }

    /**
     * The tasks not yet complete, in the order they are due; with an end, only those due between begin and end
     * (milliseconds); only those whose title matches the given title, when there is one; at most max (0: all).
     */
    public static List<ScheduleTask> getTasks(Context context, long begin, long end, String title, int max) {
        List<ScheduleTask> tasks = new ArrayList<ScheduleTask>();
        String selection = "complete=0";
        String[] args = null;
        if (end > 0) {
            selection += " AND due_date>=? AND due_date<?";
            args = new String[] {String.valueOf(begin), String.valueOf(end)};
        }
        Cursor c = context.getContentResolver().query(TASKS_URI, TASK_PROJECTION, selection, args, "due_date");
        if (c == null) {
            return tasks;
        }
        try {
            while (c.moveToNext() && (max == 0 || tasks.size() < max)) {
                if (matches(title, c.getString(1))) {
                    ScheduleTask task = new ScheduleTask();
                    task.setID(c.getLong(0));
                    task.setTitle(c.getString(1));
                    task.setDueDate(c.getLong(2));
                    task.setReminderTime(c.getLong(3));
                    tasks.add(task);
                }
            }
        } finally {
            c.close();
        }
        return tasks;
    }

    /** Writes a new task; returns its id. */
    public static long addTask(Context context, ScheduleTask task) throws ScheduleUtilException {
        ContentValues values = new ContentValues();
        values.put("title", task.getTitle());
        values.put("due_date", task.getDueDate());
        values.put("reminder_time", task.getReminderTime());
        values.put("complete", 0);
        Uri uri = context.getContentResolver().insert(TASKS_URI, values);
        if (uri == null) {
            throw new ScheduleUtilException("The task was not saved");
        }
        task.setID(ContentUris.parseId(uri));
        return task.getID();
    }

    public static void deleteTask(Context context, long id) throws ScheduleUtilException {
        if (context.getContentResolver().delete(ContentUris.withAppendedId(TASKS_URI, id), null, null) != 1) {
            throw new ScheduleUtilException("No task " + id);
        }
    }

    /**
     * The time of a date of the dialog manager, "yyyy-MM-dd HH:mm" or "yyyy-MM-dd" (its start), in milliseconds;
     * 0 when there is none.
     */
    public static long getTime(String dateTime) {
        if (StringUtils.isNullOrWhiteSpace(dateTime)) {
            return 0;
        }
        try {
            return new SimpleDateFormat(dateTime.trim().length() > 10 ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd", Locale.US)
                    .parse(dateTime.trim()).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    private static boolean matches(String phrase, String title) {
        return StringUtils.isNullOrWhiteSpace(phrase) || (title != null && StringPartialMatching.match(phrase, title));
    }
}
