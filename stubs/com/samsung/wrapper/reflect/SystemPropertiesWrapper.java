package com.samsung.wrapper.reflect;

import java.lang.reflect.Method;

/**
 * Stand-in for Samsung's system-property wrapper: reads android.os.SystemProperties (a hidden API) by reflection.
 * A property that is not set, or can't be read, gives "" (or the default).
 */
public final class SystemPropertiesWrapper {
    private static final SystemPropertiesWrapper INSTANCE = new SystemPropertiesWrapper();

    private SystemPropertiesWrapper() {
    }

    public static SystemPropertiesWrapper getInstance() {
        return INSTANCE;
    }

    public String get(String key) {
        return get(key, "");
    }

    public String get(String key, String defaultValue) {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public int getInt(String key, int defaultValue) {
        try {
            return Integer.parseInt(get(key, "").trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        String value = get(key, "").trim();
        if (value.equals("1") || value.equalsIgnoreCase("true") || value.equalsIgnoreCase("y")
                || value.equalsIgnoreCase("yes") || value.equalsIgnoreCase("on")) {
            return true;
        }
        if (value.equals("0") || value.equalsIgnoreCase("false") || value.equalsIgnoreCase("n")
                || value.equalsIgnoreCase("no") || value.equalsIgnoreCase("off")) {
            return false;
        }
        return defaultValue;
    }
}
