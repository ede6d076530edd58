package com.elvetro.util.audit;

/**
 * Log listener that keeps a cached audit log buffer in memory.
 */
public class MemoryBufferAuditLogListener implements AuditLogListener {
	private String ivBuffer = "";
    private int ivMaxSize = 10000; // max number of characters 

public MemoryBufferAuditLogListener() {
	super();
}

/**
 * @see AuditLogListener#processAuditLogEvent
 */
public void processAuditLogEvent(AuditLogEvent ev) {
	String stuff = AuditLogUtil.toString(ev).replaceAll("<","[").replaceAll(">","]");
	ivBuffer += stuff;
	if ( ivBuffer.length() > ivMaxSize ) {
		int flushSize = ivBuffer.length()- ivMaxSize;
		ivBuffer = ivBuffer.substring(flushSize);
	}
}
}
