package com.belviren.midas.dialogmanager.controllers;

import android.content.Intent;

import com.belviren.core.internal.dialogmanager.Controller;
import com.belviren.core.internal.dialogmanager.DialogDataType;
import com.belviren.core.internal.dialogmanager.events.ChoiceSelectedEvent;
import com.belviren.core.internal.dialogmanager.util.DialogDataUtil;
import com.belviren.core.internal.dialogmanager.util.WidgetUtil;
import com.belviren.core.internal.dialogmanager.vvs.VVSActionHandlerListener;
import com.belviren.core.internal.dialogmanager.vvs.WidgetActionListener;
import com.belviren.dialog.event.model.Alarm;
import com.belviren.sdk.recognition.VLAction;

/**
 * Shows the alarms the dialog manager asks the user to choose from ("choices" of the kept alarms); a tap on one
 * tells the dialog manager the choice.
 */
public class ShowAlarmChoicesController extends Controller implements WidgetActionListener {
    private final DialogDataUtil.ChoiceListUtil<Alarm> listUtil = new DialogDataUtil.ChoiceListUtil<Alarm>();

    @Override
    public boolean executeAction(VLAction action, VVSActionHandlerListener listener) {
        super.executeAction(action, listener);
        listUtil.showChoiceListWidget(listener, action, DialogDataType.ALARM_MATCHES, WidgetUtil.WidgetKey.ShowAlarmChoices,
                this, null);
        return false;
    }

    @Override
    public void handleIntent(Intent intent, Object data) throws IllegalArgumentException {
        if (!"com.belviren.core.internal.dialogmanager.Choice".equals(intent.getAction())) {
            throwUnknownActionException(intent.getAction());
        }
        getListener().sendEvent(new ChoiceSelectedEvent(listUtil.getIdOfSelection(intent)), turn);
    }
}
