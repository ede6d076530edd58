package com.belviren.midas.gui.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** The timer. */
public class TimerWidget extends LinearLayout {
    /** The digits the timer's number views show, by value: images (blank here: the art is missing) and numbers. */
    public static Drawable[] timeNumber = new Drawable[10];
    public static Drawable[] sEnabledNumber = new Drawable[10];
    public static int[] timeNumberInt = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9};

    public TimerWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private static final String KEY_SHOWN = "timer_widget_shown";

    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(KEY_SHOWN, true);
    }

    /** Returns whether a timer was shown before the screen rotated, so that it is added again. */
    public boolean onRestoreInstanceState(Bundle savedInstanceState) {
        return savedInstanceState != null && savedInstanceState.getBoolean(KEY_SHOWN, false);
    }
}
