/*
 * Renders French wording for the dialog text templates: dates, clock times, contact types, and
 * one-line summaries of appointments, alarms and tasks read from IForm maps. Each summary builds
 * text section by section in a StringBuilder, formats values through date() and time(), and passes
 * the result to strip with space and comma so separators left at either end disappear. time()
 * gives a clock form such as "14h30", with the hour zero-padded when use24HourTime() is set. Alarm
 * text picks singular or plural day names depending on whether the alarm repeats.
 */
package com.belviren.dialog.nlg.lang;

import com.belviren.dialog.model.IForm;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class LangTemplateFunctions_fr extends LangTemplateFunctions {
  private static final String ALL_DAY = "toute la journée";
  private static final String APPOINTMENT = "rendez-vous";
  private static final String AT_TIME = "à";
  private static final String LOCATION = "lieu";
  private static final String PREMIER = "1er";

  private static final Locale LOCALE = Locale.FRENCH; 
  /**
   * E.g. "lundi 3 mars".
   */
  private static final DateFormat DATE_FORMAT = new SimpleDateFormat("EEEE d MMMM", LOCALE);
  /**
   * Unpadded hour with a literal h, e.g. 9:05 gives "9h05"; TIME_24H_FORMAT pads it to "09h05".
   */
  private static final DateFormat TIME_FORMAT = new SimpleDateFormat("H'h'mm", LOCALE);
  private static final DateFormat TIME_24H_FORMAT = new SimpleDateFormat("HH'h'mm", LOCALE);
  /**
   * French words used in place of a formatted date when a form carries a date_alt of today or
   * tomorrow.
   */
  private static final Map<String,String> DATE_ALT_MAP = new HashMap<String,String>() {{
    put("today", "aujourd'hui");
    put("tomorrow", "demain");
  }};
  private static final String[] AND_FORMAT = new String[] { " et ", ", ", " et " };
  /**
   * Differs from AND_FORMAT only in the last separator, ", et "; appointment, alarm and task lists
   * use it.
   */
  private static final String[] AND_SERIES_COMMA_FORMAT = new String[] { " et ", ", ", ", et " };
  private static final String[] OR_FORMAT = new String[] { " ou ", ", ", " ou " };
  private static final Map<String,String> TYPE_MAP = new HashMap<String,String>() {{
    put("home", "maison");
    put("mobile", "portable");
    put("work", "bureau");
    put("other", "autre");
    putTypeNumbers(this, " ");
  }};
  private static final String[] SPOKEN_HOURS_12H = {
      "minuit", "1 heure <minutes> du matin", "2 heures du matin", "3 heures du matin", "4 heures du matin", "5 heures du matin", "6 heures du matin",	"7 heures du matin", "8 heures du matin", "9 heures du matin", "10 heures du matin", "11 heures du matin", "midi", "1 da tarde", "2 da tarde", "3 da tarde", "4 da tarde", "5 da tarde", "6 da tarde", "7 da noite", "8 da noite", "9 da noite", "10 da noite", "11 da noite"
  };
  private static final String[] SPOKEN_HOURS_24H = {
      "24 heures", "1 heure", "2 heures", "3 heures", "4 heures", "5 heures", "6 heures", "7 heures", "8 heures", "9 heures", "10 heures", "11 heures", "12 heures", "13 heures", "14 heures", "15 heures", "16 heures", "17 heures", "18 heures", "19 heures", "20 heures", "21 heures", "22 heures", "23 heures"
  };
  /**
   * Singular day names for a one-time alarm; "daily", "weekday" and "weekend" are markers that
   * alarm() turns into whole phrases.
   */
  protected static final Map<String,String> alarmDaysMap = new HashMap<String,String>() { {
    put("sun mon tue wed thu fri sat", "daily");
    put("mon tue wed thu fri", "weekday");
    put("sun sat", "weekend");

    put("sun", "dimanche");
    put("mon", "lundi");
    put("tue", "mardi");
    put("wed", "mercredi");
    put("thu", "jeudi");
    put("fri", "vendredi");
    put("sat", "samedi"); 
  } };
  /**
   * Same keys as alarmDaysMap but with plural day names, which alarm() puts after " tous les " for
   * a repeating alarm.
   */
  protected static final Map<String,String> repeatAlarmDaysMap = new HashMap<String,String>() { {
    put("sun mon tue wed thu fri sat", "daily");
    put("mon tue wed thu fri", "weekday");
    put("sun sat", "weekend");

    put("sun", "dimanches");
    put("mon", "lundis");
    put("tue", "mardis");
    put("wed", "mercredis");
    put("thu", "jeudis");
    put("fri", "vendredis");
    put("sat", "samedis"); 
  } };
  @Override
  protected Map<String,String> typeMap() {
    return TYPE_MAP;
  }

  @Override
  public String date(String rawDate) {
    return date(rawDate, DATE_FORMAT);
  }

  private void appendMinutes(StringBuilder timeAsText, int minute) {
    if (minute > 0) {
      timeAsText.append(" ");
      timeAsText.append(minute);
    }
    
  }
  
  private String timeSpoken(String rawTime) {
    StringBuilder timeAsText = new StringBuilder();
    Calendar cal = timeAsCalendar(rawTime);
    int hour = cal.get(Calendar.HOUR_OF_DAY);
    int minute = cal.get(Calendar.MINUTE);
    if (use24HourTime()) {
      timeAsText.append(time(rawTime, TIME_24H_FORMAT));
    } else {
      if (hour == 0) {
        timeAsText.append("minuit");
        appendMinutes(timeAsText, minute);
      } else if(hour == 12) {
        timeAsText.append("midi");
        appendMinutes(timeAsText, minute);
      } else {
        if (hour < 12) {
          if (hour == 1) {
            timeAsText.append("1 heure");
          } else {
            timeAsText.append(hour);
            timeAsText.append(" heures");
          }
          appendMinutes(timeAsText, minute);
          timeAsText.append(" du matin");
        } else if (hour <= 18) {
          if (hour == 1) {
            timeAsText.append("1 heure");
          } else {
            timeAsText.append(hour);
            timeAsText.append(" heures");
          }
          appendMinutes(timeAsText, minute);
          timeAsText.append(" da tarde");
        } else {
          timeAsText.append(hour);
          timeAsText.append(" heures");
          appendMinutes(timeAsText, minute);
          timeAsText.append(" da noite");
        }
      }
    }
    return timeAsText.toString().replace(":00", "");
  }

  @Override
  public String time(String rawTime) {
    // Both patterns count hours 0 to 23; the choice only decides zero padding, e.g. "9h05" or
    // "09h05".
    return time(rawTime, use24HourTime() ? TIME_24H_FORMAT : TIME_FORMAT);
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
    return AND_SERIES_COMMA_FORMAT;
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
      stringBuilder.append(',');
    }
    if (isEmptyOrUnspecifiedAmPm(taskForm.get("time"))) {
      stringBuilder.append(' ');
      // An all_day appointment reads "toute la journée" instead of a time.
      if (Boolean.parseBoolean(appointmentForm.get("all_day"))) {
        stringBuilder.append(ALL_DAY);
      } else {
        final String time = appointmentForm.get("time");
        stringBuilder.append(AT_TIME);
        stringBuilder.append(' ');
        stringBuilder.append(time(time));
      }
    }
    if (isEmpty(taskForm.get("date"))) {
      final String dateAlt = appointmentForm.get("date_alt");
      stringBuilder.append(", ");
      if (isNotEmpty(dateAlt)) {
        stringBuilder.append(DATE_ALT_MAP.get(dateAlt));
      } else {
        stringBuilder.append(date(appointmentForm.get("date")));
      }
    }
    if (!brief && isEmpty(taskForm.get("location"))) {
      final String location = appointmentForm.get("location");
      if (isNotEmpty(location)) {
        stringBuilder.append(", ");
        stringBuilder.append(LOCATION);
        stringBuilder.append(' ');
        stringBuilder.append(location);
      }
    }
    return strip(stringBuilder.toString(), " ,");
  }

  @Override
  protected String[] alarmAndFormat() {
    return AND_SERIES_COMMA_FORMAT; 
  }

  @Override
  protected String alarm(IForm taskForm, IForm alarm) {
    StringBuilder stringBuilder = new StringBuilder();
    final String time = alarm.get("time");
    stringBuilder.append(time(time));
    final boolean repeat = Boolean.parseBoolean(alarm.get("repeat"));
    String days = alarm.get("days");
    if (days != null) {
      if (repeat) {
        days = renderDays(days, repeatAlarmDaysMap);
        if ("daily".equals(days)) {
          stringBuilder.append(" tous les jours, chaque semaine");
        } else if ("weekday".equals(days)) {
          stringBuilder.append(" tous les jours en semaine, chaque semaine");
        } else if ("weekend".equals(days)) {
          stringBuilder.append(" tous les samedis et dimanches");
        } else {
          stringBuilder.append(" tous les ");
          stringBuilder.append(days);
        }
      } else {
        days = renderDays(days, alarmDaysMap);
        if ("daily".equals(days)) {
          stringBuilder.append(" les sept prochains jours");
        } else if ("weekday".equals(days)) {
          stringBuilder.append(" en semaine");
        } else if ("weekend".equals(days)) {
          stringBuilder.append(" le weekend");
        } else {
          stringBuilder.append(" ");
          stringBuilder.append(days);
        }
      }
    }
    final boolean enabled = Boolean.parseBoolean(alarm.get("enabled"));
    if (!enabled) {
      stringBuilder.append(", inactive");
    }
    return strip(stringBuilder.toString(), " ,");
  }


  @Override
  protected String[] taskAndFormat() {
    return AND_SERIES_COMMA_FORMAT;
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
      stringBuilder.append(" pour ");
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
      stringBuilder.append(" rappel ");
      final String reminderDateAlt = DATE_ALT_MAP.get(task.get("reminder_date_alt")); 
      if (reminderDateAlt != null) {
        stringBuilder.append(reminderDateAlt);
      } else {
        stringBuilder.append(date(reminderDate));
      }
      final String reminderTime = task.get("reminder_time");
      // The H'h'mm pattern keeps zero minutes, so an 18:00 reminder appends " à 18h00".
      if (reminderTime != null) {
        stringBuilder.append(" à ");
        stringBuilder.append(time(reminderTime));
      }
    }
    return strip(stringBuilder.toString(), " ,");
  }

}
