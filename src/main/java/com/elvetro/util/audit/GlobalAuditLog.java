/*
 * Builds a single process-wide dispatcher when the class initializes, wiring listeners from
 * CommonProperties. These are an optional console or Log4j listener, an in-memory buffer, and,
 * when a log directory is set, a timestamped XML file. Callers reach it through getLog. getLog may
 * pass the base log through a factory class whose name is given in the properties.
 */
package com.elvetro.util.audit;

import com.elvetro.util.CommonProperties;

import java.io.File;
import java.sql.Date;
import java.text.SimpleDateFormat;

/**
 * Class that acts as access point to the audit system.
 */
public class  GlobalAuditLog {
    /**
     * Eager singleton, so the properties are read once during class initialization.
     */
    private static GlobalAuditLog ivGlobal = new GlobalAuditLog();
    private ConsoleAuditLogListener ivConsole;
    private AuditLog ivAuditLog = new DefaultAuditLog();
    private MemoryBufferAuditLogListener ivBuffListener;
    private GlobalAuditLogFactory ivGlobalAuditLogFactory;
    GlobalAuditLog() {
        CommonProperties props = CommonProperties.getProps();
        setConsoleListener(props);
        // The buffer listener is attached unconditionally, after any console listener.
        ivBuffListener = new MemoryBufferAuditLogListener();
        ivAuditLog.addAuditLogListener(ivBuffListener);
        if (props.getLogDir() != null) {
            AuditLog auditLog = ivAuditLog;

            Date dt = new java.sql.Date(System.currentTimeMillis());
            // The file is named Log, then month_day_year_hour_minute_second, then .xml, so runs
            // started in different seconds write separate files.
            SimpleDateFormat f = new SimpleDateFormat("MM_dd_yyyy_HH_mm_ss");
            File logDir = new File(props.getLogDir());
            if ( !logDir.exists() ) {
            	logDir.mkdirs();
            }
            String logFileName = "Log" + f.format(dt) + ".xml";
            File destFile = new File(logDir, logFileName);
            FileAuditLogListener ls = new FileAuditLogListener(destFile);
            auditLog.addAuditLogListener(ls);
            // Fired straight on the base log, so it reaches the console, buffer and new file
            // listeners but bypasses any factory.
            auditLog.fireInfo(this, "File log inited:" + destFile.getAbsolutePath());
        }
        if ( CommonProperties.getProps().getGlobalAuditLogFactory() != null ) {
            try {
                // A factory class that fails to load is printed and left null, so getAuditLog
                // falls back to the base log.
                ivGlobalAuditLogFactory = (GlobalAuditLogFactory)Class.forName(CommonProperties.getProps().getGlobalAuditLogFactory()).newInstance();
            }
            catch (Exception e) {
                e.printStackTrace(System.out);
            }
        }
    }

    public void setConsoleListener(com.elvetro.util.CommonProperties props) {
        boolean val = props.logToConsole();
        // Removes the listener when console logging is switched off, and adds one only when none
        // is attached yet.
        if (!val && ivConsole != null) {
            ivAuditLog.removeAuditLogListener(ivConsole);
            ivConsole = null;
        }
        else if (val && (ivConsole == null)) {
        	// Console output takes precedence over Log4j when both flags are set.
        	if ( props.getIsConsoleLog() ) {
        		ivConsole = new  ConsoleAuditLogListener();
        	}
        	else if ( props.getIsLog4jLog() ) { 
        		ivConsole = new Log4jAuditLogListener();
        	}
        	ivAuditLog.addAuditLogListener(ivConsole);
        }
    }

    /**
     * Get audit log object
     * @return AuditLog object
     */
    public static AuditLog getLog() {
        return ivGlobal.getAuditLog();
    }

    public AuditLog getAuditLog() {
        // The factory is asked on every call, so it may wrap or replace the base log each time.
        return ivGlobalAuditLogFactory == null ?
            ivAuditLog : ivGlobalAuditLogFactory.getAuditLog(ivAuditLog);
    }
}
