package com.belviren.midas.gui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.belviren.core.internal.dialogmanager.WidgetDecorator;
import com.belviren.core.internal.dialogmanager.util.WidgetUtil;
import com.belviren.core.internal.dialogmanager.vvs.WidgetActionListener;

/**
 * A widget of the dialog: the view a turn's handler shows its data in. Its layout has the widget as root; the
 * WidgetBuilder inflates it and hands it the data.
 */
public abstract class Widget<T> extends LinearLayout {

    public Widget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract void initialize(T data, WidgetDecorator decorator, WidgetUtil.WidgetKey widgetKey,
            WidgetActionListener listener);

    /** Whether a newer widget of the same kind replaces this one. */
    public boolean isWidgetReplaceable() {
        return false;
    }

    /** Whether this widget replaces the last widget of its kind. */
    public boolean isPreviousSameWidgetReplaceable() {
        return false;
    }

    public boolean isTranslated() {
        return false;
    }

    /** The widget's turn is over: it takes no more input. */
    public void retire() {
        setEnabled(false);
    }

    public void onRecognitionStarted() {
    }

    public void onStop() {
    }
}
