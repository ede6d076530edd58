package com.belviren.midas.gui.widgets;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** The timer. */
public class TimerWidget extends LinearLayout {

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
