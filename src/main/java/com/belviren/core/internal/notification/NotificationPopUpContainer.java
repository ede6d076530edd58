/*
 * Loads pending notification pop-ups from Settings when it is constructed. readContent parses
 * stored XML only when the received counter differs from the local counter, checking general
 * notifications and terms of service separately. General notifications are filtered down to the
 * unaccepted ones, which also rewrites the accepted set and the all-accepted flag. A
 * terms-of-service pop-up is kept only if its version exceeds the accepted one, and then both
 * cloud and embedded terms states are reset to false.
 */
package com.belviren.core.internal.notification;

import android.content.Context;

import com.belviren.core.internal.BelvirenAndroidCore;
import com.belviren.core.internal.settings.Settings;
import com.belviren.core.internal.util.ApplicationAdapter;

import java.util.ArrayList;
import java.util.HashSet;

public class NotificationPopUpContainer {
    String LOG_TAG = "NotificationPopUpContainer";
    public static enum Status {
        NONE_S,
        DISCLAIMER_S,
        TOS_S,
        INCOMING_S
    }

    protected NotificationPopUpFactory factory;

    protected ArrayList<NotificationPopUp> incomingNotifications;
    protected NotificationPopUp incomingTOSNotification;
    protected Context context;

    public NotificationPopUpContainer(NotificationPopUpFactory factory) {
        this.factory = factory;
        incomingNotifications = new ArrayList<NotificationPopUp>();
        incomingTOSNotification = null;
        context = ApplicationAdapter.getInstance().getApplicationContext();
        // Runs last because parsing needs factory, and its results replace the empty defaults set
        // just above.
        readContent();
    }

    private void readContent() {
        // Equal counters mean no new content, so incomingNotifications stays an empty list.
        if (Settings.getInt("notification_counter", 0) !=
                Settings.getInt("notification_counter_local", 0) ) {
            NotificationPopUpParser parser = new NotificationPopUpParser(factory);
            parser.parseXML(Settings.getString("notification_content", ""));
            incomingNotifications = checkForAcceptedNotifications(parser.getNotifications());
        }
        // Same check for terms of service; if the counters are equal, incomingTOSNotification
        // stays null.
        if (Settings.getInt("tos_notification_counter", 0) !=
                Settings.getInt("tos_notification_counter_local", 0)) {
            NotificationPopUpParser parser = new NotificationPopUpParser(factory);
            parser.parseXML(Settings.getString("tos_notification_content", ""));
            incomingTOSNotification = checkForTOSNotification(parser.getFirstNotification());
        }
    }

    /**
     * The accepted set is rewritten to hold only versions in this batch that were already
     * accepted, so accepted versions absent from the batch drop out. Empty input stores an empty
     * set, sets all-accepted to true and returns an empty list.
     */
    private ArrayList<NotificationPopUp> checkForAcceptedNotifications(ArrayList<NotificationPopUp> receivedNotifications) {
        HashSet<String> newAcceptedList = new HashSet<String>();
        ArrayList<NotificationPopUp> notAcceptedNotifications = new ArrayList<NotificationPopUp>();

        boolean allAccepted = true;
        for (NotificationPopUp ntfc : receivedNotifications) {
            String version = String.valueOf(ntfc.getVersion());
            if (Settings.isNotificationsAccepted(version)) {
                newAcceptedList.add(version);
            } else {
                notAcceptedNotifications.add(ntfc);
                allAccepted = false;
            }
        }
        Settings.setStringSet("accepted_notifications", newAcceptedList);
        Settings.setAllNotificationsAccepted(allAccepted);
        return notAcceptedNotifications;
    }

    /**
     * Example: with accepted version 3, a received version 4 resets both terms states and is
     * returned; version 3, or a null pop-up, returns null.
     */
    private NotificationPopUp checkForTOSNotification(NotificationPopUp recievedTOSNotification) {
        if (recievedTOSNotification != null
                && recievedTOSNotification.getVersion() > Settings.getInt("tos_accepted_version", 0)) {
            BelvirenAndroidCore.getTermsManager().setTermsStateCloud(false);
            BelvirenAndroidCore.getTermsManager().setTermsStateEmbedded(false);
        } else {
            recievedTOSNotification = null;
        }
        return recievedTOSNotification;
    }

}
