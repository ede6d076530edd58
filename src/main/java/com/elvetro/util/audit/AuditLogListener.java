package com.elvetro.util.audit;

/**
 * Interface for audit listeners which can process AuditLogEvent's.
 */
public interface AuditLogListener {
    /**
     * Process auditable event.
     * @param ev event to process
     */
    void processAuditLogEvent(AuditLogEvent ev);
}
