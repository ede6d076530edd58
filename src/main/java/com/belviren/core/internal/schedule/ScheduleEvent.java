package com.belviren.core.internal.schedule;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * An event of the calendar: its id, title, location, begin and end (milliseconds), whether it lasts all day, and
 * the names of its attendees.
 */
public class ScheduleEvent {
    private long eventID;
    private String title;
    private String location;
    private long begin;
    private long end;
    private boolean allDay;
    /**
     * The getter returns this live list, so callers fill it by adding to it.
     */
    private final List<String> attendeeNames = new ArrayList<String>();

    public long getEventID() {
        return eventID;
    }

    public void setEventID(long eventID) {
        this.eventID = eventID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public long getBegin() {
        return begin;
    }

    public void setBegin(long begin) {
        this.begin = begin;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public boolean getAllDay() {
        return allDay;
    }

    public void setAllDay(boolean allDay) {
        this.allDay = allDay;
    }

    public List<String> getAttendeeNames() {
        return attendeeNames;
    }

    /** The begin as "yyyy-MM-dd", the date form of the dialog manager. */
    public String getBeginDate() {
        // An all-day begin is read in UTC. A begin at midnight UTC would otherwise print as the
        // previous day in a zone west of UTC.
        if (allDay) {
            SimpleDateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            return utcFormat.format(new Date(begin));
        }
        return format("yyyy-MM-dd", begin);
    }

    /** The begin as "HH:mm". */
    public String getBeginTime() {
        return format("HH:mm", begin);
    }

    /** The end as "HH:mm". */
    public String getEndTime() {
        return format("HH:mm", end);
    }

    /**
     * Non-all-day values use the device's default time zone. A new formatter is made on each call
     * because SimpleDateFormat is not thread-safe.
     */
    private static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(time));
    }
}
