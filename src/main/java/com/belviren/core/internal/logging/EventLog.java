package com.belviren.core.internal.logging;

/**
 * Log lines of one recognition result: what the recognizer heard and which actions the NLU chose.
 */
public class EventLog {
    private final String asrLogMessage;
    private final String nluLogMessage;

    public EventLog(String asrLogMessage, String nluLogMessage) {
        this.asrLogMessage = asrLogMessage;
        this.nluLogMessage = nluLogMessage;
    }

    public String getAsrLogMessage() {
        return asrLogMessage;
    }

    public String getNluLogMessage() {
        return nluLogMessage;
    }
}
