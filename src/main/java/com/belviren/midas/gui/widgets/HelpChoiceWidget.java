package com.belviren.midas.gui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.belviren.core.internal.dialogmanager.WidgetDecorator;
import com.belviren.core.internal.dialogmanager.util.WidgetUtil;
import com.belviren.core.internal.dialogmanager.vvs.WidgetActionListener;
import com.belviren.midas.R;
import com.belviren.midas.gui.Widget;

/** The help list: the domains the user can ask about (shown by the help command), each with a request to say. */
public class HelpChoiceWidget extends Widget<Object> {

    public HelpChoiceWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (String item : getResources().getStringArray(R.array.help_choice_items)) {
            TextView row = new TextView(getContext());
            row.setText(item);
            addView(row);
        }
    }

    @Override
    public void initialize(Object data, WidgetDecorator decorator, WidgetUtil.WidgetKey widgetKey,
            WidgetActionListener listener) {
    }
}
