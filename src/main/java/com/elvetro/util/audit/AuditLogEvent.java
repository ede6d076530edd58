package com.elvetro.util.audit;

import com.elvetro.util.HashVector;
import com.elvetro.util.Util;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Holds a particular audit log event to be sent to the listeners.
 */
public class AuditLogEvent {
    private static final String[] TYPE_NAMES = {"Info", "Warning", "Error", "Debug"};
    private static SimpleDateFormat ivDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
    private HashVector ivAttributes = new HashVector();

    /**
     * Create this log event object.
     * @param source the object causing the event
     * @param type one of: 0 (info), 1 (warning), 2 (error), 3 (debug)
     * @param message the message describing the event
     * @param e optional exception that is causing the event, or null
     */
    public AuditLogEvent(Object source, int type, String message, Throwable e) {
        ivAttributes.put("Type", new Integer(type));
        ivAttributes.put("Source", source);
        ivAttributes.put("Message", message);
        ivAttributes.put("Exception", e);
        Date dt = new java.sql.Date(System.currentTimeMillis());
        ivAttributes.put("Time", dt);
    }

    /**
     * Create this log event object.
     * @param source the object causing the event
     * @param type one of: 0 (info), 1 (warning), 2 (error), 3 (debug)
     * @param message the message describing the event
     */
    public AuditLogEvent(Object source, int type, String message) {
        this(source, type, message, null);
    }

    /**
     * @return the event type (0 info, 1 warning, 2 error, 3 debug)
     */
    public int getType() {
        return ((Integer) ivAttributes.get("Type")).intValue();
    }

    public String getTypeName() {
        return TYPE_NAMES[getType()];
    }
    /**
     * @return audited object that sent/signaled the message
     */
    public Object getSource() {
        return ivAttributes.get("Source");
    }

    /**
     * @return date of event
     */
    public Date getTime() {
        return (Date) ivAttributes.get("Time");
    }

    /**
     * @return audit message
     */
    public String getMessage() {
        return (String) ivAttributes.get("Message");
    }

    /**
     * @return optional exception that caused the event
     */
    public Throwable getException() {
        return (Throwable) ivAttributes.get("Exception");
    }

    public HashVector getAttributes() {
    	return ivAttributes;
    }
    /**
     * @return true if this event is for an informational message
     */
    public boolean isInfo() {
        return getType() == 0;
    }

    /**
     * @return true if this event is for a warning message
     */
    public boolean isWarning() {
        return getType() == 1;
    }

    /**
     * @return true if this event is for an error message
     */
    public boolean isError() {
        return getType() == 2;
    }

    /**
     * @return true if this event is for a debug message
     */
    public boolean isDebug() {
        return getType() == 3;
    }
    
    private static String formatDate(Date date) {
        Calendar cl = Calendar.getInstance();
        cl.setTime(date);
        return cl.get(Calendar.MONTH) + 1 + "/" + cl.get(Calendar.DAY_OF_MONTH) + "/" + cl.get(Calendar.YEAR) + " " +
               cl.get(Calendar.HOUR_OF_DAY) + ":" + cl.get(Calendar.MINUTE) + ":" + cl.get(Calendar.SECOND);
    }
    
    /**
     * This method reformats this audit log event for printing
     * @return a string representation
     */
    public String toDefaultString() {
        String shortName;
        String sourceStr = getSourceClassName();
        shortName = sourceStr.substring( sourceStr.lastIndexOf(".")+1);
                
        Date dt = getTime(); 
        StringBuffer res = new StringBuffer(formatDate(dt));
        res.append(" ").append(getTypeName());
        res.append(" ").append(getMessage());
        HashVector attributes = getAttributes();
        for (int index = 0; index < attributes.size(); index++) {
            String name = (String)attributes.getKey(index);
            if ( name.equals("Type") ||
                 name.equals("Source") ||
                 name.equals("Message") ||
                 name.equals("Exception") ||
                 name.equals("Time")
                   ) {
                continue;
            }
            res.append(" ").append(name).append(":").append(attributes.get(name));
        }
        res.append(" source:").append(shortName).append("\n");
        if ( getException() != null ) {
            res.append(Util.toString(getException())).append("\n");
        }
        return res.toString();
    }
    
    public String getSourceClassName() {
        return getSourceClass().getName();
    }
    
    public  Class getSourceClass() {
        Object source = getSource();
        if ( source instanceof Class ) {
            source = (Class)source;
        }
        else {
            source = source.getClass();
        }
        return (Class)source;
    }
}
