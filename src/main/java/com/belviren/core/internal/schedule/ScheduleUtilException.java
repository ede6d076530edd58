package com.belviren.core.internal.schedule;

/** A task or event of the calendar could not be written or deleted. */
public class ScheduleUtilException extends Exception {
    public ScheduleUtilException(String message) {
        super(message);
    }
}
