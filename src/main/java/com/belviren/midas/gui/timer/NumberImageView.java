/*
 * Shows one timer digit as a drawable taken from the static image arrays in TimerWidget, using the
 * digit as the array index. The view sizes itself from its own layout params.
 */
package com.belviren.midas.gui.timer;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belviren.midas.gui.widgets.TimerWidget;

public class NumberImageView extends ImageView {
    private int number;
    private boolean isPressed;

    public NumberImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNumber(int number) {
        this.number = number;
        // No bounds handling here, so a number outside timeNumber's range throws.
        setBackground(TimerWidget.timeNumber[this.number]);
    }

    public void setNumberEnable(int number) {
        this.number = number;
        try {
            setBackground(TimerWidget.sEnabledNumber[this.number]);
        } catch (ArrayIndexOutOfBoundsException ae) {
            setBackground(TimerWidget.sEnabledNumber[0]);
            Log.d("NumberImageView", "ArrayOutOfBoundException occurred while setting the timer image.So setting default image(0 number)");
            ae.printStackTrace();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ViewGroup.LayoutParams params = getLayoutParams();
        // The parent's measure specs are ignored, so this needs layout params already set, and
        // their width and height become the measured size.
        setMeasuredDimension(params.width, params.height);
    }
}
