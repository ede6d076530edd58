package com.belviren.midas.settings;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * A check box preference whose title may take two lines.
 */
public class TwoLineCheckBoxPreference extends CheckBoxPreference {

    public TwoLineCheckBoxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        TextView title = (TextView) view.findViewById(android.R.id.title);
        title.setSingleLine(false);
        title.setMaxLines(2);
    }
}
