/*
 * Contract for an audit dispatcher. Fire methods emit one event per level, listeners can be added
 * and removed, and three checks each take a source object.
 */
package com.elvetro.util.audit;

public interface AuditLog {
    void fireError(Object source, String message);
    void fireError(Object source, String message, Throwable t);
    void fireInfo(Object source, String message);
    void fireWarning(Object source, String message);
    void fireDebug(Object source, String message);
    void addAuditLogListener(AuditLogListener listener);
    void removeAuditLogListener(AuditLogListener listener);
    boolean isError(Object source);
    boolean isInfo(Object source);
    boolean isWarning(Object source);
}
