package com.elvetro.util.audit;

/**
 * Used to wrap global log with implementation-specific log.
 */
public interface GlobalAuditLogFactory {
    AuditLog getAuditLog(AuditLog ivAuditLog);
}
