package com.belviren.midas.gui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** The help list: the domains the user can ask about (shown by the help command). */
public class HelpChoiceWidget extends LinearLayout {

    public HelpChoiceWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
