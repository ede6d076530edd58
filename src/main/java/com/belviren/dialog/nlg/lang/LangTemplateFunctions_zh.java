/*
 * Supplies the Chinese wording for the dialog template functions by overriding hooks of
 * LangTemplateFunctions that return separators, type labels and date and time formats, and that
 * phrase appointments, alarms and tasks. Each phrasing method reads fields from IForm objects,
 * appends fixed words and formatted values to a StringBuilder, and passes the result through
 * strip. Every call shares the static SimpleDateFormat instances and lookup maps.
 */
package com.belviren.dialog.nlg.lang;

import com.belviren.dialog.model.IForm;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class LangTemplateFunctions_zh extends LangTemplateFunctions {
	private static final String APPOINTMENT_LOCATION = "地点";
	private static final String AND = "和";
	private static final String OR = "或";
	private static final String TIME_AT = "在";
	private static final String COMMA = "，";
	private static final String PERIOD = "。";
	private static final String ENUMERATION_COMMA = "、";
	private static final String DATE_AT = "在";
	private static final String APPOINTMENT = "约会";
	private static final String APPOINTMENT_TITLE = "标题";
	private static final String AM = "上午";
	private static final String PM = "下午";
	private static final String HOUR = "点";
	private static final String MINUTE = "分";
	private static final String ALL_DAY = "一整天";
	
	private static final Locale LOCALE = Locale.TRADITIONAL_CHINESE;
	
	/**
	 * Maps the date_alt, reminder_date_alt and similar keys to the words for today and tomorrow; a
	 * key not listed makes get return null.
	 */
	private static final Map<String, String> DATE_ALT_MAP = new HashMap<String, String>() {{
		put("today", "今天");
		put("tomorrow", "明天");
	}};
	
	private static final String[] AND_SERIES_COMMA_FORMAT = new String[] { AND, ENUMERATION_COMMA, ENUMERATION_COMMA+AND };
	private static final String[] AND_FORMAT = new String[] { AND, ENUMERATION_COMMA, ENUMERATION_COMMA };
	private static final String[] OR_FORMAT = new String[] { OR, ENUMERATION_COMMA, ENUMERATION_COMMA };
	private static final String[] APPOINTMENT_AND_FORMAT = new String[] { ENUMERATION_COMMA, ENUMERATION_COMMA, ENUMERATION_COMMA };
	
	/**
	 * Gives month, day and full weekday name, e.g. a Thursday, 5 March renders as 3月5号星期四.
	 */
	private static final DateFormat DATE_FORMAT = new SimpleDateFormat("M月d号EEEE", LOCALE);
	/**
	 * The a field puts the locale's AM/PM marker before the hour, e.g. 15:05 gives 下午3点5分.
	 */
	private static final DateFormat TIME_FORMAT_12H = new SimpleDateFormat("ah点m分", LOCALE);
	private static final DateFormat TIME_FORMAT_24H = new SimpleDateFormat("H点m分", LOCALE);
	
	private static final Map<String, String> TYPE_MAP = new HashMap<String, String>() {{
		put("home", "家");
		put("mobile", "手机");
		put("work", "工作");
		put("other", "其他");
		putTypeNumbers(this, "");
	}};
	
	@Override
	protected Map<String, String> typeMap() {
		return TYPE_MAP;
	}
	
	@Override
	public String date(String rawDate) {
		return date(rawDate, DATE_FORMAT);
	}
	
	/**
	 * With 12-hour time, 15:00 formats as 下午3点0分 and the replace turns it into 下午3点. At 15:10 the
	 * output 3点10分 is kept, because a 1 sits between 点 and the 0.
	 */
	@Override
	public String time(String rawTime) {
		// drop a zero minute part, e.g. "3点0分" becomes "3点"
		return time(rawTime, use24HourTime() ? TIME_FORMAT_24H : TIME_FORMAT_12H).replace(HOUR + "0" + MINUTE, HOUR);
	}
	
	@Override
	protected String[] andFormat() {
		return AND_FORMAT;
	}
	
	@Override
	protected String[] orFormat() {
		return OR_FORMAT;
	}
	
	@Override
	protected String[] appointmentAndFormat() {
		return APPOINTMENT_AND_FORMAT;
	}
	
	@Override
	protected String appointment(IForm taskForm, IForm appointmentForm, boolean brief) {
		StringBuilder sb = new StringBuilder();
		// Each part is added only when the task form lacks that field, so the appointment fills in
		// what the task did not state. A date_alt value takes the place of the formatted date.
		if (isEmpty(taskForm.get("date"))) {
			String dateAlt = appointmentForm.get("date_alt");
			if (isNotEmpty(dateAlt)) {
				sb.append(DATE_ALT_MAP.get(dateAlt));
			} else {
				sb.append(date(appointmentForm.get("date")));
			}
		}
		// Time is also added when isEmptyOrUnspecifiedAmPm accepts the task time. An all_day of
		// true, in any case, gives the all-day word instead of a time.
		if (isEmptyOrUnspecifiedAmPm(taskForm.get("time"))) {
			if (Boolean.parseBoolean(appointmentForm.get("all_day"))) {
				sb.append(ALL_DAY);
			} else {
				String time = appointmentForm.get("time");
				sb.append(time(time));
			}
		}
		// Brief output leaves out the location; otherwise the location follows its label with no
		// separator.
		if (!brief && isEmpty(taskForm.get("location"))) {
			String location = appointmentForm.get("location");
			if (isNotEmpty(location)) {
				sb.append(APPOINTMENT_LOCATION);
				sb.append(location);
			}
		}
		// With no title in either form, the generic word for appointment ends the phrase.
		if (isEmpty(taskForm.get("title"))) {
			String title = appointmentForm.get("title");
			if (isNotEmpty(title)) {
				sb.append(title);
			} else {
				sb.append(APPOINTMENT);
			}
		}
		// Parts are joined with no separators between them.
		return strip(sb.toString(), " ,"+COMMA);
	}
	
	@Override
	protected String[] alarmAndFormat() {
		return AND_FORMAT;
	}
	
	@Override
	protected String alarm(IForm taskForm, IForm alarm) {
		StringBuilder sb = new StringBuilder();
		
		// parseBoolean treats a missing or non-true value as false, so such alarms get the off
		// word and are not treated as repeating.
		boolean enabled = Boolean.parseBoolean(alarm.get("enabled"));
		if (!enabled) {
			sb.append("关闭");
		}
		boolean repeat = Boolean.parseBoolean(alarm.get("repeat"));
		String days = alarm.get("days");
		days = renderDays(days, alarmDaysMap);
		// A renderDays result of daily, weekday or weekend becomes a set phrase; any other result
		// is appended as is, after the word for every when repeating.
		if (days != null) {
			if (repeat) {
				if ("daily".equals(days)) {
				    sb.append("每天");
				} else if ("weekday".equals(days)) {
				    sb.append("每星期一到星期五");
				} else if ("weekend".equals(days)) {
				    sb.append("每星期六和星期日");
				} else {
			    	sb.append("每");
			    	sb.append(days);
			    }
			} else {
				if ("daily".equals(days)) {
				    sb.append("未来七天");
				} else if ("weekday".equals(days)) {
				    sb.append("星期一到星期五");
				} else if ("weekend".equals(days)) {
				    sb.append("星期六和星期日");
				} else {
			    	sb.append(days);
			    }
			}
		}
		
		String time = alarm.get("time");
		sb.append(time(time));
		
		return strip(sb.toString(), " ," + ENUMERATION_COMMA + COMMA);
	}
	
	/**
	 * The first three keys list whole day sets and map to the tokens alarm checks for; the rest
	 * map single days to weekday names.
	 */
	protected final static Map<String, String> alarmDaysMap = new HashMap<String, String>() {{
		put("sun mon tue wed thu fri sat", "daily");
		put("mon tue wed thu fri", "weekday");
		put("sun sat", "weekend");
	    put("sun", "星期日");
	    put("mon", "星期一");
	    put("tue", "星期二");
	    put("wed", "星期三");
	    put("thu", "星期四");
	    put("fri", "星期五");
	    put("sat", "星期六");
	}};
	
	@Override
	protected String[] taskAndFormat() {
		return AND_FORMAT;
	}
	
	@Override
	protected String task(IForm taskForm, IForm task) {
		StringBuilder sb = new StringBuilder();
		String title = task.get("title");
		// Title and due date each end in a full-width comma. Unlike appointment, a date_alt key
		// missing from DATE_ALT_MAP falls back to the formatted date.
		if (title != null) {
			sb.append(title).append('，');
		}
		String date = task.get("date");
		if (date != null) {
			sb.append("截止日").append(COMMA);
			String dateAlt = DATE_ALT_MAP.get(task.get("date_alt"));
			if (dateAlt != null) {
				sb.append(dateAlt);
			} else {
				sb.append(date(date));
			}
			sb.append('，');
		}
		// The reminder time, if any, follows the reminder date, and then comes the phrase for
		// remind me.
		String reminderDate = task.get("reminder_date");
		if (reminderDate != null) {
			String reminderDateAlt = DATE_ALT_MAP.get(task.get("reminder_date_alt"));
			if (reminderDateAlt != null) {
				sb.append(reminderDateAlt);
			} else {
				sb.append(date(reminderDate));
			}
			String reminderTime = task.get("reminder_time");
			if (reminderTime != null) {
				sb.append(time(reminderTime));
			}
			sb.append("提醒我");
		}
		return strip(sb.toString(), " ," + ENUMERATION_COMMA + COMMA);
	}

}
