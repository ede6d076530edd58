package com.elvetro.util.audit;

/**
 * Log listener that fires an event message to the console.
 */
public class ConsoleAuditLogListener extends OutputAuditLogListener {
    /**
     * Create the listener.
     */
    public ConsoleAuditLogListener() {
        super(System.out);
    }

    /**
     * @see AuditLogListener#processAuditLogEvent
     */
    public void processAuditLogEvent(AuditLogEvent ev) {
        System.out.print(AuditLogUtil.toString(ev));
    }
}
