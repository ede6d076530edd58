package com.belviren.midas.gui.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.belviren.midas.gui.Widget;

/**
 * A widget that the user may talk over: a new recognition started while it is shown retires it.
 */
public abstract class BargeInWidget<T> extends Widget<T> {

    public BargeInWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Talking over this widget retires it, so it can't be used afterwards.
     */
    @Override
    public void onRecognitionStarted() {
        retire();
    }
}
