/*
 * Declares five string constants only, each a camel-case key beginning with has; there are no
 * methods or state.
 */
package com.belviren.midas.samsungutils;

public class DynamicFeatures {
    public static final String HAS_ALARM_APP = "hasAlarmApp";
    public static final String HAS_KOREAN_SPECIAL_NAVIGATION_APP = "hasKoreanSpecialNavigationApp";
    public static final String HAS_PHONE_APP = "hasPhoneApp";
    public static final String HAS_TASK_APP = "hasTaskApp";
    public static final String HAS_TIMER_APP = "hasTimerApp";
}
