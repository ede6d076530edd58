/*
 * Renders dates, times and appointment, alarm and task summaries in Brazilian Portuguese for the
 * dialog templates, overriding the base LangTemplateFunctions hooks. Dates always go through a
 * SimpleDateFormat pattern. In display mode, times are shown as given or on a 12-hour clock; in
 * spoken mode they are spelled with hour words and period-of-day phrases. The summary builders
 * emit fixed words such as na, às and toda before dates, times and days. postProcess then rewrites
 * those words by regex to agree with the word that follows.
 */
package com.belviren.dialog.nlg.lang;

import com.belviren.dialog.model.IForm;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Portuguese formatting template functions (Brazil).
 */
public class LangTemplateFunctions_pt_BR extends LangTemplateFunctions {

  private static final String ALL_DAY = "dia inteiro";
  private static final String HOUR = "hora";
  private static final String HOURS = "horas";
  private static final String MINUTE = "minuto";
  private static final String MINUTES = "minutos";
  private static final String MIDNIGHT = "meia-noite";
  private static final String MIDDAY = "meio-dia";
  private static final String APPOINTMENT = "compromisso";
  private static final String APPOINTMENT_PRE_DATE = "na";
  private static final String APPOINTMENT_PRE_TIME = "às";
  private static final String APPOINTMENT_PRE_LOCATION = "localização";

  /**
   * Portuguese language locale without a country, used by every format below.
   */
  private static final Locale LOCALE = new Locale("pt");

  private static final String[] SPOKEN_HOURS_12H = {
      MIDNIGHT, "1 da manhã", "2 da manhã", "3 da manhã", "4 da manhã",
      "5 da manhã", "6 da manhã", "7 da manhã", "8 da manhã",
      "9 da manhã", "10 da manhã", "11 da manhã", MIDDAY,
      "1 da tarde", "2 da tarde", "3 da tarde", "4 da tarde", "5 da tarde", "6 da tarde",
      "7 da noite", "8 da noite", "9 da noite", "10 da noite", "11 da noite"
  };

  /**
   * Spoken hour words for 24-hour mode, indexed by HOUR_OF_DAY 0 to 23; hour 0 reads as 24 horas.
   */
  private static final String[] SPOKEN_HOURS_24H = {
      "24 horas",
      "1 hora", "2 horas", "3 horas", "4 horas", "5 horas", "6 horas", "7 horas", "8 horas", "9 horas", "10 horas", "11 horas",
      "12 horas", "13 horas", "14 horas", "15 horas", "16 horas", "17 horas", "18 horas", "19 horas", "20 horas", "21 horas", "22 horas", "23 horas"
  };

  /**
   * The display and spoken date patterns are the same: full weekday, then dia with the day number,
   * then de with the full month name.
   */
  private static final DateFormat DATE_FORMAT_DISPLAY = new SimpleDateFormat("EEEE, 'dia' d 'de' MMMM", LOCALE);

  private static final DateFormat DATE_FORMAT_SPOKEN = new SimpleDateFormat("EEEE, 'dia' d 'de' MMMM", LOCALE);
  /**
   * The 12-hour display pattern carries the AM/PM marker. The spoken pattern drops it because
   * timeSpoken adds a period-of-day phrase instead.
   */
  private static final DateFormat TIME_FORMAT_DISPLAY_12H = new SimpleDateFormat("h:mm a", LOCALE);
  private static final DateFormat TIME_FORMAT_DISPLAY_24H = new SimpleDateFormat("HH:mm", LOCALE);
  private static final DateFormat TIME_FORMAT_SPOKEN_12H = new SimpleDateFormat("h:mm", LOCALE);

  /**
   * Words for date_alt values; only today and tomorrow have entries.
   */
  private static final Map<String, String> DATE_ALT_MAP = new HashMap<String, String>() {{
    put("today", "hoje");
    put("tomorrow", "amanhã");
  }};

  /**
   * The series-comma variant differs only in its last separator, a comma before e. Appointment,
   * alarm and task lists use it; plain and-lists do not.
   */
  private static final String[] AND_FORMAT = {" e ", ", ", " e "};
  private static final String[] AND_FORMAT_SERIES_COMMA = {" e ", ", ", ", e "};

  private static final String[] OR_FORMAT = {" ou ", ", ", " ou "};

  /**
   * Phone type labels. putTypeNumbers from the base class adds more entries, here given a space as
   * its second argument.
   */
  private static final Map<String, String> TYPE_MAP = new HashMap<String, String>() {{
    put("home","casa");
    put("mobile","celular");
    put("work","trabalho");
    put("other","outro");
    putTypeNumbers(this, " ");
  }};

  @Override
  protected Map<String, String> typeMap() {
    return TYPE_MAP;
  }

  @Override
  public String date(String rawDate) {
    // Display and spoken modes select different fields, but the patterns match, so the output is
    // the same in both modes.
    return date(rawDate, isDisplay() ? DATE_FORMAT_DISPLAY : DATE_FORMAT_SPOKEN);
  }

  @Override
  public String time(String rawTime) {
    return isDisplay() ? timeDisplay(rawTime) : timeSpoken(rawTime);
  }

  private String timeDisplay(String rawTime) {
    // 24-hour display does no parsing: it returns the raw string with 00: replaced by 24:, so
    // 00:15 shows as 24:15. 12-hour display formats with h:mm a.
    return use24HourTime() ? rawTime.replace("00:", "24:") : time(rawTime, TIME_FORMAT_DISPLAY_12H);
  }

  /**
   * Adds e, the minute count and the singular or plural word. 1 gives e 1 minuto, 25 gives e 25
   * minutos, and 0 adds nothing.
   */
  private void appendMinutes(StringBuilder sb, int m) {
    if (m > 0) {
      sb.append(" e ");
      sb.append(m);
      sb.append(' ');
      sb.append(m == 1 ? MINUTE : MINUTES);
    }
  }

  /**
   * Parsing errors from timeAsCalendar are not caught here. In 24-hour mode, 14:30 becomes 14
   * horas e 30 minutos. In 12-hour mode, midnight and noon use their own words plus minutes. Other
   * hours use the h:mm pattern with da manhã up to 11, da tarde from 13 to 18 and da noite from
   * 19. So 9:30 gives 9:30 da manhã and 18:00 gives 6 da tarde.
   */
  private String timeSpoken(String rawTime) {
    StringBuilder sb = new StringBuilder();
    Calendar calendar = timeAsCalendar(rawTime);
    int h = calendar.get(Calendar.HOUR_OF_DAY);
    int m = calendar.get(Calendar.MINUTE);
    String s;
    if (use24HourTime()) {
      sb.append(SPOKEN_HOURS_24H[h]);
      appendMinutes(sb, m);
      s = sb.toString();
    } else {
      if (h == 0) {
        sb.append(MIDNIGHT);
        appendMinutes(sb, m);
      } else if (h == 12) {
        sb.append(MIDDAY);
        appendMinutes(sb, m);
      } else if (h < 12) {
        sb.append(time(rawTime, TIME_FORMAT_SPOKEN_12H));
        sb.append(" da manhã");
      } else if (h <= 18) {
        sb.append(time(rawTime, TIME_FORMAT_SPOKEN_12H));
        sb.append(" da tarde");
      } else {
        sb.append(time(rawTime, TIME_FORMAT_SPOKEN_12H));
        sb.append(" da noite");
      }
      // Drops an empty minute part, turning 9:00 da manhã into 9 da manhã; the midnight and noon
      // words contain no colon.
      s = sb.toString().replace(":00", "");
    }
    return s;
  }

  private String timeSpokenDeprecated(String rawTime) {
    StringBuilder sb = new StringBuilder();
    Calendar calendar = timeAsCalendar(rawTime);
    int h = calendar.get(Calendar.HOUR_OF_DAY);
    int m = calendar.get(Calendar.MINUTE);
    sb.append(use24HourTime() ? SPOKEN_HOURS_24H[h] : SPOKEN_HOURS_12H[h]);
    if (m > 0) {
      sb.append(" e ");
      sb.append(m);
      sb.append(' ');
      sb.append(m == 1 ? MINUTE : MINUTES);
    }
    return sb.toString();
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
    return AND_FORMAT_SERIES_COMMA;
  }

  /**
   * Each part is added only when the matching taskForm field is empty. The parts are the title or
   * the default word, the date after na, the time after às or the all-day words, and the location
   * after its label unless brief. A date_alt word is written without na.
   */
  @Override
  protected String appointment(IForm taskForm, IForm appointmentForm, boolean brief) {
    StringBuilder sb = new StringBuilder();
    if (isEmpty(taskForm.get("title"))) {
      String title = appointmentForm.get("title");
      if (isNotEmpty(title)) {
        sb.append(title);
      } else {
        sb.append(APPOINTMENT);
      }
      sb.append(' ');
    }
    if (isEmpty(taskForm.get("date"))) {
      String dateAlt = appointmentForm.get("date_alt");
      if (isNotEmpty(dateAlt)) {
        sb.append(DATE_ALT_MAP.get(dateAlt));
      } else {
        sb.append(APPOINTMENT_PRE_DATE);
        sb.append(' ');
        sb.append(date(appointmentForm.get("date")));
      }
      sb.append(' ');
    }
    if (isEmptyOrUnspecifiedAmPm(taskForm.get("time"))) {
      if (Boolean.parseBoolean(appointmentForm.get("all_day"))) {
        sb.append(ALL_DAY);
      } else {
        String time = appointmentForm.get("time");
        // postProcess later turns às into à before midnight or one o'clock, and into ao before
        // noon.
        sb.append(APPOINTMENT_PRE_TIME);
        sb.append(' ');
        sb.append(time(time));
      }
      sb.append(' ');
    }
    if (!brief && isEmpty(taskForm.get("location"))) {
      String location = appointmentForm.get("location");
      if (isNotEmpty(location)) {
        sb.append(APPOINTMENT_PRE_LOCATION);
        sb.append(' ');
        sb.append(location);
        sb.append(' ');
      }
    }
    return strip(sb.toString(), " ,");
  }

  /**
   * Day names without -feira, used by renderDays. The whole week, weekdays and weekend map to
   * keywords that alarm tests for.
   */
  protected static final Map<String, String> alarmDaysMap = new HashMap<String, String>() {{
    put("sun mon tue wed thu fri sat", "daily");
    put("mon tue wed thu fri", "weekday");
    put("sun sat", "weekend");
    put("sun", "Domingo");
    put("mon", "Segunda");
    put("tue", "Terça");
    put("wed", "Quarta");
    put("thu", "Quinta");
    put("fri", "Sexta");
    put("sat", "Sábado");
  }};

  @Override
  protected String[] alarmAndFormat() {
    return AND_FORMAT_SERIES_COMMA;
  }

  @Override
  protected String alarm(IForm taskForm, IForm alarm) {
    StringBuilder sb = new StringBuilder();
    String time = alarm.get("time");
    sb.append(time(time));
    boolean repeat = Boolean.parseBoolean(alarm.get("repeat"));
    String days = alarm.get("days");
    days = renderDays(days, alarmDaysMap);
    if (days != null) {
      if (repeat) {
        if ("daily".equals(days)) {
          sb.append(" todos os dias");
        } else if ("weekday".equals(days)) {
          sb.append(" todos os dias da semana");
        } else if ("weekend".equals(days)) {
          sb.append(" todo Sábado e Domingo");
        } else {
          sb.append(" toda ");
          sb.append(days);
        }
      } else {
        if ("daily".equals(days)) {
          sb.append(" para os próximos 7 dias");
        } else if ("weekday".equals(days)) {
          sb.append(" Segunda a Sexta");
        } else if ("weekend".equals(days)) {
          sb.append(" Sábado e Domingo");
        } else {
          sb.append(" ");
          sb.append(days);
        }
      }
    }
    boolean enabled = Boolean.parseBoolean(alarm.get("enabled"));
    if (!enabled) {
      sb.append(", desativado");
    }
    return strip(sb.toString(), " ,");
  }

  @Override
  protected String[] taskAndFormat() {
    return AND_FORMAT_SERIES_COMMA;
  }

  /**
   * Appends the title, the due date, and a lembrete part holding the reminder date and an optional
   * time after às. Each part appears only when its field is non-null, and commas after the title
   * and date separate the parts before strip.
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
      // Looking date_alt up directly in DATE_ALT_MAP means a missing or unknown value falls back
      // to the formatted date.
      String dateAlt = DATE_ALT_MAP.get(task.get("date_alt"));
      if (dateAlt != null) {
        sb.append(dateAlt);
      } else {
        sb.append(date(date));
      }
      sb.append(',');
    }
    String reminderDate = task.get("reminder_date");
    if (reminderDate != null) {
      sb.append(" lembrete ");
      String reminderDateAlt = DATE_ALT_MAP.get(task.get("reminder_date_alt"));
      if (reminderDateAlt != null) {
        sb.append(reminderDateAlt);
      } else {
        sb.append(date(reminderDate));
      }
      String reminderTime = task.get("reminder_time");
      if (reminderTime != null) {
        sb.append(" às ");
        sb.append(time(reminderTime));
      }
    }
    return strip(sb.toString(), " ,");
  }

  private static final Replace POST_PROCESS_REPLACE = new Replace(
      new String[][]{
          {"\\bàs (?=meia-noite|01:|1 hora|1 da manhã|1 da tarde)", "à "},
          {"\\bàs (?=meio-dia)", "ao "},
          {"\\bna (?=[Dd]omingo|[Ss]ábado)", "no "},
          {"\\bno (?=[^ ]*-feira)", "na "},
          {"\\btoda (?=[Dd]omingo|[Ss]ábado)", "todo "},
          {"\\btodo (?=[^ ]*-feira)", "toda "},
      });

  /**
   * Applies POST_PROCESS_REPLACE to the whole rendered text.
   */
  @Override
  public String postProcess(String s) {
    return POST_PROCESS_REPLACE.replace(s);
  }

}
