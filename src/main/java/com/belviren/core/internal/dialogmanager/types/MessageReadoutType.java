package com.belviren.core.internal.dialogmanager.types;

import com.belviren.core.internal.messages.SMSMMSAlert;

import java.util.LinkedList;

/**
 * One sender of new messages and its messages, oldest first.
 */
public class MessageReadoutType {
    private final String address;
    private final String displayName;
    private final LinkedList<SMSMMSAlert> messages = new LinkedList<SMSMMSAlert>();

    public MessageReadoutType(String address, String displayName) {
        this.address = address;
        this.displayName = displayName;
    }

    public void addMessage(SMSMMSAlert message) {
        messages.add(message);
    }

    public String getAddress() {
        return address;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getMessageCount() {
        return messages.size();
    }

    public LinkedList<SMSMMSAlert> getMessagesFromSender() {
        return messages;
    }

    public long getMostRecentTimestamp() {
        return messages.isEmpty() ? 0 : messages.getLast().getTimestamp();
    }
}
