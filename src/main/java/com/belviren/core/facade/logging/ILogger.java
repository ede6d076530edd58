/*
 * Declares four-level logging that takes one plain message string per call.
 */
package com.belviren.core.facade.logging;

public interface ILogger {
    public void info(String message);
    public void warn(String message);
    public void error(String message);
    public void debug(String message);
}
