/*
 * Routes audit events to a Log4j logger named after the event's source class, using the matching
 * Log4j level. An error's exception is logged as a second error line.
 */
package com.elvetro.util.audit;

import com.elvetro.util.Util;

import org.apache.log4j.Logger;

/**
 * Log4j interface.
 */
public class Log4jAuditLogListener extends ConsoleAuditLogListener {

	public Log4jAuditLogListener() {
		super();
	}
	
    public void processAuditLogEvent(AuditLogEvent ev) {
    	Logger logger = Logger.getLogger(ev.getSourceClass());
    	// Only the first matching level is logged.
    	if ( ev.isError() ) {
    		logger.error(ev.getMessage());
    		if ( ev.getException() != null ) {
    			logger.error(Util.toString(ev.getException()));
    		}
    	}
    	else if ( ev.isWarning() ) {
    		logger.warn(ev.getMessage());
    	}
    	else if ( ev.isInfo() ) {
    		logger.info(ev.getMessage());
    	}
    	else if ( ev.isDebug() ) {
    		logger.debug(ev.getMessage());
    	}
    }
}
