package com.belviren.midas.gui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** The examples of what the user can say. */
public class YouCanSayWidget extends LinearLayout {

    public YouCanSayWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAddView() {
        setVisibility(VISIBLE);
    }
}
