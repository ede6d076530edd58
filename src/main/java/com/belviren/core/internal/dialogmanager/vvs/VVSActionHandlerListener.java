package com.belviren.core.internal.dialogmanager.vvs;

import android.content.Context;

import com.belviren.core.internal.dialogmanager.DialogDataType;
import com.belviren.core.internal.dialogmanager.DialogFieldID;
import com.belviren.core.internal.dialogmanager.DialogTurn;
import com.belviren.core.internal.dialogmanager.WidgetDecorator;
import com.belviren.core.internal.dialogmanager.events.DialogEvent;
import com.belviren.core.internal.dialogmanager.util.WidgetUtil;

/**
 * What a VVS action handler may do within the turn that runs it.
 */
public interface VVSActionHandlerListener {
    Context getActivityContext();

    void storeState(DialogDataType type, Object value);

    Object getState(DialogDataType type);

    void setFieldId(DialogFieldID fieldId);

    void tts(String text);

    void ttsAnyway(String text);

    void showBelvirenTextAndTTS(String text, String ttsText);

    void showBelvirenText(String text);

    void showUserText(String text, DialogTurn turn);

    <T> void showWidget(WidgetUtil.WidgetKey key, WidgetDecorator decorator, T data, WidgetActionListener listener);

    void startReco();

    void asyncHandlerDone();

    void sendEvent(DialogEvent event, DialogTurn turn);

    void interruptTurn();

    void finishTurn();

    void finishDialog();
}
