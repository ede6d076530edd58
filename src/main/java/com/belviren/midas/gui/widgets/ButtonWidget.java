package com.belviren.midas.gui.widgets;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.belviren.core.internal.dialogmanager.WidgetDecorator;
import com.belviren.core.internal.dialogmanager.util.WidgetUtil;
import com.belviren.core.internal.dialogmanager.vvs.WidgetActionListener;
import com.belviren.midas.R;
import com.belviren.midas.gui.Widget;

/**
 * A button a turn offers (such as "search the web"): a tap hands the default action to the turn's handler.
 */
public class ButtonWidget extends Widget<String> implements View.OnClickListener {
    private Button button;
    private WidgetActionListener listener;

    public ButtonWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        button = (Button) findViewById(R.id.widget_button);
        button.setOnClickListener(this);
    }

    @Override
    public void initialize(String label, WidgetDecorator decorator, WidgetUtil.WidgetKey widgetKey,
            WidgetActionListener listener) {
        this.listener = listener;
        button.setText(label);
    }

    @Override
    public void onClick(View v) {
        // A local copy, because retire() clears the field before the call below uses the listener.
        WidgetActionListener actionListener = listener;
        if (actionListener != null) {
            // Retiring first disables the button, so a second tap can't send the action again.
            retire();
            actionListener.handleIntent(new Intent("com.belviren.core.internal.dialogmanager.Default"), button.getText());
        }
    }

    @Override
    public boolean isWidgetReplaceable() {
        // A newer ButtonWidget always replaces this one while it is the last widget shown.
        return true;
    }

    @Override
    public void retire() {
        super.retire();
        button.setEnabled(false);
        listener = null;
    }
}
