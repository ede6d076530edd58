package com.belviren.midas.gui;

import android.view.View;

import com.belviren.core.internal.dialogmanager.WidgetDecorator;
import com.belviren.core.internal.dialogmanager.WidgetFactory;
import com.belviren.core.internal.dialogmanager.util.WidgetUtil;
import com.belviren.core.internal.dialogmanager.vvs.WidgetActionEavesdropper;
import com.belviren.core.internal.dialogmanager.vvs.WidgetActionListener;
import com.belviren.midas.R;

/**
 * Makes the widget a turn's handler asks for: inflates the widget's layout (the widget is its root), hands it the
 * data and adds it to the conversation.
 */
public class WidgetBuilder implements WidgetFactory {
    private final ConversationActivity activity;
    private WidgetActionEavesdropper eavesdropper;

    public WidgetBuilder(ConversationActivity activity) {
        this.activity = activity;
    }

    /** The layout of each kind of widget; 0 for the kinds that have no widget in this build. */
    static int getLayoutId(WidgetUtil.WidgetKey key) {
        switch (key) {
            case AnswerQuestion:
                return R.layout.widget_wolfram_alpha;
            case ShowClock:
                return R.layout.widget_clock;
            case ShowWeather:
                return R.layout.widget_weather;
            case ShowButton:
                return R.layout.widget_button;
            case MessageReadback:
                return R.layout.widget_message;
            case MultipleSenderMessageReadoutWidget:
                return R.layout.widget_multiple_sender_message_readout;
            case ShowUnreadMessagesWidget:
                return R.layout.widget_multiple_message_show;
            case MemoList:
            case AddressBook:
            case OpenApp:
            case ShowTaskChoices:
            case ShowAlarmChoices:
                return R.layout.widget_choice_list;
            case AddTask:
                return R.layout.widget_add_task;
            case ScheduleSingle:
                return R.layout.widget_schedule_single;
            case ContactDetail:
                return R.layout.widget_contact_detail;
            case ShowMusicWidget:
                return R.layout.widget_music;
            case ShowSetTimerWidget:
                return R.layout.widget_timer;
            case ShowWCISWidget:
                return R.layout.widget_help_choice;
            default:
                return 0;
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> void showWidget(WidgetUtil.WidgetKey key, WidgetDecorator decorator, T data,
            WidgetActionListener feedbackListener) {
        int layoutId = getLayoutId(key);
        if (layoutId == 0) {
            return;
        }
        WidgetActionListener listener = feedbackListener;
        if (eavesdropper != null) {
            eavesdropper.setListener(key, feedbackListener);
            listener = eavesdropper;
        }
        Widget<T> widget = (Widget<T>) View.inflate(activity, layoutId, null);
        widget.initialize(data, decorator, key, listener);
        if (eavesdropper != null) {
            eavesdropper.widgetIsInitialized(key);
        }
        activity.addWidget(widget);
    }

    @Override
    public void setEavesdropper(WidgetActionEavesdropper eavesdropper) {
        this.eavesdropper = eavesdropper;
    }
}
