package com.belviren.midas.gui.widgets;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import com.belviren.core.internal.dialogmanager.WidgetDecorator;
import com.belviren.core.internal.dialogmanager.util.WidgetUtil;
import com.belviren.core.internal.dialogmanager.vvs.WidgetActionListener;
import com.belviren.midas.R;
import com.belviren.midas.gui.Widget;
import com.belviren.midas.gui.timer.NumberTextView;
import com.belviren.midas.gui.timer.TimerManager;

/**
 * The timer: counts the time the turn set down to zero (hours, minutes, seconds) through TimerManager, and posts
 * the timer notification when the time is up.
 */
public class TimerWidget extends Widget<Long> {
    /** The digits the timer's number views show, by value: images (blank here: the art is missing) and numbers. */
    public static Drawable[] timeNumber = new Drawable[10];
    public static Drawable[] sEnabledNumber = new Drawable[10];
    public static int[] timeNumberInt = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9};
    private static final String KEY_SHOWN = "timer_widget_shown";
    private static final int[] DIGIT_IDS = {R.id.timer_hour_tens, R.id.timer_hour_units, R.id.timer_minute_tens,
            R.id.timer_minute_units, R.id.timer_second_tens, R.id.timer_second_units};

    public TimerWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        showRemainingTime();
    }

    @Override
    public void initialize(Long millis, WidgetDecorator decorator, WidgetUtil.WidgetKey widgetKey,
            WidgetActionListener listener) {
        TimerManager.setState(TimerManager.STOPPED);
        TimerManager.inputMillis = millis;
        TimerManager.setState(TimerManager.RESET);
        showRemainingTime();
        TimerManager.timer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                TimerManager.remainMillis = millisUntilFinished;
                showRemainingTime();
            }

            @Override
            public void onFinish() {
                TimerManager.remainMillis = 0;
                TimerManager.setState(TimerManager.STOPPED);
                showRemainingTime();
                notifyTimeUp();
            }
        }.start();
        TimerManager.setState(TimerManager.STARTED);
    }

    private void showRemainingTime() {
        TimerManager.initTime();
        int[] digits = {TimerManager.hour / 10, TimerManager.hour % 10, TimerManager.minute / 10,
                TimerManager.minute % 10, TimerManager.second / 10, TimerManager.second % 10};
        for (int i = 0; i < digits.length; i++) {
            ((NumberTextView) findViewById(DIGIT_IDS[i])).setNumber(digits[i]);
        }
    }

    private void notifyTimeUp() {
        Context context = getContext();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String title = context.getString(R.string.timer_notification_title);
        manager.createNotificationChannel(new NotificationChannel("timer", title, NotificationManager.IMPORTANCE_HIGH));
        manager.notify(TimerManager.TIMER_NOTI_ID, new Notification.Builder(context, "timer")
                .setSmallIcon(android.R.drawable.ic_lock_idle_alarm).setContentTitle(title)
                .setContentText(context.getString(R.string.timer_notification_time_up)).setAutoCancel(true).build());
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(KEY_SHOWN, true);
    }

    /** Returns whether a timer was shown before the screen rotated, so that it is added again. */
    public boolean onRestoreInstanceState(Bundle savedInstanceState) {
        return savedInstanceState != null && savedInstanceState.getBoolean(KEY_SHOWN, false);
    }
}
