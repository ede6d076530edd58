package com.belviren.dialog.util;

/**
 * String helpers of the dialog manager.
 */
public class StringUtil
{
    /** a + separator + b; when either is null or empty the other alone (null when both are). */
    public static String concatenate(String a, String separator, String b)
    {
        if (a == null || a.isEmpty()) {
            return b;
        }
        if (b == null || b.isEmpty()) {
            return a;
        }
        return a + separator + b;
    }
}
