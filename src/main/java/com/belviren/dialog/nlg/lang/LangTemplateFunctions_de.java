/*
 * Renders German text for dialog output: dates, times, appointment, alarm and task phrases, plus
 * the type labels, alarm day phrases and list-joining strings the base class asks for through its
 * overridden hooks. Each phrase method builds its text in a StringBuilder from fields of the
 * item's form and passes the result to strip with space and comma. Times go through time, which
 * uses a digit pattern for display output and otherwise spells the time out in words from
 * SPOKEN_0_TO_59. Dates use a weekday, day and month pattern, or a German word from DATE_ALT_MAP
 * when a relative-day key is given.
 */
package com.belviren.dialog.nlg.lang;

import com.belviren.dialog.model.IForm;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class LangTemplateFunctions_de extends LangTemplateFunctions {

	private static final String ALL_DAY = "ganztägig";
	private static final String APPOINTMENT = "Termin"; 
	private static final String APPOINTMENT_DATE_ON = "am"; 
	private static final String APPOINTMENT_LOCATION = "Standort"; 
	private static final String APPOINTMENT_TIME_AT = "um"; 
	private static final Locale LOCALE = Locale.GERMAN;
	private static final DateFormat DATE_FORMAT = new SimpleDateFormat("EEEE, d. MMMM", LOCALE);
	private static final DateFormat TIME_FORMAT_DISPLAY = new SimpleDateFormat("HH:mm", LOCALE);
	private static final DateFormat TIME_FORMAT_SPOKEN = new SimpleDateFormat("H 'Uhr' m", LOCALE);
	
	/**
	 * Maps the relative-day keys found in date_alt fields to German words; any other key gives
	 * null on lookup.
	 */
	private static final Map<String, String> DATE_ALT_MAP = new HashMap<String, String>() {{
		put("today", "heute");
		put("tomorrow", "morgen");
	}};
	
	private static final String[] AND_FORMAT = new String[]{" und ", ", ", " und "};
	/**
	 * Differs from AND_FORMAT only in its last element, which puts a comma before "und".
	 */
	private static final String[] AND_SERIES_COMMA_FORMAT = new String[]{" und ", ", ", ", und "};
	private static final String[] OR_FORMAT = new String[]{" oder ", ", ", " oder "};
	
	/**
	 * Maps type keys to German labels; putTypeNumbers then adds more entries to this same map,
	 * with a space as its separator argument.
	 */
	private static final Map<String, String> TYPE_MAP = new HashMap<String, String>() {{
		put("home", "private");
		put("mobile", "mobil");
		put("work", "arbeit");
		put("other", "andere");
		putTypeNumbers(this, " ");
	}};
	
	/**
	 * Indexed by the number itself, so indexes 0 to 59 cover every HOUR_OF_DAY and every MINUTE
	 * value that timeSpoken looks up.
	 */
	private static final String[] SPOKEN_0_TO_59 = new String[]{"null", "ein", "zwei", "drei", "vier", "fünf", "sechs", "sieben", "acht", "neun", "zehn", "elf", "zwölf", "dreizehn", "vierzehn", "fünfzehn", "sechzehn", "siebzehn", "achtzehn", "neunzehn", "zwanzig", "einundzwanzig", "zweiundzwanzig", "dreiundzwanzig", "vierundzwanzig", "fünfundzwanzig", "sechsundzwanzig", "siebenundzwanzig", "achtundzwanzig", "neunundzwanzig", "dreißig", "einunddreißig", "zweiunddreißig", "dreiunddreißig", "vierunddreißig", "fünfunddreißig", "sechsunddreißig", "siebenunddreißig", "achtunddreißig", "neununddreißig", "vierzig", "einundvierzig", "zweiundvierzig", "dreiundvierzig", "vierundvierzig", "fünfundvierzig", "sechsundvierzig", "siebenundvierzig", "achtundvierzig", "neunundvierzig", "fünfzig", "einundfünfzig", "zweiundfünfzig", "dreiundfünfzig", "vierundfünfzig", "fünfundfünfzig", "sechsundfünfzig", "siebenundfünfzig", "achtundfünfzig", "neunundfünfzig"};
	
	/**
	 * Keys are space-separated day abbreviations in Sunday-first order for renderDays; the value
	 * "daily" is a marker that alarm replaces with a phrase rather than German text shown as is.
	 */
	protected static final Map<String, String> alarmDaysMap = new HashMap<String, String>() {{
		put("sun mon tue wed thu fri sat", "daily");
		put("mon tue wed thu fri", "Montag bis Freitag");
		put("sun sat", "Samstag und Sonntag");
		put("sun", "Sonntag");
		put("mon", "Montag");
		put("tue", "Dienstag");
		put("wed", "Mitwoch");
		put("thu", "Donnerstag");
		put("fri", "Freitag");
		put("sat", "Samstag");
	}};
	
	// Form to string ------------------------------------------------------------- 
	
	@Override
	public String date(String rawDate) {
		return date(rawDate, DATE_FORMAT); 
	}

	@Override
	public String time(String rawTime) {
		// Display output gets digits; any other output spells the time out in words.
		return isDisplay() ? timeDisplay(rawTime) : timeSpoken(rawTime);
	}
	
	private String timeDisplay(String rawTime) {
		return time(rawTime, TIME_FORMAT_DISPLAY);
	}
	
	private String timeSpoken(String rawTime) {
		String s;
		try {
			// For example 07:05 gives "sieben Uhr fünf".
			Calendar c = timeAsCalendar(rawTime);
			int h = c.get(Calendar.HOUR_OF_DAY);
			int m = c.get(Calendar.MINUTE);
			
			StringBuilder sb = new StringBuilder();
			sb.append(SPOKEN_0_TO_59[h]);
			sb.append(" Uhr");
			// A zero minute is left off, so 14:00 reads "vierzehn Uhr".
			if (m != 0) {
				sb.append(' ');
				sb.append(SPOKEN_0_TO_59[m]);
			}
			
			s = sb.toString();
		} catch (Exception e) {
			s = badTime(rawTime);
		}
		
		return s;
	}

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
		// Builds title, time, date and location from appointmentForm, each followed by a space; a
		// part is added only when the task form has no value for that field, so details the task
		// form already gives are not repeated.
		StringBuilder sb = new StringBuilder();
		
		if (isEmpty(taskForm.get("title"))) {
			String title = appointmentForm.get("title");
			if (isNotEmpty(title)) {
				sb.append(title);
			}
			else {
				sb.append(APPOINTMENT);
			}
			sb.append(' ');
		}
		
		// When isEmptyOrUnspecifiedAmPm holds for the task form's time, an all-day appointment
		// says "ganztägig" in place of a clock time.
		if (isEmptyOrUnspecifiedAmPm(taskForm.get("time"))) {
			if (Boolean.parseBoolean(appointmentForm.get("all_day"))) {
				sb.append(ALL_DAY);
			}
			else {
				String time = appointmentForm.get("time");
				sb.append(time(time));
			}
			sb.append(' ');
		}
		
		if (isEmpty(taskForm.get("date"))) {
			String dateAlt = appointmentForm.get("date_alt");
			// A date_alt key takes precedence over the full date and is turned into its German
			// word through DATE_ALT_MAP.
			if (isNotEmpty(dateAlt)) {
				sb.append(DATE_ALT_MAP.get(dateAlt));
			}
			else {
				sb.append(date(appointmentForm.get("date")));
			}
			sb.append(' ');
		}
		
		// Brief output leaves out the location.
		if (!brief && isEmpty(taskForm.get("location"))) {
			String location = appointmentForm.get("location");
			if (isNotEmpty(location)) {
				sb.append(APPOINTMENT_LOCATION);
				sb.append(' ');
				sb.append(location);
				sb.append(' ');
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
		// Builds the time, then an optional days phrase, then ", deaktiviert" when the alarm is
		// not enabled; a missing repeat field parses as false.
		StringBuilder sb = new StringBuilder();
		
		String time = alarm.get("time");
		sb.append(time(time));
		
		boolean repeat = Boolean.parseBoolean(alarm.get("repeat"));
		
		String days = alarm.get("days");
		days = renderDays(days, alarmDaysMap);
		
		if (days != null) {
			if (repeat) {
				// With repeat, "daily" reads "jeden Tag" and any other phrase is prefixed by
				// "jeden"; without repeat, "daily" reads as the next seven days.
				if ("daily".equals(days)) {
					sb.append(" jeden Tag");
				}
				else {
					sb.append(" jeden ");
					sb.append(days);
				}
			}
			else {
				if ("daily".equals(days)) {
					sb.append(" für die nächsten sieben Tage");
				}
				else {
					sb.append(" ");
					sb.append(days);
				}
			}
		}
		
		boolean enabled = Boolean.parseBoolean(alarm.get("enabled"));
		// A missing or non-"true" enabled field parses as false, so the alarm is reported as
		// deactivated.
		if (!enabled) {
			sb.append(", deaktiviert");
		}
		
		return strip(sb.toString(), " ,");
	}

	@Override
	protected String[] taskAndFormat() {
		return AND_SERIES_COMMA_FORMAT;
	}
	
	@Override
	protected String task(IForm taskForm, IForm task) {
		// Builds the title, then a due date after "fällig", then a reminder date and time after
		// "Erinnerung"; fields are tested for null only, so an empty string still brings in its
		// label.
		StringBuilder sb = new StringBuilder();
		
		String title = task.get("title");
		if (title != null) {
			sb.append(title);
			sb.append(',');
		}
		
		String date = task.get("date");
		if (date != null) {
			sb.append(" fällig ");
			
			// An absent or unknown date_alt key gives null here, which falls back to formatting
			// the raw date.
			String dateAlt = DATE_ALT_MAP.get(task.get("date_alt"));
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
			sb.append(" Erinnerung ");
			
			String reminderDateAlt = DATE_ALT_MAP.get(task.get("reminder_date_alt"));
			if (reminderDateAlt != null) {
				sb.append(reminderDateAlt);
			}
			else {
				sb.append(date(reminderDate));
			}
			
			String reminderTime = task.get("reminder_time");
			if (reminderTime != null) {
				sb.append(" um ");
				sb.append(time(reminderTime));
			}
		}

		return strip(sb.toString(), " ,");
	}
	
}
