package com.belviren.midas.gui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belviren.core.internal.dialogmanager.vvs.WidgetActionListener;
import com.belviren.midas.R;

import java.util.List;

/**
 * A list of messages (R.id.multiple_messages): each row hands its choice to the listener.
 */
@SuppressWarnings("rawtypes")
public abstract class MultipleMessageWidget extends BargeInWidget<List> implements AdapterView.OnItemClickListener {
    protected Context context;
    protected WidgetActionListener listener;
    protected ListView mMultipleMessages;

    public MultipleMessageWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mMultipleMessages = (ListView) findViewById(R.id.multiple_messages);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        view.performClick();
    }
}
