package com.belviren.midas.gui.widgets;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.widget.TextView;

import com.belviren.core.internal.dialogmanager.WidgetDecorator;
import com.belviren.core.internal.dialogmanager.util.WidgetUtil;
import com.belviren.core.internal.dialogmanager.vvs.WidgetActionListener;
import com.belviren.midas.R;
import com.belviren.midas.gui.Widget;

import java.util.Date;

/**
 * The time at a place: the place (set before the widget is shown), the time and the date there.
 */
public class ClockWidget extends Widget<Date> {
    private static String location;

    public ClockWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void setLocation(String place) {
        location = place;
    }

    @Override
    public void initialize(Date time, WidgetDecorator decorator, WidgetUtil.WidgetKey widgetKey,
            WidgetActionListener listener) {
        ((TextView) findViewById(R.id.clock_location)).setText(location);
        ((TextView) findViewById(R.id.clock_time)).setText(DateFormat.getTimeFormat(getContext()).format(time));
        ((TextView) findViewById(R.id.clock_date)).setText(DateFormat.getLongDateFormat(getContext()).format(time));
    }

    @Override
    public boolean isWidgetReplaceable() {
        return true;
    }
}
