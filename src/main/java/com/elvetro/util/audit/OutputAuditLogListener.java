package com.elvetro.util.audit;

import com.elvetro.util.xml.XMLUtil;

import java.io.OutputStream;
import java.io.PrintWriter;

/**
 * Log listener that sends output to the OutputStream given in the constructor.
 */
public class OutputAuditLogListener implements AuditLogListener {
	private boolean ivXMLEncode = false;
    private PrintWriter ivPout;

    /**
     * Create the listener
     * @param out stream to send output to.
     */
    public OutputAuditLogListener(OutputStream out) {
        // The stream is wrapped here and never closed by this class.
        ivPout = new PrintWriter(out);
    }

    /**
     * @see AuditLogListener#processAuditLogEvent
     */

    public void processAuditLogEvent(AuditLogEvent ev) {
        String str = AuditLogUtil.toString(ev);
        if ( ivXMLEncode ) {
        	str = XMLUtil.encode(str);
        }
    	ivPout.print(str);
    	// Flushes after each event so output appears at once; no line separator is added here.
    	ivPout.flush();
    }
}
