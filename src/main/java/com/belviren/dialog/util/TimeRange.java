package com.belviren.dialog.util;

import com.belviren.dialog.model.IForm;

/**
 * Turns a spoken end time into a duration in minutes.
 */
public class TimeRange
{
    /**
     * Sets the duration slot (unless already filled) to the minutes from the start (date, or the
     * client's date, and time) to the end time, which is on the next day when it is not after the
     * start; then clears the end time.
     */
    public static void convertEndTimeToDuration(DateTime clientDateTime, IForm dateSlot, IForm timeSlot,
            IForm durationSlot, IForm endTimeSlot)
    {
        String endTime = endTimeSlot.getValue();
        String time = timeSlot.getValue();
        if (!durationSlot.getFilled() && endTime != null && time != null) {
            DateTime start = DateTime.fromDateAndTime(clientDateTime, dateSlot.getValue(), time);
            DateTime end = DateTime.fromDateAndTime(clientDateTime, dateSlot.getValue(), endTime);
            if (!start.isBefore(end)) {
                end = end.addDays(1);
            }
            durationSlot.setValue(Integer.toString(start.minutesUntil(end)));
            durationSlot.setFilled(true);
        }
        endTimeSlot.setValue(null);
    }
}
