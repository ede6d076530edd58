/*
 * Keeps one countdown in static fields shared by all callers. setState records the state and
 * cancels the shared CountDownTimer on stop or reset. initTime splits remainMillis into hour,
 * minute and second.
 */
package com.belviren.midas.gui.timer;

import android.os.CountDownTimer;

public class TimerManager {
    public static final int STARTED = 1;
    public static final int STOPPED = 2;
    public static final int RESET = 3;
    public static final int TIMER_NOTI_ID = 84637;
    /**
     * STARTED sets this and STOPPED clears it. RESET leaves it as it was.
     */
    public static boolean isStarted = false;
    public static long inputMillis;
    public static int hour;
    public static int minute;
    public static int second;
    public static int state;
    
    public static long remainMillis;
    
    public static CountDownTimer timer;
    
    public static void initTime() {
        // Leftover milliseconds above 100 round remainMillis itself up to the next second. For
        // example, 3,725,250 becomes 3,726,000, which gives 1 h, 2 min and 6 s.
        int mili_second = (int) (remainMillis % 1000);
        if (mili_second > 100) {
            remainMillis += (1000 - mili_second);
        }
        hour = (int) (remainMillis / 3600000);
        minute = (int) ((remainMillis % 3600000) / 60000);
        second = (int)((remainMillis % 60000) / 1000);
    }
    
    /**
     * Sets the current state for this timer.
     * @param newState : state to be set
     */
    public static void setState(int newState) {
        switch (newState) {
            case STARTED:
                isStarted = true;
                state = STARTED;
                break;
            case STOPPED:
                if (timer != null) {
                    timer.cancel();
                }
                isStarted = false;
                state = STOPPED;
                break;
            case RESET:
                if (timer != null) {
                    timer.cancel();
                }
                // Reset cancels any running timer and restores the remaining time from
                // inputMillis. Unknown states change nothing.
                remainMillis = inputMillis;
                state = RESET;
                break;
            default:
                break;
        }
    }
}
