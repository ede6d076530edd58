package com.belviren.midas.settings.debug;

public class DebugSettings {
    /** Shows the debug settings entry (set by the advanced settings' hidden tap). */
    public static boolean SHOW_DEBUG = false;
}
