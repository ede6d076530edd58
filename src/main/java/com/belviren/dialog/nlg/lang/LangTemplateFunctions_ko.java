/*
 * Renders dates, times, counts, names and appointment, alarm and task summaries in Korean for the
 * dialog templates, overriding the base LangTemplateFunctions hooks. date and time choose a
 * display or spoken form from the base class mode. Spoken forms spell numbers through
 * formatNumber, with native Korean words for hours and counts and Sino-Korean words for days and
 * minutes. appointment, alarm and task build phrases from IForm fields and reuse date and time for
 * their parts. They end each part with a space or comma and hand the finished text to strip with
 * those two characters.
 */
package com.belviren.dialog.nlg.lang;

import com.belviren.dialog.model.IForm;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Korean formatting template functions.
 */
public class LangTemplateFunctions_ko extends LangTemplateFunctions {

  private static final String ALL_DAY = "하루종일";
  private static final String AND = "과";
  private static final String AM = "오전";
  private static final String PM = "오후";
  private static final String HOURS = "시";
  private static final String MINUTES = "분";
  private static final String YEAR = "년";
  private static final String MONTH = "월";
  private static final String DAY = "일";
  private static final String APPOINTMENT = "일정";
  private static final String APPOINTMENT_TITLE = "제목";
  private static final String APPOINTMENT_LOCATION = "장소";
  private static final String NIM = "님";

  private static final Locale LOCALE = Locale.KOREAN;

  /**
   * Native Korean numerals by digit. The empty tens entry at index 0 makes single digits use only
   * the ones word, and index 0 of the ones array is reached only for the number 0.
   */
  private static final String[] KOREAN_ONES_ARRAY = {"영", "한", "두", "세", "네", "다섯", "여섯", "일곱", "여덟", "아홉"};
  private static final String[] KOREAN_TENS_ARRAY = {"", "열", "스물", "서른", "마흔", "쉰", "예순", "일흔", "여든", "아흔"};
  /**
   * Sino-Korean numerals. The ones entry at index 0 is empty, so chineseNumber(0) yields an empty
   * string and formatNumber rejects it.
   */
  private static final String[] CHINESE_ONES_ARRAY = {"", "일", "이", "삼", "사", "오", "육", "칠", "팔", "구"};
  private static final String[] CHINESE_TENS_ARRAY = {"", "십", "이십", "삼십", "사십", "오십", "육십", "칠십", "팔십", "구십"};

  /**
   * Spoken month names, indexed by the zero-based Calendar.MONTH value.
   */
  private static final String[] MONTHS_ARRAY = {"일월", "이월", "삼월", "사월", "오월", "유월", "칠월", "팔월", "구월", "시월", "십일월", "십이월"};

  /**
   * Weekday names keyed by the Calendar day-of-week constants, used by the spoken date.
   */
  private static final Map<Integer, String> DAYS_OF_WEEK_MAP = new HashMap<Integer, String>() {{
    put(Calendar.SUNDAY, "일요일");
    put(Calendar.MONDAY, "월요일");
    put(Calendar.TUESDAY, "화요일");
    put(Calendar.WEDNESDAY, "수요일");
    put(Calendar.THURSDAY, "목요일");
    put(Calendar.FRIDAY, "금요일");
    put(Calendar.SATURDAY, "토요일");
  }};

  /**
   * Words for date_alt values; only today and tomorrow have entries.
   */
  private static final Map<String, String> DATE_ALT_MAP = new HashMap<String, String>() {{
    put("today", "오늘");
    put("tomorrow", "내일");
  }};

  /**
   * Display pattern in the Korean locale: full month name, then the day number followed by the day
   * suffix, then the full weekday name.
   */
  private static final DateFormat DISPLAY_DATE_FORMAT = new SimpleDateFormat("MMMM d일 EEEE", LOCALE);

  /**
   * All three separators are a comma, and OR_FORMAT shares the same array, so and-lists and
   * or-lists render alike.
   */
  private static final String[] AND_FORMAT = { ", ", ", ", ", " };
  private static final String[] OR_FORMAT = AND_FORMAT;

  /**
   * Phone type labels. putTypeNumbers from the base class adds more entries, here given an empty
   * string where the Brazilian class passes a space.
   */
  private static final Map<String, String> TYPE_MAP = new HashMap<String, String>() {{
    put("home","집");
    put("mobile","휴대폰");
    put("work","회사");
    put("other","기타");
    putTypeNumbers(this, "");
  }};

  @Override
  protected Map<String, String> typeMap() {
    return TYPE_MAP;
  }

  @Override
  public String date(String rawDate) {
    return isDisplay() ? dateDisplay(rawDate) : dateSpoken(rawDate);
  }

  /**
   * Builds the month word, the Sino-Korean day with the day suffix, and the weekday. For MONTH 2
   * and day 15, the day splits into tens 1 and ones 5, giving 삼월 십오일 followed by the weekday. Any
   * exception, from parsing or lookup, yields badDate.
   */
  private String dateSpoken(String rawDate) {
    String s;
    try {
      Calendar calendar = dateAsCalendar(rawDate);
      String month = MONTHS_ARRAY[calendar.get(Calendar.MONTH)];
      String day = chineseNumber(calendar.get(Calendar.DAY_OF_MONTH)) + DAY;
      String dayOfWeek = DAYS_OF_WEEK_MAP.get(calendar.get(Calendar.DAY_OF_WEEK));
      s = month + " " + day + " " + dayOfWeek;
    } catch(Exception ignored) {
      s = badDate(rawDate);
    }
    return s;
  }

  private String dateDisplay(String rawDate) {
    String s;
    try {
      s = date(rawDate, DISPLAY_DATE_FORMAT);
    } catch(Exception ignored) {
      s = badDate(rawDate);
    }
    return s;
  }

  @Override
  public String time(String rawTime) {
    return time(rawTime, isSpoken());
  }

  /**
   * Hours come from HOUR_OF_DAY in 24-hour mode, otherwise from HOUR with an AM/PM word in front.
   * For 14:30 in 12-hour spoken mode, HOUR is 2 and AM_PM is PM; koreanNumber(2) gives 두 and
   * chineseNumber(30) gives 삼십, so the result is 오후 두시 삼십분. In display mode the same time gives 오후
   * 2시 30분.
   */
  private String time(String rawTime, boolean spoken) {
    String s;
    try {
      Calendar calendar = timeAsCalendar(rawTime);
      int h;
      String amPm;
      if (use24HourTime()) {
        h = calendar.get(Calendar.HOUR_OF_DAY);
        amPm = "";
      } else {
        h = calendar.get(Calendar.HOUR);
        amPm = (calendar.get(Calendar.AM_PM) == Calendar.AM ? AM : PM) + " ";
        // Calendar.HOUR is 0 for both midnight and noon, so 12 is shown instead.
        if (h == 0) {
          h = 12;
        }
      }
      String hours = (spoken ? koreanNumber(h) : h) + HOURS;
      int m = calendar.get(Calendar.MINUTE);
      // Zero minutes are left out entirely, which also keeps chineseNumber from receiving 0, where
      // it would throw.
      String minutes = m == 0 ? "" : " " + (spoken ? chineseNumber(m) : m) + MINUTES;
      s = amPm + hours + minutes;
    } catch(Exception ignored) {
      s = badTime(rawTime);
    }
    return s;
  }

  private static String koreanNumber(int n) {
    return formatNumber(n, KOREAN_TENS_ARRAY, KOREAN_ONES_ARRAY);
  }

  private static String chineseNumber(int n) {
    return formatNumber(n, CHINESE_TENS_ARRAY, CHINESE_ONES_ARRAY);
  }

  /**
   * Splits n into tens and ones digits and joins their words. The ones word is added only when
   * there is no tens word or the ones digit is nonzero. So 20 gives 스물 rather than 스물 plus 영,
   * while 21 gives 스물한. Numbers outside 0 to 99, and any number whose words come out empty, throw
   * IllegalArgumentException.
   */
  private static String formatNumber(int n, String[] tensArray, String[] onesArray) {
    if (n < 0 || n > 99) {
      throw new IllegalArgumentException("unsupported number: " + n);
    }
    int tens = n / 10;
    int ones = n - tens * 10;
    String result = tensArray[tens];
    if (tens == 0 || ones != 0) {
      result += onesArray[ones];
    }
    if (result.length() == 0) {
      throw new IllegalArgumentException("unsupported number: " + n);
    }
    return result;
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
    return AND_FORMAT;
  }

  /**
   * Each part is added only when the matching taskForm field is empty: title or the default word,
   * then date, then time, then location unless brief. Every part ends with a space for strip to
   * handle.
   */
  @Override
  protected String appointment(IForm taskForm, IForm appointmentForm, boolean brief) {
    StringBuilder sb = new StringBuilder();
    if (isEmpty(taskForm.get("title"))) {
      String title = appointmentForm.get("title");
      sb.append(' ');
      if (isNotEmpty(title)) {
        sb.append(title);
      } else {
        sb.append(APPOINTMENT);
      }
      sb.append(' ');
    }
    // A date_alt value replaces the formatted date with its word from DATE_ALT_MAP.
    if (isEmpty(taskForm.get("date"))) {
      String dateAlt = appointmentForm.get("date_alt");
      if (isNotEmpty(dateAlt)) {
        sb.append(DATE_ALT_MAP.get(dateAlt));
      } else {
        sb.append(date(appointmentForm.get("date")));
      }
      sb.append(' ');
    }
    // An all_day value that Boolean.parseBoolean reads as true prints the all-day word instead of
    // a time.
    if (isEmptyOrUnspecifiedAmPm(taskForm.get("time"))) {
      if (Boolean.parseBoolean(appointmentForm.get("all_day"))) {
        sb.append(ALL_DAY);
      } else {
        String time = appointmentForm.get("time");
        sb.append(time(time));
      }
      sb.append(' ');
    }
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
  public String count(int n) {
    // In spoken mode, numbers 0 to 99 become native Korean words, so count(3) gives 세. Other
    // values, and display mode, use the base rendering.
    return isSpoken() && n >= 0 && n <= 99 ? koreanNumber(n) : super.count(n);
  }

  /**
   * renderDays reduces the alarm's days using this map. The whole week, weekdays and weekend map
   * to keywords that alarm tests for, and single days map to Korean weekday names.
   */
  protected static final Map<String, String> alarmDaysMap = new HashMap<String, String>() {{
    put("sun mon tue wed thu fri sat", "daily");
    put("mon tue wed thu fri", "weekday");
    put("sun sat", "weekend");
    put("sun", "일요일");
    put("mon", "월요일");
    put("tue", "화요일");
    put("wed", "수요일");
    put("thu", "목요일");
    put("fri", "금요일");
    put("sat", "토요일");
  }};

  @Override
  protected String[] alarmAndFormat() {
    return AND_FORMAT;
  }

  /**
   * Writes the days phrase, then the time, then a disabled note when enabled is not true. With
   * repeat set, the keywords become every day, every weekday or every weekend, and other days get
   * the weekly prefix.
   */
  @Override
  protected String alarm(IForm taskForm, IForm alarm) {
    StringBuilder sb = new StringBuilder();
    boolean repeat = Boolean.parseBoolean(alarm.get("repeat"));
    String days = alarm.get("days");
    days = renderDays(days, alarmDaysMap);
    if (days != null) {
      if (repeat) {
        if ("daily".equals(days)) {
          sb.append("매일");
        } else if ("weekday".equals(days)) {
          sb.append("매주 평일");
        } else if ("weekend".equals(days)) {
          sb.append("매주 주말");
        } else {
          sb.append("매주 ");
          sb.append(days);
        }
      } else {
        if ("daily".equals(days)) {
          sb.append("일주일");
        } else if ("weekday".equals(days)) {
          sb.append("평일");
        } else if ("weekend".equals(days)) {
          sb.append("주말");
        } else {
          sb.append(days);
        }
      }
    }
    String time = alarm.get("time");
    // When days is null, this leaves a leading space before the time for strip.
    sb.append(" ");
    sb.append(time(time));
    boolean enabled = Boolean.parseBoolean(alarm.get("enabled"));
    if (!enabled) {
      sb.append(", 해제되었습니다");
    }
    return strip(sb.toString(), " ,");
  }

  @Override
  protected String[] taskAndFormat() {
    return AND_FORMAT;
  }

  /**
   * Appends the title, the due date under its label, and the reminder date with an optional time
   * and the reminder suffix. Each part appears only when its field is non-null, and commas after
   * the title and due date separate the parts.
   */
  @Override
  protected String task(IForm taskForm, IForm task) {
    StringBuilder sb = new StringBuilder();
    String title = task.get("title");
    if (title != null) {
      sb.append(title);
      sb.append(',');
    }
    String date = task.get("date");
    if (date != null) {
      sb.append(" ");
      sb.append("완료일");
      sb.append(" ");
      String dateAlt = task.get("date_alt");
      // date_alt is tested only for null here, so an empty value still goes through DATE_ALT_MAP.
      if (dateAlt != null) {
        sb.append(DATE_ALT_MAP.get(dateAlt));
      } else {
        sb.append(date(date));
      }
      sb.append(',');
    }
    String reminderDate = task.get("reminder_date");
    if (reminderDate != null) {
      sb.append(' ');
      String reminderDateAlt = task.get("reminder_date_alt");
      if (reminderDateAlt != null) {
        sb.append(DATE_ALT_MAP.get(reminderDateAlt));
      } else {
        sb.append(date(reminderDate));
      }
      String reminderTime = task.get("reminder_time");
      if (reminderTime != null) {
        sb.append(" ");
        sb.append(time(reminderTime));
      }
      sb.append(" 에 알림");
    }
    return strip(sb.toString(), " ,");
  }

  @Override
  protected String nameAddHonorific(String name) {
    // Appends 님 unless the name ends in a digit or already ends in 님.
    return !DO_NOT_ADD_HONORIFIC_PATTERN.matcher(name).matches() ? name + NIM : name;
  }

  /**
   * matches() must cover the whole name, so only its last character decides the outcome.
   */
  private static final Pattern DO_NOT_ADD_HONORIFIC_PATTERN = Pattern.compile(".*[0-9" + NIM + "]");

}
