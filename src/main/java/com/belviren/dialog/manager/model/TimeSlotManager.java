package com.belviren.dialog.manager.model;

import com.belviren.dialog.DMContext;
import com.belviren.dialog.model.IForm;
import com.belviren.dialog.util.DateTime;

import java.text.MessageFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * TimeSlotManager serves as a drools slot manager for time values.
 * Parse values for times are <code>{@value #ABSOLUTE_TIME_FORMAT}</code>
 * form with '?' as the separator.  If this separator is ':' then this is
 * in 24 hour format. Relative times are of the form +HH:MM(:SS?)
 */
public class TimeSlotManager extends TimeSlotManagerBase
{
	/** Long form defined as Hour:Minute with leading zeros */
	private static final String ABSOLUTE_TIME_FORMAT = "{0,number,00}:{1,number,00}";

	/** Pattern for long form */
	private static final Pattern ABSOLUTE_TIME_PATTERN = Pattern.compile("([01][0-9]|2[0-3])[?:]([0-5][0-9])");

	private static final Pattern RELATIVE_TIME_PATTERN = Pattern.compile("\\+(\\d{2}):(\\d{2})(?::\\d{2})?");

	/** Allowed AM/PM modes */
	protected enum AmPmMode { FORCE_DEFAULT, FORCE_AM, NEAR, AFTER, AFTER_OR_AM }

	/**
	 * Fill a time slot in the specified form with the specified value.
	 * @param form the form to fill.
	 */
	@Override public void fill(DMContext context, IForm form)
	{
		String originalValue = form.getValue();
		super.fill(context, form);
		if (form.getFilled()) {
			String time = form.getValue();
			if (time != null) {
				Matcher absoluteMatcher = ABSOLUTE_TIME_PATTERN.matcher(time);
				if (absoluteMatcher.matches()) {
					form.setValue(time);
					resolveAmPmNear(this, form, originalValue);
				} else {
					Matcher relativeMatcher = RELATIVE_TIME_PATTERN.matcher(time);
					if (relativeMatcher.matches()) {
						int h = Integer.parseInt(relativeMatcher.group(1));
						int m = Integer.parseInt(relativeMatcher.group(2));
						int minutes = h * 60 + m;
						DateTime dateTime = context.getClientDateTime().addMinutes(minutes);
						form.setValue(dateTime.getTime());
						form.setComplete(true);
					} else {
						logger.warn("ignoring bad time cf: '" + time + "'");
						form.setValue(originalValue);
						form.setFilled(false);
					}
				}
			}
		}
	}

	/**
	 * Try to resolve a time to an absolute time (AM/PM).
	 * @param form the form to resolve.
	 * @param mode the resolution mode desired.
	 * @return true is the absolute time is resolved.
	 */
	public boolean resolveAmPm(IForm form, AmPmMode mode, String timeRef)
	{
		String time = form.getValue();
		boolean resolved;
		if (time == null || isResolved(time)) {
			resolved = true;
		} else {
			resolved = false;
			Matcher timeMatcher = ABSOLUTE_TIME_PATTERN.matcher(time);
			if (!timeMatcher.matches()) {
				throw new RuntimeException("bad time: " + time);
			}
			int h = Integer.parseInt(timeMatcher.group(1));
			int m = Integer.parseInt(timeMatcher.group(2));
			if (h == 12) {
				h = 0;
				time = "00?" + time.substring(3);
			}
			if (h > 12) {
				resolved = true;
			} else if (mode == AmPmMode.FORCE_DEFAULT) {
				if (h < getMinimumDefaultAM()) {
					h += 12;
					time = MessageFormat.format(ABSOLUTE_TIME_FORMAT, h, m);
				} else {
					time = markResolved(time);
				}
				resolved = true;
			} else if (mode == AmPmMode.FORCE_AM) {
				time = markResolved(time);
				resolved = true;
			} else if (isResolved(timeRef)) {
				Matcher timeRefMatcher = ABSOLUTE_TIME_PATTERN.matcher(timeRef);
				if (!timeRefMatcher.matches()) {
					throw new RuntimeException("bad time: " + time);
				}
				int hRef = Integer.parseInt(timeRefMatcher.group(1));
				int mRef = Integer.parseInt(timeRefMatcher.group(2));
				int amMinutes = h * 60 + m;
				int pmMinutes = amMinutes + 720;
				int refMinutes = hRef * 60 + mRef;
				if (mode == AmPmMode.NEAR) {
					if (Math.abs(pmMinutes - refMinutes) < Math.abs(amMinutes - refMinutes)) {
						h += 12;
					}
					resolved = true;
				} else if (mode == AmPmMode.AFTER || mode == AmPmMode.AFTER_OR_AM) {
					if (amMinutes >= refMinutes) {
						resolved = true;
					} else if (pmMinutes >= refMinutes) {
						h += 12;
						resolved = true;
					} else if (mode == AmPmMode.AFTER_OR_AM) {
						resolved = true;
					}
				}
			} else if (mode == AmPmMode.AFTER_OR_AM) {
				resolved = true;
			}
			if (resolved) {
				time = MessageFormat.format(ABSOLUTE_TIME_FORMAT, h, m);
			}
			form.setValue(time);
		}
		return resolved;
	}

	/**
	 * Is the specified absolute time resolved (AM/PM)?
	 * @param time the time to test.
	 * @return true if the absolute time is resolved.
	 */
	public static boolean isResolved(String time)
	{
		return time != null && time.charAt(2) == ':';
	}

	/**
	 * Is the specified absolute time unresolved (AM/PM)?
	 * @param time the time to test.
	 * @return true if the absolute time is unresolved.
	 */
	public static boolean isUnresolved(String time)
	{
		return time != null && time.charAt(2) == '?';
	}

	/**
	 * Mark an absolute time as resolved (AM/PM).
	 * @param time the time to test.
	 * @return the input time with the separator set to ':'
	 */
	private static String markResolved(String time)
	{
		return (time == null) ? null : time.replace('?', ':');
	}

	/**
	 * Mark an absolute time as unresolved (AM/PM).
	 * @param time the time to test.
	 * @return the input time converted to 12 hour format with the separator set to '?'
	 */
	public static String markUnresolved(String time)
	{
		String s;
		if (time == null) {
			s = null;
		} else {
			int h = Integer.parseInt(time.substring(0, 2));
			if (h >= 12) {
				h -= 12;
			}
			s = MessageFormat.format("{0,number,00}?", h) + time.substring(3);
		}
		return s;
	}

	/**
	 * Resolve an absolute time to AM.
	 * @param time the time to resolve.
	 * @return the resolved time.
	 */
	public static String resolveToAm(String time)
	{
		return (time == null) ? null : time.substring(0, 2) + ":" + time.substring(3);
	}

	/**
	 * Resolve an absolute time to PM.
	 * @param time the time to resolve.
	 * @return the resolved time.
	 */
	public static String resolveToPm(String time)
	{
		String s;
		if (time == null) {
			s = null;
		} else {
			int h = Integer.parseInt(time.substring(0, 2)) + 12;
			s = Integer.toString(h) + ":" + time.substring(3);
		}
		return s;
	}
}
