/*
 * Renders Spanish wording for the dialog text templates: dates, times, contact types, and one-line
 * summaries of appointments, alarms and tasks read from IForm maps. Each summary method builds its
 * text section by section in a StringBuilder, formats values through date() and time(), and passes
 * the result to strip with space and comma so separators left at the ends are removed. time()
 * gives a clock form or a spoken phrase depending on isDisplay() and use24HourTime(). postProcess
 * then repairs article and conjunction forms that only become known once the pieces are joined,
 * such as "las" before a spoken hour.
 */
package com.belviren.dialog.nlg.lang;

import com.belviren.dialog.model.IForm;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class LangTemplateFunctions_es extends LangTemplateFunctions {
  private static final String ALL_DAY = "día entero";
  private static final String APPOINTMENT = "cita";
  private static final String APPOINTMENT_PRE_DATE = "el";
  private static final String APPOINTMENT_PRE_LOCATION = "en";
  private static final String APPOINTMENT_PRE_TIME = "a las";
  private static final String APPOINTMENT_PRE_TIME_1 = "a la";

  /**
   * Matches one optional markup tag, so the conjunction rules in POST_PROCESS_REPLACE still see
   * the first letter of a word wrapped in a tag.
   */
  private static final String SKIP_CONTACT_XML = "(?:<[^>]*>)?";

  private static final Locale LOCALE = new Locale("es");
  /**
   * Full Spanish weekday and month names, e.g. "lunes, 3 de marzo".
   */
  private static final DateFormat DATE_FORMAT = new SimpleDateFormat("EEEE, d 'de' MMMM", LOCALE);
  private static final DateFormat TIME_FORMAT_DISPLAY = new SimpleDateFormat("HH:mm", LOCALE);
  /**
   * Unpadded 12-hour clock; time() drops ":00", so 15:00 reads "3".
   */
  private static final DateFormat TIME_FORMAT_SPOKEN = new SimpleDateFormat("h:mm", LOCALE);
  /**
   * Used in place of a formatted date when a form carries a date_alt of today or tomorrow.
   */
  private static final Map<String,String> DATE_ALT_MAP = new HashMap<String,String>() {{
    put("today", "hoy");
    put("tomorrow", "mañana");
  }};
  private static final String[] AND_FORMAT = new String[] { " y ", ", ", " y " };
  /**
   * Same as AND_FORMAT except the last separator, which puts a comma before "y"; appointment,
   * alarm and task lists use it.
   */
  private static final String[] AND_FORMAT_SERIES_COMMA = new String[] { " y ", ", ", ", y " };
  private static final String[] OR_FORMAT = new String[] { " o ", ", ", " o " };
  private static final Map<String,String> TYPE_MAP = new HashMap<String,String>() {{
    put("home", "casa");
    put("mobile", "móvil");
    put("work", "trabajo");
    put("other", "otro");
    putTypeNumbers(this, " ");
  }};
  private static final String[] SPOKEN_HOURS_12H = {
      "12 de la medianoche", "1 da manhã", "2 da manhã", "3 da manhã", "4 da manhã", "5 da manhã", "6 da manhã",	"7 da manhã", "8 da manhã", "9 da manhã", "10 da manhã", "11 da manhã", "12 del mediodía", "1 da tarde", "2 da tarde", "3 da tarde", "4 da tarde", "5 da tarde", "6 da tarde", "7 da noite", "8 da noite", "9 da noite", "10 da noite", "11 da noite"
  };
  private static final String[] SPOKEN_HOURS_24H = {
      "24 horas", "1 hora", "2 horas", "3 horas", "4 horas", "5 horas", "6 horas", "7 horas", "8 horas", "9 horas", "10 horas", "11 horas", "12 horas", "13 horas", "14 horas", "15 horas", "16 horas", "17 horas", "18 horas", "19 horas", "20 horas", "21 horas", "22 horas", "23 horas"
  };
  /**
   * Keys are space-separated day codes. "daily" and "weekend" are markers that alarm() swaps for
   * whole phrases; other values reach the text through prefixDays, so the weekday entry becomes "
   * los días laborables".
   */
  protected static final Map<String,String> alarmDaysMap = new HashMap<String,String>() { {
    put("sun mon tue wed thu fri sat", "daily");
    put("mon tue wed thu fri", "días laborables");
    put("sun sat", "weekend");

    put("sun", "domingo");
    put("mon", "lunes");
    put("tue", "martes");
    put("wed", "miércoles");
    put("thu", "jueves");
    put("fri", "viernes");
    put("sat", "sábado");
  } };
  /**
   * Each row pairs a regular expression with its replacement: "y" becomes "e" before a word
   * starting with i, "o" becomes "u" before one starting with o, "las" becomes "la" before "una"
   * or an hour of 1, and "la" becomes "las" before 2 to 19. E.g. "a las una de la tarde" turns
   * into "a la una de la tarde" and "a las 1:30" into "a la 1:30", while "las 12" stays because \D
   * needs a non-digit after the 1.
   */
  private static final Replace POST_PROCESS_REPLACE = new Replace(new String[][] {
      { " y (?=" + SKIP_CONTACT_XML + "[Ii])", " e " },
      { " o (?=" + SKIP_CONTACT_XML + "[Oo])", " u " },
      { " las (?=una )", " la " },
      { " las (?=0*1\\D)", " la " },
      { " la (?=0*(?:[23456789]|1[0-9]))", " las " }
  });
  
  @Override
  protected Map<String,String> typeMap() {
    return TYPE_MAP;
  }
  
  @Override
  public String date(String rawDate) {
    return date(rawDate, DATE_FORMAT);
  }

  /**
   * Adds minutes only when nonzero, so 0:00 stays "12 de la medianoche" and 12:05 gives "12 del
   * mediodía y 5 minutos".
   */
  private void appendMinutes(StringBuilder stringBuilder, int minute) {
    if (minute > 0) {
      stringBuilder.append(" y ");
      stringBuilder.append(minute);
      stringBuilder.append(' ');
      stringBuilder.append(minute == 1 ? "minuto" : "minutos");
    }
  }

  @Override
  public String time(String rawTime) {
    // Display output or a 24-hour setting gives HH:mm, e.g. "09:05"; otherwise the hour is spoken
    // with a part of the day.
    if (isDisplay() || use24HourTime()) {
      return time(rawTime, TIME_FORMAT_DISPLAY);
    } else {
      Calendar cal = timeAsCalendar(rawTime);
      int hour = cal.get(Calendar.HOUR_OF_DAY);
      int minute = cal.get(Calendar.MINUTE);
      
      StringBuilder stringBuilder = new StringBuilder();
      if (hour == 0) {
        stringBuilder.append("12 de la medianoche");
        appendMinutes(stringBuilder, minute);
      } else if (hour == 12) {
        stringBuilder.append("12 del mediodía");
        appendMinutes(stringBuilder, minute);
      } else {
        // 1:00 and 13:00 read as "una"; other times use h:mm with ":00" dropped, e.g. 15:30 gives
        // "3:30" and 15:00 gives "3".
        if (!((hour == 1 || hour == 13) && minute == 0)) {
          stringBuilder.append(time(rawTime, TIME_FORMAT_SPOKEN).replace(":00", ""));
        } else {
          stringBuilder.append("una");
        }
        // Hours 1 to 11 are morning, 13 to 18 afternoon and 19 to 23 night, since 0 and 12 were
        // handled above; 21:15 gives "9:15 de la noche".
        if (hour < 12) {
          stringBuilder.append(" de la mañana");
        } else if (hour < 19) {
          stringBuilder.append(" de la tarde");
        } else {
          stringBuilder.append(" de la noche");
        }
      }
      return stringBuilder.toString();
    }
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

  @Override
  protected String appointment(IForm taskForm, IForm appointmentForm, boolean brief) {
    StringBuilder stringBuilder = new StringBuilder();
    if (isEmpty(taskForm.get("title"))) {
      final String title = appointmentForm.get("title");
      if (isNotEmpty(title)) {
        stringBuilder.append(title);
      } else {
        stringBuilder.append(APPOINTMENT);
      }
      stringBuilder.append(' ');
    }

    if (isEmpty(taskForm.get("date"))) {
      final String dateAlt = appointmentForm.get("date_alt");
      if (isNotEmpty(dateAlt)) {
        // A date_alt replaces both "el" and the full date.
        stringBuilder.append(DATE_ALT_MAP.get(dateAlt));
      } else {
        stringBuilder.append(APPOINTMENT_PRE_DATE);
        stringBuilder.append(' ');
        stringBuilder.append(date(appointmentForm.get("date")));
      }
      stringBuilder.append(' ');
    }

    // The time is restated when isEmptyOrUnspecifiedAmPm accepts the task's time; an all_day
    // appointment reads "día entero" instead.
    if (isEmptyOrUnspecifiedAmPm(taskForm.get("time"))) {
      if (Boolean.parseBoolean(appointmentForm.get("all_day"))) {
        stringBuilder.append(ALL_DAY);
      } else {
        final String time = appointmentForm.get("time");
        stringBuilder.append(APPOINTMENT_PRE_TIME);
        stringBuilder.append(' ');
        stringBuilder.append(time(time));
      }
      stringBuilder.append(' ');
    }

    if (!brief && isEmpty(taskForm.get("location"))) {
      final String location = appointmentForm.get("location");
      if (isNotEmpty(location)) {
        stringBuilder.append(APPOINTMENT_PRE_LOCATION);
        stringBuilder.append(' ');
        stringBuilder.append(location);
        stringBuilder.append(' ');
      }
    }

    
    return strip(stringBuilder.toString(), " ,");
  }

  @Override
  protected String[] alarmAndFormat() {
    return AND_FORMAT_SERIES_COMMA;
  }

  /**
   * A rendered day list containing a space, e.g. "lunes y martes", takes the plural article "los";
   * a single day such as "lunes" takes "el".
   */
  private static String prefixDays(String days) {
    return days.contains(" ") ? " los " + days : " el " + days;
  }

  @Override
  protected String alarm(IForm taskForm, IForm alarm) {
    StringBuilder stringBuilder = new StringBuilder();
    final String time = alarm.get("time");
    stringBuilder.append(time(time));
    final boolean repeat = Boolean.parseBoolean(alarm.get("repeat"));
    String days = alarm.get("days");
    days = renderDays(days, alarmDaysMap);
    if (days != null) {
      if (repeat) {
        if ("daily".equals(days)) {
          stringBuilder.append(" todos los días");
        } else if ("weekend".equals(days)) {
          stringBuilder.append(" todos los fines de semana");
        } else {
          stringBuilder.append(" todos");
          stringBuilder.append(prefixDays(days));
        }
      } else {
        if ("daily".equals(days)) {
          stringBuilder.append(" durante los próximo siete días");
        } else if ("weekend".equals(days)) {
          stringBuilder.append(" el fin de semana");
        } else {
          stringBuilder.append(prefixDays(days));
        }
      }
    }
    final boolean enabled = Boolean.parseBoolean(alarm.get("enabled"));
    if (!enabled) {
      stringBuilder.append(", desactivada");
    }
    return strip(stringBuilder.toString(), " ,");
  }


  @Override
  protected String[] taskAndFormat() {
    return AND_FORMAT_SERIES_COMMA;
  }

  @Override
  protected String task(IForm taskForm, IForm task) {
    StringBuilder stringBuilder = new StringBuilder();
    final String title = task.get("title");
    if (title != null) {
      stringBuilder.append(title);
      stringBuilder.append(',');
    }

    final String date = task.get("date");
    if (date != null) {
      stringBuilder.append(" para ");
      // A missing or null date_alt gets null from the map, which falls back to the formatted date.
      final String dateAlt = DATE_ALT_MAP.get(task.get("date_alt")); 
      if (dateAlt != null) {
        stringBuilder.append(dateAlt);
      } else {
        stringBuilder.append(date(date));
      }
      stringBuilder.append(',');
    }

    final String reminderDate = task.get("reminder_date");
    if (reminderDate != null) {
      stringBuilder.append(" recordatorio ");
      final String reminderDateAlt = DATE_ALT_MAP.get(task.get("reminder_date_alt")); 
      if (reminderDateAlt != null) {
        stringBuilder.append(reminderDateAlt);
      } else {
        stringBuilder.append(date(reminderDate));
      }
      final String reminderTime = task.get("reminder_time");
      if (reminderTime != null) {
        stringBuilder.append(" a las ");
        stringBuilder.append(time(reminderTime));
      }
    }
    return strip(stringBuilder.toString(), " ,");
  }

  @Override
  public String postProcess(String text) {
    return POST_PROCESS_REPLACE.replace(text);
  }

}
