/*
 * Handles a voice request to text the current location to emergency contacts. executeAction works
 * through doSendEmergencyLocation, which takes numbers from EmergencyContactNumberUtils and the
 * last known coordinates from LocationUtils, then queues a send-message action. If there are no
 * contacts or no location, it reports that in shown and spoken text instead. actionSuccess and
 * actionFail announce the outcome after the base class has handled it.
 */
package com.belviren.midas.dialogmanager.vvs.handlers;

import com.belviren.core.internal.dialogmanager.DMActionType;
import com.belviren.core.internal.dialogmanager.actions.SendMessageAction;
import com.belviren.core.internal.dialogmanager.vvs.VVSActionHandler;
import com.belviren.core.internal.dialogmanager.vvs.VVSActionHandlerListener;
import com.belviren.core.internal.location.LocationUtils;
import com.belviren.midas.R;
import com.belviren.sdk.recognition.VLAction;

import java.util.List;

public class EmergencyLocationSharingHandler extends VVSActionHandler {

  /**
   * The last announced text; each path overwrites it before it is shown and spoken.
   */
  private String prompt = null;
  
  @Override
  public boolean executeAction(VLAction action,
      VVSActionHandlerListener actionHandlerListener) {
    
    // send current location to the emergency contacts' phone numbers
    return doSendEmergencyLocation();
  }

  @Override
  public void actionFail(String reason) {
    super.actionFail(reason);
    
    prompt = getListener().getActivityContext().getResources().getString(R.string.msg_sent_fail);
    getListener().showBelvirenTextAndTTS(prompt, prompt);
  }

  @Override
  public void actionSuccess() {
    super.actionSuccess();
    
    prompt = getListener().getActivityContext().getResources().getString(R.string.msg_sent_successful);
    getListener().showBelvirenTextAndTTS(prompt, prompt);
  }
  
  private boolean doSendEmergencyLocation() {

    // Use phone numbers of emergency contacts
    List<String> emergencyPhoneNumberList =
      EmergencyContactNumberUtils.getEmergencyContactNumbers(getListener().getActivityContext());
    
    // The helper returns an empty list rather than null when its group query throws
    // IllegalArgumentException, so that case also ends in the error branch.
    if (emergencyPhoneNumberList != null && !emergencyPhoneNumberList.isEmpty()) {
      double lat = LocationUtils.getLastLat();
      double lng = LocationUtils.getLastLong();
  
      // Coordinates of exactly 0.0 and 0.0 are taken to mean no known location, and nothing is
      // sent.
      if (0.0 == lat && 0.0 == lng) {
        prompt = getListener().getActivityContext().getResources().getString(R.string.emergency_location_not_detected);
        getListener().showBelvirenTextAndTTS(prompt, prompt);
      } else {
        prompt = getListener().getActivityContext().getResources().getString(R.string.send_current_location);
        StringBuilder msgBuilder;
        msgBuilder = new StringBuilder(prompt);
        // The message is the localized prompt, a newline and a map search URL with the coordinates
        // in its query; lat 37.5 and lng 127.0 give "(37.5,127.0)".
        msgBuilder.append("\n").append("http://maps.google.com/maps?f=q&q=(")
            .append(Double.toString(lat))
            .append(",")
            .append(Double.toString(lng))
            .append(")");
        String messageToSend = msgBuilder.toString();
        // One action carries every number, so all contacts get the same text.
        getAction(DMActionType.SEND_MESSAGE, SendMessageAction.class).addresses(emergencyPhoneNumberList).message(messageToSend).queue();
      }
    } else {
      // Error message will be displayed if emergencyPhoneNumberList is empty
      final String errMessage = getListener().getActivityContext().getResources().getString(R.string.emergency_phone_not_found);
      getListener().showBelvirenTextAndTTS(errMessage, errMessage);
    }

    // Returns false whether or not a message was queued.
    return false;
  }
}
