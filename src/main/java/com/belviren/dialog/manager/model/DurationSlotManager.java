/*
 * Turns a filled duration of the form "+HH:MM" or "+HH:MM:SS" into a whole number of minutes.
 * Seconds are ignored. A value that doesn't match restores the value from before fill and marks
 * the form unfilled.
 */
package com.belviren.dialog.manager.model;

import com.belviren.dialog.DMContext;
import com.belviren.dialog.model.IForm;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @model
 */
public class DurationSlotManager extends DurationSlotManagerBase {
    private static final Pattern DURATION_PATTERN =
            Pattern.compile("\\+(\\d{2}):(\\d{2})(?::\\d{2})?");

    @Override
    public void fill(DMContext context, IForm form) {
        // default does some basic validation stuff
        String originalValue = form.getValue();
        super.fill(context, form);
        if (form.getFilled()) {
            // assume failure unless we succeed
            form.setComplete(false);
            String cf = form.getValue();
            if (cf != null) {
                Matcher matcher = DURATION_PATTERN.matcher(cf);
                if (matcher.matches()) {
                    int h = Integer.parseInt(matcher.group(1));
                    int m = Integer.parseInt(matcher.group(2));
                    // For example, "+01:30" gives 1*60+30 = 90. Minutes are not capped at 59, so
                    // "+00:75" gives 75, and the largest value is 99*60+99 = 6039.
                    int minutes = (h*60)+m;
                    form.setValue(Integer.toString(minutes));
                    form.setComplete(true);
                } else {
                    logger.warn("ignoring bad duration cf: '" + cf + "'");
                    form.setValue(originalValue);
                    form.setFilled(false);
                }
            }
        }
    }
}
