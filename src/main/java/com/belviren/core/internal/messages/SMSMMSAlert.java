package com.belviren.core.internal.messages;

import com.belviren.core.internal.safereader.SafeReaderAlert;

/**
 * An incoming SMS or MMS (type "SMS" or "MMS").
 */
public class SMSMMSAlert extends SafeReaderAlert {
    private final String senderName;
    private final String body;

    public SMSMMSAlert(long id, String address, String senderName, String type, String body) {
        super(id, address, senderName, type);
        this.senderName = senderName;
        this.body = body;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getBody() {
        return body;
    }
}
