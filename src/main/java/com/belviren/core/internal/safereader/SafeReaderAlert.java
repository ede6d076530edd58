package com.belviren.core.internal.safereader;

/**
 * An incoming message or notification that SafeReader can read aloud.
 */
public class SafeReaderAlert {
    private final long id;
    private final String address;
    private final String senderDisplayName;
    private final String type;

    public SafeReaderAlert(long id, String address, String senderDisplayName, String type) {
        this.id = id;
        this.address = address;
        this.senderDisplayName = senderDisplayName;
        this.type = type;
    }

    public long getId() {
        return id;
    }

    public String getAddress() {
        return address;
    }

    public String getSenderDisplayName() {
        return senderDisplayName;
    }

    public String getType() {
        return type;
    }
}
