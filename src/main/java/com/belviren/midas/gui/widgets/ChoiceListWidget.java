package com.belviren.midas.gui.widgets;

import android.content.Context;
import android.content.Intent;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.belviren.core.internal.contacts.ContactMatch;
import com.belviren.core.internal.dialogmanager.DecoratorType;
import com.belviren.core.internal.dialogmanager.WidgetDecorator;
import com.belviren.core.internal.dialogmanager.util.WidgetUtil;
import com.belviren.core.internal.dialogmanager.vvs.WidgetActionListener;
import com.belviren.core.internal.memo.Memo;
import com.belviren.core.internal.schedule.ScheduleTask;
import com.belviren.core.internal.util.OpenAppUtil;
import com.belviren.dialog.event.model.Alarm;

import java.util.Date;
import java.util.List;

/**
 * A list of memos, tasks, alarms, contacts (AddressBook) or applications (OpenApp), one row each; a tap on a row hands
 * the choice (its position) to the turn's handler.
 */
public class ChoiceListWidget extends BargeInWidget<List<?>> {
    private WidgetActionListener listener;
    private boolean replaceable;

    public ChoiceListWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initialize(List<?> items, WidgetDecorator decorator, WidgetUtil.WidgetKey widgetKey,
            WidgetActionListener listener) {
        this.listener = listener;
        replaceable = decorator != null && decorator.has(DecoratorType.Replaceable);
        final String action = widgetKey == WidgetUtil.WidgetKey.AddressBook
                ? "com.belviren.core.internal.dialogmanager.ContactChoice" : "com.belviren.core.internal.dialogmanager.Choice";
        for (int i = 0; i < items.size(); i++) {
            final int choice = i;
            TextView row = new TextView(getContext());
            row.setText(getLabel(items.get(i)));
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ChoiceListWidget.this.listener != null) {
                        ChoiceListWidget.this.listener.handleIntent(
                                new Intent(action).putExtra("choice", choice), null);
                    }
                }
            });
            addView(row);
        }
    }

    private String getLabel(Object item) {
        if (item instanceof ContactMatch) {
            return ((ContactMatch) item).primaryDisplayName;
        } else if (item instanceof OpenAppUtil.AppInfo) {
            return ((OpenAppUtil.AppInfo) item).getAppNameLabel();
        } else if (item instanceof Memo) {
            return ((Memo) item).getMemoName(true);
        } else if (item instanceof ScheduleTask) {
            ScheduleTask task = (ScheduleTask) item;
            return task.getDueDate() == 0 ? task.getTitle()
                    : task.getTitle() + "\n" + DateFormat.getMediumDateFormat(getContext()).format(new Date(task.getDueDate()));
        }
        Alarm alarm = (Alarm) item;
        return alarm.getTime() + " " + alarm.getDays();
    }

    @Override
    public boolean isWidgetReplaceable() {
        return replaceable;
    }

    @Override
    public void retire() {
        super.retire();
        listener = null;
    }
}
