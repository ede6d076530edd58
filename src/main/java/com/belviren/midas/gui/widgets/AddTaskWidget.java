package com.belviren.midas.gui.widgets;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.belviren.core.internal.dialogmanager.WidgetDecorator;
import com.belviren.core.internal.dialogmanager.util.WidgetUtil;
import com.belviren.core.internal.dialogmanager.vvs.WidgetActionListener;
import com.belviren.core.internal.schedule.ScheduleTask;
import com.belviren.midas.R;
import com.belviren.midas.gui.Widget;

import java.util.Date;

/**
 * A task of the task form: its title, the day it is due and its reminder.
 */
public class AddTaskWidget extends Widget<ScheduleTask> {

    public AddTaskWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initialize(ScheduleTask task, WidgetDecorator decorator, WidgetUtil.WidgetKey widgetKey,
            WidgetActionListener listener) {
        if (task == null) {
            return;
        }
        ((TextView) findViewById(R.id.task_title)).setText(task.getTitle());
        TextView date = (TextView) findViewById(R.id.task_date);
        if (task.getDueDate() != 0) {
            date.setText(DateFormat.getMediumDateFormat(getContext()).format(new Date(task.getDueDate())));
        }
        TextView reminder = (TextView) findViewById(R.id.task_reminder);
        if (task.getReminderTime() != 0) {
            Date time = new Date(task.getReminderTime());
            reminder.setText(getContext().getString(R.string.task_reminder, DateFormat.getMediumDateFormat(getContext())
                    .format(time) + " " + DateFormat.getTimeFormat(getContext()).format(time)));
        } else {
            reminder.setVisibility(View.GONE);
        }
    }
}
