package com.belviren.midas.gui.widgets;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** A help page of one domain. */
public class HelpWidget extends LinearLayout {

    public HelpWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the help page that the intent names (its title in the extra "title", its text in "text"). */
    public void setAddView(Intent intent) {
        if (intent != null) {
            setTag(intent.getStringExtra("title"));
        }
    }
}
