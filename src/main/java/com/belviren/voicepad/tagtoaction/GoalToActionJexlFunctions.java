/*
 * Static helpers that turn dialog forms and event model collections into small JSON strings, each
 * built by filling a SimpleJsonObject and calling toString. Recipient lists are read from the
 * digit-named child slots of a form. Choice lists collect each model object's id under an "id"
 * key. The date-time helpers join slot values with a space. genRecipientJSON reuses
 * genRecipientsJSON by wrapping one recipient in a one-slot list form, and the methods share only
 * a logger and a compiled digit pattern.
 */
package com.belviren.voicepad.tagtoaction;

import com.belviren.common.log4j.VLogger;
import com.belviren.dialog.event.model.Address;
import com.belviren.dialog.event.model.Alarm;
import com.belviren.dialog.event.model.Appointment;
import com.belviren.dialog.event.model.Contact;
import com.belviren.dialog.event.model.Task;
import com.belviren.dialog.model.Form;
import com.belviren.dialog.model.IForm;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Functions that can be invoked in Jexl expressions within GoalToAction maps
 * under the "gta" prefix. They build JSON strings from dialog forms and models.
 */
public class GoalToActionJexlFunctions {

  public static final String JEXL_PREFIX = "gta";
  private static final VLogger ivLogger = VLogger.getLogger(GoalToActionJexlFunctions.class);

  /**
   * Used with matches(), so a whole slot name must be digits: "0" and "12" pass, "a1" and "1a" do
   * not.
   */
  private static final Pattern NUMBER_PATTERN = Pattern.compile("\\d+");

  /**
   * Each digit-named slot adds its typeId to contacts if present, else its address to numbers, and
   * a slot with neither is dropped. A key whose list is empty is left out, so a form with no
   * usable slots gives an empty object.
   */
  public static String genRecipientsJSON(IForm recipientListForm) {
    List<String> contactList = new ArrayList<String>();
    List<String> numberList = new ArrayList<String>();
    for (IForm recipient : recipientListForm.getSlots()) {
      String name = recipient.getName();
        // Slots whose names are not all digits are skipped entirely.
        if (NUMBER_PATTERN.matcher(name).matches()) {
          String contact = recipient.get("typeId");
          String number = recipient.get("address");
          // typeId takes priority, so a slot holding both a typeId and an address adds only the
          // typeId.
          if (contact != null) {
            contactList.add(contact);
          } else{
            if (number != null) {
              numberList.add(number);
            }
          }
        }
    }

    SimpleJsonObject recipients = new SimpleJsonObject();

    if(contactList.size()>0) {
      recipients.put("contacts", contactList);
    }
    if (numberList.size()>0) {
      recipients.put("numbers", numberList);
    }

    return recipients.toString();
  }

  public static String genRecipientJSON(IForm recipientForm) {

    // The copy is renamed "0" so it passes NUMBER_PATTERN inside genRecipientsJSON, and the
    // renaming happens on the copy rather than on recipientForm.
    Form newRecipientForm = (Form)recipientForm.copy();
    newRecipientForm.setName("0");
    Form recipientListForm = new Form();
    recipientListForm.setName("recipient_list");
    recipientListForm.addSlot(newRecipientForm);

    return genRecipientsJSON(recipientListForm);
  }

  /**
   * Puts the contact ids, in iteration order, as the array under "id"; an empty collection gives
   * an empty array, not null.
   */
  public static String genContactNameChoicesJSON(Collection<Contact> contacts) {
    SimpleJsonObject choices = new SimpleJsonObject();
    ArrayList<String> al = new ArrayList<String>();
    for (Contact c : contacts) {
      al.add(c.getId());
    }
    choices.put("id", al);
    return choices.toString();
  }

  public static String genContactTypeChoicesJSON(Collection<Address> addresses) {
    SimpleJsonObject choices = new SimpleJsonObject();
    ArrayList<String> al = new ArrayList<String>();
    for (Address a : addresses) {
      al.add(a.getId());
    }
    choices.put("id", al);
    return choices.toString();
  }

  /**
   * Slots without a typeId are skipped, and if no slot has one the method returns null rather than
   * an empty object.
   */
  public static String genAppointmentInvitees(IForm inviteesForm) {

      List<String> idList = new ArrayList<String>();
      for (IForm form : inviteesForm.getSlots()) {
          String id = form.get("typeId");
          if (id!=null) {
              idList.add(id);
          }
      }

    if (idList.size() == 0) {
      return null;
    }
    SimpleJsonObject invitees = new SimpleJsonObject();
    invitees.put("id", idList);
    ivLogger.debug("**** Genning Invitees List: " + invitees.toString());
    return invitees.toString();
  }

    /**
     * A null or empty typeId gives null; otherwise the result has a one-element "id" array.
     */
    public static String genAppointmentEditInvitees(String typeId) {
        if (typeId == null || typeId.isEmpty()) {
            return null;
        }
        SimpleJsonObject invitees = new SimpleJsonObject();
        invitees.put("id", new String[] {typeId});
        ivLogger.debug("**** Genning Invitees List: " + invitees.toString());
        return invitees.toString();
    }

    public static String genAppointmentChoicesJSON(Collection<Appointment> appointments) {
        SimpleJsonObject appointmentId = new SimpleJsonObject();
        ArrayList<String> al = new ArrayList<String>();
        for (Appointment a : appointments) {
            al.add(a.getId());
        }
        appointmentId.put("id", al);
        return appointmentId.toString();
    }

    public static String genTaskChoicesJSON(Collection<Task> tasks) {
        SimpleJsonObject taskId = new SimpleJsonObject();
        ArrayList<String> al = new ArrayList<String>();
        for (Task t : tasks) {
            al.add(t.getId());
        }
        taskId.put("id", al);
        return taskId.toString();
    }

    public static String genAlarmChoicesJSON(Collection<Alarm> alarms) {
        SimpleJsonObject alarmId = new SimpleJsonObject();
        ArrayList<String> al = new ArrayList<String>();
        for (Alarm a : alarms) {
            al.add(a.getId());
        }
        alarmId.put("id", al);
        return alarmId.toString();
    }

    /**
     * Midnight is appended, so a date string d becomes "d 00:00"; null passes through as null.
     */
    public static String genDateTimeFromDate(String date) {
        return (date == null) ? null : date + " 00:00";
    }

    /**
     * Returns null if either slot value is missing; otherwise it joins date and time with a single
     * space.
     */
    public static String genDateTime(IForm form, String dateSlot, String timeSlot) {
        String date = form.get(dateSlot);
        String time = form.get(timeSlot);
        return (date == null) || (time == null) ? null : date + " " + time;
    }

}
