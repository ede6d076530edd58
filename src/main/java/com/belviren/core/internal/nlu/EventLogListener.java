/*
 * Callback contract delivering either an event-log entry or an error message.
 */
package com.belviren.core.internal.nlu;

import com.belviren.core.internal.logging.EventLog;

public interface EventLogListener{
	public void onError(String message);
	public void onEventLog(EventLog eventLog);
}
