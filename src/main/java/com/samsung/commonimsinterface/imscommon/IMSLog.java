/*
 * Filters log output by a static threshold: each v/d/i/w/e call compares its priority with level
 * and writes under one shared tag, with the caller's tag prefixed to the message. setLogLevel sets
 * that threshold from the debuggable flag and a debug-level property, and must run before the
 * filtered calls for its value to take effect. g writes directly under the caller's tag with no
 * filtering.
 */
package com.samsung.commonimsinterface.imscommon;

import android.os.SystemProperties;
import android.util.Log;

public class IMSLog {
    private static final String LOG_LEVEL_PROP = "ro.debug_level";
    private static final String LOG_LEVEL_PROP_LOW = "0x4f4c";
    private static final String LOG_LEVEL_PROP_MID = "0x494d";
    private static final String LOG_LEVEL_PROP_HIGH = "0x4948";

    private static final int VERBOSE = 2;
    private static final int DEBUG = 3;
    private static final int INFO = 4;
    private static final int WARN = 5;
    private static final int ERROR = 6;
    private static final int NOLOG = 7;

    private static final boolean ENG_MODE = (1 == SystemProperties.getInt("ro.debuggable", 0));
    private static final String LOG_TAG = "CommonIMSInterface";

    /**
     * Starts at DEBUG, and setLogLevel only ever assigns VERBOSE or DEBUG, so i, w and e always
     * print.
     */
    private static int level = DEBUG;

    public static void setLogLevel() {
        String str = SystemProperties.get(LOG_LEVEL_PROP, LOG_LEVEL_PROP_LOW);
        // A debuggable build overrides the property, and an unrecognized property value leaves
        // level unchanged.
        if(ENG_MODE) {
            level = VERBOSE;
        } else if(str.equalsIgnoreCase(LOG_LEVEL_PROP_LOW)) {
            level = DEBUG;
        } else if(str.equalsIgnoreCase(LOG_LEVEL_PROP_MID)) {
            level = DEBUG;
        } else if(str.equalsIgnoreCase(LOG_LEVEL_PROP_HIGH)) {
            level = VERBOSE;
        }
        
        Log.d(LOG_TAG, "Log Level [" + level + "]");
    }
    
    public static void v(String tag, String msg) {
        if(level <= VERBOSE) {
            Log.v(LOG_TAG, tag + ": " + msg);
        }
    }
    
    public static void d(String tag, String msg) {
        if(level <= DEBUG) {
            Log.d(LOG_TAG, tag + ": " + msg);
        }
    }

    public static void i(String tag, String msg) {
        if(level <= INFO) {
            Log.i(LOG_TAG, tag + ": " + msg);
        }
    }

    public static void w(String tag, String msg) {
        if(level <= WARN) {
            Log.w(LOG_TAG, tag + ": " + msg);
        }
    }

    public static void e(String tag, String msg) {
        if(level <= ERROR) {
            Log.e(LOG_TAG, tag + ": " + msg);
        }
    }
    
    /**
     * At VERBOSE only vmsg is written and at DEBUG only dmsg, so one call never logs both.
     */
    public static void vd(String tag, String vmsg, String dmsg) {
        if(level <= VERBOSE) {
            Log.v(LOG_TAG, tag + ": " + vmsg);
        } else if(level <= DEBUG) {
            Log.d(LOG_TAG, tag + ": " + dmsg);
        }
    }
    
    public static void g(String LTAG, String msg) {
        Log.i(LTAG, msg);
    }
}
