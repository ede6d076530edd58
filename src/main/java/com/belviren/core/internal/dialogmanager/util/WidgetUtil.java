package com.belviren.core.internal.dialogmanager.util;

/**
 * Widgets that handlers ask the client's WidgetFactory to show.
 */
public class WidgetUtil {
    public enum WidgetKey {
        AddTask,
        AddressBook,
        AnswerQuestion,
        ContactDetail,
        MemoList,
        MessageReadback,
        MultipleSenderMessageReadoutWidget,
        OpenApp,
        ScheduleSingle,
        ShowAlarmChoices,
        ShowButton,
        ShowClock,
        ShowMusicWidget,
        ShowWeather,
        ShowNavWidget,
        ShowSetTimerWidget,
        ShowTaskChoices,
        ShowUnreadMessagesWidget,
        ShowWCISWidget
    }
}
