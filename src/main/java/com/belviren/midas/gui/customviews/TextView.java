/*
 * Plain subclass of the platform TextView, offering only the constructor that layout inflation
 * calls.
 */
package com.belviren.midas.gui.customviews;

import android.content.Context;
import android.util.AttributeSet;

public class TextView extends android.widget.TextView {

    public TextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
