package com.belviren.dialog.nlg.lang;

import com.belviren.dialog.model.IForm;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class LangTemplateFunctions_ja extends LangTemplateFunctions {

  private static final Locale LOCALE = Locale.JAPANESE;

  private static final String DATE_MARKER = "日";
  private static final String TIME_MARKER = "時";
  private static final String AM = "午前";
  private static final String PM = "午後";
  private static final String ALL_DAY = "終日";

  private static final String AND = "と";
  private static final String OR = "や";
  private static final String COMMA = "、";
  // this may be completely unused in Japanese
  private static final String PERIOD = "。";
  private static final String FROM = "から";
  private static final String MEETING = "会議";

  private static final String APPOINTMENT_TITLE = "イベント名:";
  private static final String APPOINTMENT_LOCATION = "場所:";
  private static final String MY_EVENT = "マイ イベント";

  private static final Map<String, String> DATE_ALT_MAP =
      new HashMap<String, String>() {{
        put("today", "今日");
        put("tomorrow", "明日");
      }};

  // does not seem to conform to normal Japanese lexical rules
  private static final String[] AND_FORMAT = {AND, COMMA, COMMA};
  private static final String[] OR_FORMAT = {OR, COMMA, COMMA};

  private static final DateFormat DATE_FORMAT =
      new SimpleDateFormat("M月d" + DATE_MARKER + " EEEE", LOCALE);
  /**
   * "a" puts the AM/PM marker before the hour, e.g. "午後3時05分"; the 24-hour form gives "15時05分".
   */
  private static final DateFormat TIME_FORMAT_12H =
      new SimpleDateFormat("ah" + TIME_MARKER + "mm分", LOCALE);
  private static final DateFormat TIME_FORMAT_24H =
      new SimpleDateFormat("H" + TIME_MARKER + "mm分", LOCALE);

  private static final Map<String, String> TYPE_MAP = new HashMap<String, String>() {{
    put("home", "自宅");
    put("mobile", "携帯");
    put("work", "会社");
    put("other", "その他");

    // Passes an empty string where the Italian file passes a space.
    putTypeNumbers(this, "");
  }};

  protected static final Map<String, String> alarmDaysMap = new HashMap<String, String>() {{
    put("sun mon tue wed thu fri sat", "daily");
    put("mon tue wed thu fri", "weekday");
    put("sun sat", "weekend");
    put("sun", "日曜日");
    put("mon", "月曜日");
    put("tue", "火曜日");
    put("wed", "水曜日");
    put("thu", "木曜日");
    put("fri", "金曜日");
    put("sat", "土曜日");
  }};

  @Override
  public String name(String nameAndId) {
    String result = super.name(nameAndId);
    // The corner brackets are added only for spoken output.
    if (isSpoken()) {
      result = "「" + result + "」";
    }
    return result;
  }

  @Override
  protected Map<String, String> typeMap() {
    return TYPE_MAP;
  }

  @Override
  public String date(String rawDate) {
    return date(rawDate, DATE_FORMAT);
  }

  @Override
  public String time(String rawTime) {
    // drop zero minutes, e.g. "午後3時00分" becomes "午後3時"
    return time(rawTime, use24HourTime() ? TIME_FORMAT_24H : TIME_FORMAT_12H).replace("00分", "");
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

  @Override
  protected String appointment(IForm taskForm, IForm appointmentForm, boolean brief) {
    StringBuilder sb = new StringBuilder();
    // TODO: would be better to phrase as "date and time" in the case where there are both date and time overrides?
    if (isEmpty(taskForm.get("title"))) {
      String title = appointmentForm.get("title");
      // The title segment is padded with a space on each side, and the date that follows adds none
      // of its own. Doubled spaces are collapsed at the end in a single pass, so a run of three
      // leaves two. The ends are not trimmed, so the output can begin with a space.
      sb.append(' ');
      if (isNotEmpty(title)) {
        sb.append(APPOINTMENT_TITLE);
        sb.append(title);
      } else {
        sb.append(MY_EVENT);
      }
      sb.append(' ');
    }
    if (isEmpty(taskForm.get("date"))) {
      String dateAlt = appointmentForm.get("date_alt");
      // TODO: handle date_and_time in the case where both date_alt and time are provided?  Or merge?
      if (isNotEmpty(dateAlt)) {
        sb.append(DATE_ALT_MAP.get(dateAlt));
      } else {
        sb.append(date(appointmentForm.get("date")));
      }
    }
    if (isEmptyOrUnspecifiedAmPm(taskForm.get("time"))) {
      // TODO: handle new all_day prop in overrides
      // TODO: need support for ranges.  "2pm to 8pm", i.e. "午後2時から8時"
      if (Boolean.parseBoolean(appointmentForm.get("all_day"))) {
        // Appended with no space, so it joins the date directly, e.g. "今日終日".
        sb.append(ALL_DAY);
      } else {
        String time = appointmentForm.get("time");
        sb.append(' ');
        sb.append(time(time));
        // から follows the time, e.g. "午後3時から".
        sb.append(FROM);  // this probably should be conditioned so this doesn't follow "重要な会議はありません"
      }
    }
    if (!brief && isEmpty(taskForm.get("location"))) {
      // TODO: handle Place
      // TODO: handle fedex locs
      String location = appointmentForm.get("location");
      if (isNotEmpty(location)) {
        sb.append(' ');
        sb.append(APPOINTMENT_LOCATION);
        sb.append(location);
      }
    }
    // need to replace double spacing as there may be segments that are missing values
    return sb.toString().replaceAll("  ", " ");
  }

  @Override
  protected String[] alarmAndFormat() {
    return AND_FORMAT;
  }

  @Override
  protected String alarm(IForm taskForm, IForm alarm) {
    StringBuilder sb = new StringBuilder();

    // TODO: probably need to factor out date handling

    // TODO: check days_alt ("weekends")
    boolean repeat = Boolean.parseBoolean(alarm.get("repeat"));
    String days = alarm.get("days");
    days = renderDays(days, alarmDaysMap);

    // Unlike the Italian version, the time is rendered only when days resolve to non-null, and the
    // day phrase comes first, e.g. "毎週 月曜日 午前7時".
    if (days != null) {
      if (repeat) {
        if ("daily".equals(days)) {
          sb.append("毎日");
        } else if ("weekday".equals(days)) {
          sb.append("毎週 平日");
        } else if ("weekend".equals(days)) {
          sb.append("毎週 土曜日と日曜日");
        } else {
          sb.append("毎週 ");  // one of the days
          sb.append(days);
        }
      } else {
        if ("daily".equals(days)) {
          // TODO: not dealing nicely with date rules here ("are set to occur last week of month")
          sb.append("次の7日間");
        } else if ("weekday".equals(days)) {
          sb.append("月曜日から金曜日");
        } else if ("weekend".equals(days)) {
          sb.append("土曜日と日曜日");
        } else {
          sb.append(days);
        }
      }

      String time = alarm.get("time");
      sb.append(" ");
      sb.append(time(time));
    }

    boolean enabled = Boolean.parseBoolean(alarm.get("enabled"));
    // A missing enabled value parses as false, so "、無効" is appended.
    if (!enabled) {
      sb.append("、無効");
    }
    // The ideographic comma is in the set because alarm() and task() use it as their separator.
    return strip(sb.toString(), " ,、");
  }

  @Override
  protected String[] taskAndFormat() {
    return AND_FORMAT;
  }

  @Override
  protected String task(IForm taskForm, IForm task) {
    StringBuilder sb = new StringBuilder();
    String title = task.get("title");
    if (title != null) {
      sb.append(title);
      // The ideographic comma separates parts. These are null checks only, so an empty title still
      // adds one.
      sb.append('、');
    }
    String date = task.get("date");
    if (date != null) {
      sb.append(" 期日 ");
      // A missing date_alt looks up null, which HashMap allows, and falls back to the formatted
      // date.
      String dateAlt = DATE_ALT_MAP.get(task.get("date_alt"));
      if (dateAlt != null) {
        sb.append(dateAlt);
      } else {
        sb.append(date(date));
      }
      sb.append('、');
    }
    String reminderDate = task.get("reminder_date");
    if (reminderDate != null) {
      // No space follows, so the date joins directly, e.g. " リマインダー明日".
      sb.append(" リマインダー");
      String reminderDateAlt = DATE_ALT_MAP.get(task.get("reminder_date_alt"));
      if (reminderDateAlt != null) {
        sb.append(reminderDateAlt);
      } else {
        sb.append(date(reminderDate));
      }
      String reminderTime = task.get("reminder_time");
      if (reminderTime != null) {
        sb.append(" ");
        sb.append(time(reminderTime));
      }
    }
    return strip(sb.toString(), " ,、");
  }
}
