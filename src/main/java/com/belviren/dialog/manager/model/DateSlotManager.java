/*
 * After the base fill has validated the input, rewrites a filled form value into a single date or
 * a "begin,end" date range worked out against the client's current date. The value is tested in
 * turn against the week, weekend, month and year patterns. Those four forms yield ranges only when
 * getAllowRanges is true; otherwise the value is cleared and the form is marked unfilled. Any
 * other value goes to DateCanonicalizerUtil, and if anything throws, the value and completeness
 * from before fill are put back.
 */
package com.belviren.dialog.manager.model;

import com.belviren.dialog.DMContext;
import com.belviren.dialog.model.IForm;
import com.belviren.dialog.util.DateCanonicalizerUtil;
import com.belviren.dialog.util.DateTime;
import com.belviren.dialog.util.DateTime.Range;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @model
 */
public class DateSlotManager extends DateSlotManagerBase {
    /**
     * Two dates joined by a comma, each a four-digit year with a one- or two-digit month and day;
     * isRange uses it to spot range values.
     */
    private static final Pattern RANGE_PATTERN =
            Pattern.compile("\\d{4}-\\d{1,2}-\\d{1,2},\\d{4}-\\d{1,2}-\\d{1,2}");
    /**
     * Used with matches(), so only a whole value such as "w=2" fits; group 1 holds the digits.
     */
    private static final Pattern WEEK_PATTERN = Pattern.compile("w=(\\d+)");
    private static final Pattern WEEKEND_PATTERN = Pattern.compile("weekend=(\\d+)");
    /**
     * The group can repeat, so both the month name and the m number may appear; Java keeps the
     * last capture of each group, so "month=may m=2" gives "may" and "2", and a value with only a
     * name leaves group 2 null.
     */
    private static final Pattern MONTH_PATTERN = Pattern.compile("(?:month=(january|february|march|april|may|june|july|august|september|october|november|december)\\s*|m=(\\d+)\\s*)+");
    /**
     * Same shape as MONTH_PATTERN: group 1 is the year= text and group 2 the y= number, either of
     * which may be null.
     */
    private static final Pattern YEAR_PATTERN = Pattern.compile("(?:year=(\\d+)\\s*|y=(\\d+)\\s*)+");
    @Override
    public void fill(DMContext context, IForm form) {
        // default does some basic validation stuff
        String oldValue = form.getValue();
        // Kept with oldValue so the catch block can return the form to its state before
        // super.fill.
        boolean oldComplete = form.isComplete();
        super.fill(context, form);
        String newValue = form.getValue();
        if (form.getFilled()) {
            String date = newValue;
            try {
                DateTime clientDateTime = context.getClientDateTime();
                String clientDate = clientDateTime.getDate();
                // A null value is left exactly as super.fill set it.
                if (date != null) {
                    String newDate;
                    boolean allowRanges = getAllowRanges();
                    // Every pattern must match the whole value and each has a different key before
                    // "=", so at most one branch applies.
                    String match = getMatch(date, WEEK_PATTERN);
                    if (match != null) {
                        if (allowRanges) {
                            // A digit run too large for an int throws NumberFormatException here,
                            // which lands in the catch and restores the old value.
                            int weekNum = Integer.parseInt(match);
                            Range range = clientDateTime.getWeek(1, weekNum, false);
                            newDate = toString(range);
                        } else {
                            // Ranges are not allowed, so the week form is rejected; the null is
                            // handled after the branches.
                            newDate = null;
                        }
                    } else {
                        String weekendMatch = getMatch(date, WEEKEND_PATTERN);
                        if (weekendMatch != null) {
                            if (allowRanges) {
                                int weekendNum = Integer.parseInt(weekendMatch);
                                Range range = clientDateTime.getWeekend(7, weekendNum, false);
                                newDate = toString(range);
                            } else {
                                newDate = null;
                            }
                        } else {
                            Matcher matcher = getMatcher(date, MONTH_PATTERN);
                            if (matcher != null) {
                                if (allowRanges) {
                                    String month = matcher.group(1);
                                    String mString = matcher.group(2);
                                    Range range = clientDateTime.getMonth(month,
                                            (mString != null ? Integer.parseInt(mString) : 0), false);
                                    newDate = toString(range);
                                } else {
                                    newDate = null;
                                }
                            } else {
                                matcher = getMatcher(date, YEAR_PATTERN);
                                if (matcher != null) {
                                    if (allowRanges) {
                                        String year = matcher.group(1);
                                        String yString = matcher.group(2);
                                        Range range = clientDateTime.getYear(year,
                                                (yString != null ? Integer.parseInt(yString) : 0), false);
                                        newDate = toString(range);
                                    } else {
                                        newDate = null;
                                    }
                                } else {
                                    // Any other value is resolved relative to the client's date by
                                    // the canonicalizer.
                                    newDate = DateCanonicalizerUtil.modifyDate(clientDate, date);
                                    // A day number given without a month that lands before the
                                    // client's current date-time is moved one month later, so a
                                    // day already past this month means next month.
                                    if (date.contains("dayNum=") && !date.contains("month=")) {
                                        DateTime newDateTime = DateTime.fromDateAndTime(clientDateTime, newDate, null);
                                        if (newDateTime.isBefore(clientDateTime)) {
                                            newDate = newDateTime.addMonths(1).getDate();
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Written even when null, so a rejected value never stays in the form.
                    form.setValue(newDate);
                    // Null from a disallowed range or from the canonicalizer marks the form both
                    // incomplete and unfilled.
                    if (newDate == null) {
                        form.setComplete(false);
                        form.setFilled(false);
                    } else {
                        form.setComplete(true);
                    }
                }
            } catch (Exception e) {
                // Covers parse failures and any exception from the date helpers.
                logger.warn("ignoring bad date cf: '"+newValue+"'");
                form.setValue(oldValue);
                form.setComplete(oldComplete);
                form.setFilled(false);
            }
        }
    }

    /**
     * Null gives false rather than an exception.
     */
    public static boolean isRange(String value) {
        return value != null && RANGE_PATTERN.matcher(value).matches();
    }

    /**
     * A value accepted by isRange gives exactly two dates; a null value throws
     * NullPointerException.
     */
    public static String[] splitRange(String value) {
        return value.split(",");
    }

    /**
     * Returns group 1 only when the whole input matches, and null otherwise.
     */
    private static String getMatch(String input, Pattern pattern) {
        Matcher matcher = pattern.matcher(input);
        return matcher.matches() ? matcher.group(1) : null;
    }

    /**
     * Hands back the matched Matcher so the caller can read several groups; null means no whole
     * match.
     */
    private static Matcher getMatcher(String input, Pattern pattern) {
        Matcher matcher = pattern.matcher(input);
        if (!matcher.matches()) matcher = null;
        return matcher;
    }

    /**
     * Produces the same "begin,end" comma form that splitRange splits.
     */
    private static String toString(Range range) {
        return range.begin.getDate()+","+range.end.getDate();
    }
}
