package com.belviren.core.internal.schedule;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A task (to-do) of the calendar: its id, title, the day it is due and the time of its reminder (milliseconds,
 * 0 for none).
 */
public class ScheduleTask {
    private long id;
    private String title;
    private long dueDate;
    private long reminderTime;

    public long getID() {
        return id;
    }

    public void setID(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getDueDate() {
        return dueDate;
    }

    public void setDueDate(long dueDate) {
        this.dueDate = dueDate;
    }

    public long getReminderTime() {
        return reminderTime;
    }

    public void setReminderTime(long reminderTime) {
        this.reminderTime = reminderTime;
    }

    /** The day the task is due, as "yyyy-MM-dd" (the date form of the dialog manager), or null when it has none. */
    public String getBeginDate() {
        return dueDate == 0 ? null : new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(dueDate));
    }
}
