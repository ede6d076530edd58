package com.belviren.core.internal.util;

import com.belviren.core.internal.settings.Settings;

/**
 * Periodically triggers a hello request to refresh the dynamic configuration.
 */
public class DynamicConfigUtil {

    /**
     * Default minimum period between checks for updated config.
     * 10 080 minutes - 7 days in minutes
     */
    private final static int DC_MIN_CHECK_PERIOD_MINS_DEFAULT = 24 * 60 * 7; // 7 days
    private static int MS_PER_MINUTE = 1000 * 60;


    /**
     * Sends a hello if the minimum check period has elapsed since the last check.
     */
    public static void updateConfig() {
        int DC_MIN_CHECK_PERIOD_MINS = Settings.getInt("dconfig.min_check_period_mins", DC_MIN_CHECK_PERIOD_MINS_DEFAULT);
        long DC_LAST_CHECK_TIMESTAMP = Settings.getLong("dconfig.last_check_timestamp", 0L);

        long frame = System.currentTimeMillis() - DC_LAST_CHECK_TIMESTAMP;

        if (frame > (long)MS_PER_MINUTE * DC_MIN_CHECK_PERIOD_MINS) {
            // update dconfig check timestamp
            updateLastConfigCheck();
            // send hello with dynamic config parameters
            SayHello.sendHello();
        }
    }

    public static void onServerResult() {
        updateLastConfigCheck();
    }


    public static void onHelloResult() {
        updateLastConfigCheck();
    }


    /**
     * Update dconfig last check timestamp
     */

    private synchronized static void updateLastConfigCheck() {
        long timestamp = System.currentTimeMillis();
        Settings.setLong("dconfig.last_check_timestamp", timestamp);
    }

}
