/*
 * Static front end that hands each message to the AuditLog obtained from GlobalAuditLog. The log
 * is looked up again on every call. The three level checks are instance methods, unlike the
 * message methods, so callers need an instance or a subclass to use them.
 */
package com.elvetro.util.audit;

/**
 * Application wrapper over audit
 * Other class can extend this class to use logging
 */
public class AppAuditLog {
    public static AuditLog getAuditLog() {
        // Looked up on each call, so a factory-wrapped log is returned whenever GlobalAuditLog has
        // a factory configured.
        return GlobalAuditLog.getLog();
    }

    public static void info(Object source, String message) {
        getAuditLog().fireInfo(source, message);
    }

    public static void error(Object source, String message) {
        getAuditLog().fireError(source, message);
    }

    public static void error(Object source, String message, Throwable t) {
        getAuditLog().fireError(source, message, t);
    }

    public static void warning(Object source, String message) {
        getAuditLog().fireWarning(source, message);
    }

    public static void debug(Object source, String message) {
        getAuditLog().fireDebug(source, message);
    }

    public boolean isError(Object source) {
        return getAuditLog().isError(source);
    }
    public boolean isInfo(Object source) {
        return getAuditLog().isInfo(source);
    }
    public boolean isWarning(Object source) {
        return getAuditLog().isWarning(source);
    }

}
