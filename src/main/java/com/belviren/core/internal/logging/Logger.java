package com.belviren.core.internal.logging;

import android.util.Log;

import com.belviren.core.facade.logging.ILogger;

/**
 * The core's logger: {@link ILogger} over android.util.Log, tagged with the class (and the application) name.
 */
public class Logger implements ILogger {
    private final String tag;
    private final boolean enabled;

    private Logger(Class<?> clazz, String appName, boolean enabled) {
        String name = clazz.getSimpleName();
        this.tag = appName == null ? name : appName + ":" + name;
        this.enabled = enabled;
    }

    public static Logger getLogger(Class<?> clazz) {
        return new Logger(clazz, null, true);
    }

    public static Logger getLogger(Class<?> clazz, boolean enabled) {
        return new Logger(clazz, null, enabled);
    }

    public static Logger getLogger(Class<?> clazz, String appName) {
        return new Logger(clazz, appName, true);
    }

    public static Logger getLogger(Class<?> clazz, String appName, boolean enabled) {
        return new Logger(clazz, appName, enabled);
    }

    @Override
    public void info(String message) {
        if (enabled) {
            Log.i(tag, message);
        }
    }

    @Override
    public void warn(String message) {
        if (enabled) {
            Log.w(tag, message);
        }
    }

    @Override
    public void error(String message) {
        if (enabled) {
            Log.e(tag, message);
        }
    }

    @Override
    public void debug(String message) {
        if (enabled) {
            Log.d(tag, message);
        }
    }
}
