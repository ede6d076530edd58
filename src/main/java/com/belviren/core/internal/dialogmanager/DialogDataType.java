package com.belviren.core.internal.dialogmanager;

/**
 * Keys of the values that handlers keep for the rest of a dialog (see VVSActionHandlerListener.storeState).
 */
public enum DialogDataType {
    ACTIVE_CONTROLLER,
    ALARM_MATCHES,
    APPOINTMENT_MATCHES,
    CONTACT_MATCHES,
    CONTACT_NAME,
    CONTACT_QUERY,
    CURRENT_ACTION,
    ORDINAL_DATA,
    PARSE_TYPE,
    SELECTED_CONTACT,
    TASK_MATCHES
}
