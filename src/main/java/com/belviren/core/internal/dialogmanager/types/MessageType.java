package com.belviren.core.internal.dialogmanager.types;

/**
 * One message as a widget shows it: the other party (contact name and address), the text, and how many new
 * messages follow it.
 */
public class MessageType {
    private final String contactName;
    private final String address;
    private final String message;
    private int unreadCount;

    public MessageType(String contactName, String address, String message) {
        this.contactName = contactName;
        this.address = address;
        this.message = message;
    }

    public String getContactName() {
        return contactName;
    }

    public String getAddress() {
        return address;
    }

    public String getMessage() {
        return message;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }
}
