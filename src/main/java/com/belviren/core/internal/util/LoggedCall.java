package com.belviren.core.internal.util;

/**
 * Object for logging internal calls.
 */
public final class LoggedCall {

    private String nameOfCaller;
    private long dateOfCall; //Time in MS

    /**
     * LoggedCall instances should only be created from this static method
     * @param name The name of the caller.
     * @param date The date of the call in MS format (System.currentTimeMillis())
     * @return A LoggedCall object holding the above information
     */
    public static LoggedCall newInstance (String name, long date) {
        return new LoggedCall(name, date);
    }

    public String getName() {
        return nameOfCaller;
    }

    public long getDate() {
        return dateOfCall;
    }

    private LoggedCall(String name, long date) {
        nameOfCaller = name;
        dateOfCall = date;
    }
}
