package com.belviren.core.internal.messages;

import android.content.Context;

import com.belviren.core.internal.safereader.SafeReaderAlert;

/**
 * An incoming SMS or MMS (type "SMS" or "MMS"), received at the given time (ms).
 */
public class SMSMMSAlert extends SafeReaderAlert {
    private final String senderName;
    private final String body;
    private final long timestamp;

    public SMSMMSAlert(long id, String address, String senderName, String type, String body, long timestamp) {
        super(id, address, senderName, type);
        this.senderName = senderName;
        this.body = body;
        this.timestamp = timestamp;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getBody() {
        return body;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /** The text to show: the body; an MMS without text shows as empty. */
    public String getDisplayableMessageText(Context context) {
        return body == null ? "" : body;
    }
}
