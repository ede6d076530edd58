package com.belviren.core.internal.util;

import android.content.Context;

import com.belviren.core.internal.contacts.ContactDBNormalizeUtil;
import com.belviren.core.internal.dialogmanager.types.MessageReadoutType;
import com.belviren.core.internal.dialogmanager.types.MessageType;
import com.belviren.core.internal.messages.SMSMMSAlert;
import com.belviren.core.internal.safereader.SafeReaderAlert;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Queue;

/**
 * Groups new messages by sender for the readout, and answers the readout's questions about them.
 */
public final class AlertReadoutUtil {

    private AlertReadoutUtil() {
    }

    public static boolean isSMSMMSAlert(SafeReaderAlert alert) {
        return alert instanceof SMSMMSAlert;
    }

    /** The messages by sender name, the senders in the order of their first message. */
    public static HashMap<String, MessageReadoutType> createSMSMMSSenderQueueMap(LinkedList<SMSMMSAlert> alerts) {
        HashMap<String, MessageReadoutType> senders = new LinkedHashMap<String, MessageReadoutType>();
        for (SMSMMSAlert alert : alerts) {
            MessageReadoutType sender = senders.get(alert.getSenderName());
            if (sender == null) {
                sender = new MessageReadoutType(alert.getAddress(), alert.getSenderName());
                senders.put(alert.getSenderName(), sender);
            }
            sender.addMessage(alert);
        }
        return senders;
    }

    /** The senders whose name (as given or normalized) holds every word of the name. */
    public static HashMap<String, MessageReadoutType> getMessageQueueByContactName(
            HashMap<String, MessageReadoutType> senderQueue, String name, Context context) {
        HashMap<String, MessageReadoutType> found = new LinkedHashMap<String, MessageReadoutType>();
        List<String> nameWords = words(name);
        for (Map.Entry<String, MessageReadoutType> sender : senderQueue.entrySet()) {
            String displayName = sender.getValue().getDisplayName();
            if (!nameWords.isEmpty() && (words(displayName).containsAll(nameWords)
                    || words(ContactDBNormalizeUtil.normalizeValue(displayName)).containsAll(nameWords))) {
                found.put(sender.getKey(), sender.getValue());
            }
        }
        return found;
    }

    private static List<String> words(String text) {
        return text == null ? Arrays.<String>asList() : Arrays.asList(text.trim().toLowerCase(Locale.ROOT).split("\\s+"));
    }

    /** The message as a widget shows it; without the body when it is not to be shown. */
    public static MessageType getMessageTypeFromAlert(SafeReaderAlert alert, boolean showMessageBody) {
        SMSMMSAlert message = (SMSMMSAlert) alert;
        return new MessageType(message.getSenderName(), message.getAddress(), showMessageBody
                ? message.getDisplayableMessageText(ApplicationAdapter.getInstance().getApplicationContext()) : "");
    }

    public static int getTotalMessagesFromSenderQueue(Map<String, MessageReadoutType> senderQueue) {
        int total = 0;
        for (MessageReadoutType sender : senderQueue.values()) {
            total += sender.getMessageCount();
        }
        return total;
    }

    /**
     * How many messages follow the one being read, in the queue of its sender (the one being read at its head);
     * the position is the row the sender was chosen from.
     */
    public static int getUnreadCount(Queue<? extends SafeReaderAlert> alertQueue, int position) {
        return Math.max(alertQueue.size() - 1, 0);
    }

    public static boolean hasNext(Queue<? extends SafeReaderAlert> alertQueue, int position) {
        return getUnreadCount(alertQueue, position) > 0;
    }
}
