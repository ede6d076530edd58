/*
 * Renders Italian phrases for the dialog template functions. It supplies the locale's tables
 * through overridden hooks: date and time patterns, connective arrays, contact-type labels and
 * weekday names. It also builds appointment, alarm and task descriptions from IForm fields. Each
 * builder appends space- or comma-separated segments to a StringBuilder and passes the result to
 * strip with the characters space and comma. Date and time text comes from the inherited date and
 * time overloads, using the static formats below.
 */
package com.belviren.dialog.nlg.lang;

import com.belviren.dialog.model.IForm;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class LangTemplateFunctions_it extends LangTemplateFunctions {

  private static final Locale LOCALE = Locale.ITALIAN;

  /**
   * Full weekday, day number and full month name, e.g. "martedì 5 marzo".
   */
  private static final DateFormat DATE_FORMAT =
      new SimpleDateFormat("EEEE d MMMM", LOCALE);

  /**
   * 24-hour clock with two-digit hour and minutes, e.g. 15:05.
   */
  private static final DateFormat TIME_FORMAT =
      new SimpleDateFormat("HH:mm", LOCALE);

  /**
   * Maps the date_alt keys "today" and "tomorrow" to Italian words for appointment and task.
   */
  private static final Map<String, String> DATE_ALT_MAP =
      new HashMap<String, String>() {{
        put("today", "oggi");
        put("tomorrow", "domani");
      }};

  private static final String ALL_DAY = "tutto il giorno";

  private static final String APPOINTMENT = "appuntamento";
  private static final String APPOINTMENT_LOCATION = "luogo";
  private static final String APPOINTMENT_TIME_AT = "alle";

  private static final String[] AND_FORMAT = {" e ", ", ", " e "};
  /**
   * Differs from AND_FORMAT only in its third entry, ", e " instead of " e ".
   */
  private static final String[] AND_SERIES_COMMA_FORMAT = {" e ", ", ", ", e "};
  private static final String[] OR_FORMAT = {" o ", ", ", " o "};

  private static final Map<String, String> TYPE_MAP = new HashMap<String, String>() {{
    put("home", "casa");
    put("mobile", "cellulare");
    put("work", "lavoro");
    put("other", "altro");

    // Runs inside the initializer, so whatever it adds lands in TYPE_MAP next to the four labels
    // above.
    putTypeNumbers(this, " ");
  }};

  /**
   * The three multi-day keys map to English sentinels that alarm compares against, and the single
   * days map to Italian names; alarm passes this map to renderDays.
   */
  protected static final Map<String, String> alarmDaysMap = new HashMap<String, String>() {{
    put("sun mon tue wed thu fri sat", "daily");
    put("mon tue wed thu fri", "weekday");
    put("sun sat", "weekend");
    put("sun", "domenica");
    put("mon", "lunedì");
    put("tue", "martedì");
    put("wed", "mercoledì");
    put("thu", "giovedì");
    put("fri", "venerdì");
    put("sat", "sabato");
  }};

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
    return time(rawTime, TIME_FORMAT);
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
    // TODO: use ", " if missing 'e'?
    return AND_SERIES_COMMA_FORMAT;
  }

  @Override
  protected String appointment(IForm taskForm, IForm appointmentForm, boolean brief) {
    StringBuilder sb = new StringBuilder();
    // A segment is added only when the matching taskForm field is empty, so details the task form
    // already holds are not repeated.
    if (isEmpty(taskForm.get("title"))) {
      String title = appointmentForm.get("title");
      if (isNotEmpty(title)) {
        sb.append(title);
      } else {
        sb.append(APPOINTMENT);
      }
    }
    if (isEmpty(taskForm.get("date"))) {
      String dateAlt = appointmentForm.get("date_alt");
      // TODO: handle date_and_time in the case where both date_alt and time are provided?  Or merge?
      sb.append(' ');
      if (isNotEmpty(dateAlt)) {
        sb.append(DATE_ALT_MAP.get(dateAlt));
      } else {
        sb.append(date(appointmentForm.get("date")));
      }
    }
    // Unlike the other sections, this test uses isEmptyOrUnspecifiedAmPm rather than isEmpty.
    if (isEmptyOrUnspecifiedAmPm(taskForm.get("time"))) {
      // TODO: handle new all_day prop in overrides
      sb.append(' ');
      // parseBoolean treats null or any text other than "true" (ignoring case) as false, so a
      // missing all_day gives "alle" plus the rendered time.
      if (Boolean.parseBoolean(appointmentForm.get("all_day"))) {
        sb.append(ALL_DAY);
      } else {
        String time = appointmentForm.get("time");
        sb.append(APPOINTMENT_TIME_AT);
        sb.append(' ');
        sb.append(time(time));
      }
    }
    // Brief mode always leaves out the location; otherwise it is added as ", luogo Sala A", for
    // example.
    if (!brief && isEmpty(taskForm.get("location"))) {
      // TODO: handle Place
      // TODO: handle fedex locs
      String location = appointmentForm.get("location");
      if (isNotEmpty(location)) {
        sb.append(", ");
        sb.append(APPOINTMENT_LOCATION);
        sb.append(' ');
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
    /*

    TODO: probably need to factor out date handling

     */
    StringBuilder sb = new StringBuilder();

    String time = alarm.get("time");
    // The time comes first, then the day phrase, then the disabled marker.
    sb.append(time(time));

    // TODO: check days_alt ("weekends")
    boolean repeat = Boolean.parseBoolean(alarm.get("repeat"));
    String days = alarm.get("days");
    days = renderDays(days, alarmDaysMap);

    // A null result from renderDays leaves out the day phrase entirely.
    if (days != null) {
      // Repeating alarms use "tutti i"/"ogni" wording; one-off alarms describe a span or the plain
      // days.
      if (repeat) {
        if ("daily".equals(days)) {
          sb.append(" tutti i giorni");            // "every day"
        } else if ("weekday".equals(days)) {
          sb.append(" tutti i giorni feriali");    // "every weekday"
        } else if ("weekend".equals(days)) {
          sb.append(" ogni fine settimana");       // "on weekends" -- not sure if "every" is correct here
        } else {
          sb.append(" ogni ");                     // "on every"
          sb.append(days);
        }
      } else {
        if ("daily".equals(days)) {
          // TODO: not dealing nicely with date rules here ("are set to occur last week of month")
          sb.append(" per i prossimi sette giorni");         // "for the next 7 days"
        } else if ("weekday".equals(days)) {
          sb.append(" da lunedì a venerdì");        // "from monday to friday"
        } else if ("weekend".equals(days)) {
          sb.append(" del fine settimana");         // "for this weekend"
        } else {
          sb.append(" ");
          sb.append(days);
        }
      }
    }

    boolean enabled = Boolean.parseBoolean(alarm.get("enabled"));
    // A missing enabled field parses as false, so ", disattivata" is appended.
    if (!enabled) {
      sb.append(", disattivata");
    }
    return strip(sb.toString(), " ,");
  }

  @Override
  protected String[] taskAndFormat() {
    return AND_SERIES_COMMA_FORMAT;
  }

  @Override
  protected String task(IForm taskForm, IForm task) {
    // Title and date each end with a comma; the trailing one goes to strip along with spaces, e.g.
    // "Spesa, per oggi,".
    StringBuilder sb = new StringBuilder();
    String title = task.get("title");
    if (title != null) {
      sb.append(title);
      sb.append(',');
    }
    String date = task.get("date");
    if (date != null) {
      sb.append(" per ");
      // A null or unknown date_alt key gives null, which falls back to the formatted date.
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
      sb.append(" promemoria ");
      String reminderDateAlt = DATE_ALT_MAP.get(task.get("reminder_date_alt"));
      if (reminderDateAlt != null) {
        sb.append(reminderDateAlt);
      } else {
        sb.append(date(reminderDate));
      }
      String reminderTime = task.get("reminder_time");
      // The reminder time is rendered only inside a present reminder_date segment.
      if (reminderTime != null) {
        sb.append(" alle ");
        sb.append(time(reminderTime));
      }
    }
    return strip(sb.toString(), " ,");
  }
}
