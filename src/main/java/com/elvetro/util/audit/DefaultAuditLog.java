/*
 * Turns each fire call into an AuditLogEvent tagged with a numeric level and hands it to every
 * listener in registration order. Registering listeners and answering the level checks share no
 * state, and the checks ignore the source.
 */
package com.elvetro.util.audit;

import java.util.ArrayList;

/**
 * Implementation of audit dispatcher, that simply delegates all events to the listeners.
 */
public class DefaultAuditLog implements AuditLog {
    /**
     * Untyped list of AuditLogListener. A listener added twice receives each event twice, and
     * remove drops only the first match.
     */
    private ArrayList ivListeners = new ArrayList();

    /**
     * Create the dispatcher
     */
    public DefaultAuditLog() {
    }

    /**
     * @see AuditLog#fireError
     */
    public void fireError(Object source, String message) {
        // Level codes used in this class: 0 info, 1 warning, 2 error, 3 debug.
        fireEvent(new AuditLogEvent(source, 2, message));
    }

    /**
     * @see AuditLog#fireError
     */
    public void fireError(Object source, String message, Throwable th) {
        fireEvent(new AuditLogEvent(source, 2, message,th));
    }

    /**
     * @see AuditLog#fireInfo
     */
    public void fireInfo(Object source, String message) {
        fireEvent(new AuditLogEvent(source, 0, message));
    }

    /**
     * @see AuditLog#fireWarning
     */
    public void fireWarning(Object source, String message) {
        fireEvent(new AuditLogEvent(source, 1, message));
    }

    public void fireDebug(Object source, String message) {
        fireEvent(new AuditLogEvent(source, 3, message));
    }

    public void fireEvent(AuditLogEvent ev) {
        // The size is reread on each pass. A listener that throws an Exception has its trace
        // printed to standard output, and the remaining listeners still receive the event.
        for (int index = 0; index < ivListeners.size(); index++) {
            AuditLogListener listener = (AuditLogListener) ivListeners.get(index);
            try {
                listener.processAuditLogEvent(ev);
            }
            catch (Exception e) {
                e.printStackTrace(System.out);
            }
        }
    }

    public void addAuditLogListener(AuditLogListener listener) {
        ivListeners.add(listener);
    }

    public void removeAuditLogListener(AuditLogListener listener) {
        ivListeners.remove(listener);
    }

    /**
     * Every check answers true whatever the source.
     */
    public boolean isError(Object source) {
        return true;
    }
    public boolean isInfo(Object source) {
        return true;
    }
    public boolean isWarning(Object source) {
        return true;
    }
}
