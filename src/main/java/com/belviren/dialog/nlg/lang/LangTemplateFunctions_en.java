/*
 * Shared English wording for dialog output, declared abstract; its en_GB subclass overrides date
 * and time. It builds appointment, alarm and task phrases in a StringBuilder from form fields and
 * passes each result to strip with space and comma, while the appointment phrase skips the fields
 * the task form already holds. It also supplies English type labels, alarm day phrases and the
 * list-joining strings for the base class hooks.
 */
package com.belviren.dialog.nlg.lang;

import com.belviren.dialog.model.IForm;

import java.util.HashMap;
import java.util.Map;

public abstract class LangTemplateFunctions_en extends LangTemplateFunctions {

	private static final String[] AND_FORMAT = new String[]{" and ", ", ", " and "};
	private static final String[] AND_SERIES_COMMA_FORMAT = new String[]{" and ", ", ", ", and "};
	private static final String[] OR_FORMAT = new String[]{" or ", ", ", " or "};
	
	private static final Map<String, String> TYPE_MAP = new HashMap<String, String>() {{
		put("home", "home");
		put("mobile", "mobile");
		put("work", "work");
		put("other", "other");
		putTypeNumbers(this, " ");
	}};
	
	/**
	 * "daily" and "weekday" are markers that alarm replaces with wording that depends on repeat,
	 * not text shown as is.
	 */
	protected static final Map<String, String> alarmDaysMap = new HashMap<String, String>() {{
		put("sun mon tue wed thu fri sat", "daily");
		put("mon tue wed thu fri", "weekday");
		put("sun sat", "Saturday and Sunday");
		put("sun", "Sunday");
		put("mon", "Monday");
		put("tue", "Tuesday");
		put("wed", "Wednesday");
		put("thu", "Thursday");
		put("fri", "Friday");
		put("sat", "Saturday");
	}};
	
	// Missing forms to string -----------------------------------------------------------

	@Override
	protected Map<String, String> typeMap() {
		return TYPE_MAP;
	}

	@Override
	protected String[] andFormat() {
		return AND_FORMAT;
	}

	@Override
	protected String[] orFormat() {
		return OR_FORMAT;
	}
	
	// Form to string -------------------------------------------------------------

	@Override
	protected String[] appointmentAndFormat() {
		return AND_SERIES_COMMA_FORMAT;
	}
	
	@Override
	protected String appointment(IForm taskForm, IForm appointmentForm, boolean brief) {
		// Unlike the German variant, each part brings its own leading separator, e.g. title
		// "Dentist", time set and date_alt "tomorrow" gives "Dentist at", the formatted time, then
		// " tomorrow".
		StringBuilder sb = new StringBuilder();
		
		if (isEmpty(taskForm.get("title"))) {
			String title = appointmentForm.get("title");
			if (isNotEmpty(title)) {
				sb.append(title);
			}
			else {
				sb.append("appointment");
			}
		}
		
		if (isEmptyOrUnspecifiedAmPm(taskForm.get("time"))) {
			// A true all_day replaces the " at " time part with " all day".
			if (Boolean.parseBoolean(appointmentForm.get("all_day"))) {
				sb.append(" all day");
			}
			else {
				String time = appointmentForm.get("time");
				sb.append(" at ");
				sb.append(time(time));
			}
		}
		
		if (isEmpty(taskForm.get("date"))) {
			String dateAlt = appointmentForm.get("date_alt");
			sb.append(' ');
			// date_alt is appended as given, with no translation map, in place of "on" and the
			// formatted date.
			if (isNotEmpty(dateAlt)) {
				sb.append(dateAlt);
			}
			else {
				sb.append("on ");
				sb.append(date(appointmentForm.get("date")));
			}
		}
		
		if (!brief && isEmpty(taskForm.get("location"))) {
			String location = appointmentForm.get("location");
			if (isNotEmpty(location)) {
				// Brief output, or a location already in the task form, leaves this part out.
				sb.append(", location ");
				sb.append(location);
			}
		}

		return strip(sb.toString(), " ,");
	}

	@Override
	protected String[] alarmAndFormat() {
		return AND_SERIES_COMMA_FORMAT;
	}
	
	@Override
	protected String alarm(IForm taskForm, IForm alarm) {
		// If renderDays yields "weekday", a repeating alarm reads " every weekday" and a one-off
		// alarm reads " Monday through Friday"; a missing repeat or enabled field parses as false.
		StringBuilder sb = new StringBuilder();
		
		String time = alarm.get("time");
		sb.append(time(time));
		
		boolean repeat = Boolean.parseBoolean(alarm.get("repeat"));
		
		String days = alarm.get("days");
		days = renderDays(days, alarmDaysMap);
		
		if (days != null) {
			if (repeat) {
				if ("daily".equals(days)) {
					sb.append(" every day");
				}
				else if ("weekday".equals(days)) {
					sb.append(" every weekday");
				}
				else {
					sb.append(" every ");
					sb.append(days);
				}
			}
			else {
				if ("daily".equals(days)) {
					sb.append(" for the next 7 days");
				}
				else if ("weekday".equals(days)) {
					sb.append(" Monday through Friday");
				}
				else {
					sb.append(" ");
					sb.append(days);
				}
			}
		}
		
		boolean enabled = Boolean.parseBoolean(alarm.get("enabled"));
		if (!enabled) {
			sb.append(", disabled");
		}
		
		return strip(sb.toString(), " ,");
	}

	@Override
	protected String[] taskAndFormat() {
		return AND_SERIES_COMMA_FORMAT;
	}
	
	@Override
	protected String task(IForm taskForm, IForm task) {
		// Fields are tested for null only, and date_alt values are appended verbatim rather than
		// translated.
		StringBuilder sb = new StringBuilder();
		
		String title = task.get("title");
		if (title != null) {
			sb.append(title);
			sb.append(',');
		}
		
		String date = task.get("date");
		if (date != null) {
			sb.append(" due ");
			
			String dateAlt = task.get("date_alt");
			if (dateAlt != null) {
				sb.append(dateAlt);
			}
			else {
				sb.append(date(date));
			}
			sb.append(',');
		}
		
		String reminderDate = task.get("reminder_date");
		if (reminderDate != null) {
			sb.append(" reminder ");
			
			String reminderDateAlt = task.get("reminder_date_alt");
			if (reminderDateAlt != null) {
				sb.append(reminderDateAlt);
			}
			else {
				sb.append(date(reminderDate));
			}
			
			String reminderTime = task.get("reminder_time");
			if (reminderTime != null) {
				sb.append(" at ");
				sb.append(time(reminderTime));
			}
		}
		
		return strip(sb.toString(), " ,");
	}
	
	private static boolean endsWith(StringBuilder sb, String s) {
		return sb.toString().endsWith(s);
	}
}
