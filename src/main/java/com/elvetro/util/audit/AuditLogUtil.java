/*
 * Formats an audit event using the event's own default string form.
 */
package com.elvetro.util.audit;

public class AuditLogUtil {
    public AuditLogUtil() {
    }

    public static String toString(AuditLogEvent ev) {
        return ev.toDefaultString();
    }
}
