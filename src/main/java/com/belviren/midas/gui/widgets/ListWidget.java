package com.belviren.midas.gui.widgets;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.belviren.core.internal.dialogmanager.WidgetDecorator;
import com.belviren.core.internal.dialogmanager.util.WidgetUtil;
import com.belviren.core.internal.dialogmanager.vvs.WidgetActionListener;
import com.belviren.midas.gui.Widget;

import java.util.List;

/**
 * A numbered list a turn offers to choose from (by voice, "the second one", or by a tap): a tap hands the row's
 * position, as the intent's "choice", and its item to the turn's handler.
 */
public abstract class ListWidget<T> extends Widget<List<T>> implements View.OnClickListener {
    private WidgetActionListener listener;
    private List<T> items;

    public ListWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected abstract String getLabel(T item);

    /** The action of the intent that a choice hands to the handler. */
    protected abstract String getChoiceAction();

    @Override
    public void initialize(List<T> items, WidgetDecorator decorator, WidgetUtil.WidgetKey widgetKey,
            WidgetActionListener listener) {
        this.listener = listener;
        this.items = items;
        for (int i = 0; i < items.size(); i++) {
            TextView row = ContactDetailWidget.addRow(this, (i + 1) + ". " + getLabel(items.get(i)));
            row.setTag(i);
            row.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View row) {
        WidgetActionListener choiceListener = listener;
        if (choiceListener != null) {
            int choice = (Integer) row.getTag();
            retire();
            choiceListener.handleIntent(new Intent(getChoiceAction()).putExtra("choice", choice), items.get(choice));
        }
    }

    @Override
    public boolean isWidgetReplaceable() {
        return true;
    }

    @Override
    public void retire() {
        super.retire();
        listener = null;
    }
}
