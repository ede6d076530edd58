/*
 * Shows one timer digit as text taken from TimerWidget.timeNumberInt, using the digit as the array
 * index. Each setter first resets the text colour to the default timer colour.
 */
package com.belviren.midas.gui.timer;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import com.belviren.midas.R;
import com.belviren.midas.gui.widgets.TimerWidget;

public class NumberTextView extends TextView {
    private int number;
    private boolean isPressed;

    public NumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNumber(int number) {
        setTextColor(getResources().getColor(R.color.timer_text_default));
        this.number = number;
        // Unlike setNumberEnable, this has no bounds handling, so a number outside the array's
        // range throws.
        setText(String.valueOf(TimerWidget.timeNumberInt[this.number]));
    }

    public void setNumberEnable(int number) {
        this.number = number;
        setTextColor(getResources().getColor(R.color.timer_text_default));
        try {
            setText(String.valueOf(TimerWidget.timeNumberInt[this.number]));
        } catch (ArrayIndexOutOfBoundsException ae) {
            setText(String.valueOf(TimerWidget.timeNumberInt[0]));
            Log.d("NumberImageView", "ArrayOutOfBoundException occurred while setting the timer image.So setting default image(0 number)");
            ae.printStackTrace();
        }
    }
}
