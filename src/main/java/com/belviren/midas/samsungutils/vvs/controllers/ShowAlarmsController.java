package com.belviren.midas.samsungutils.vvs.controllers;

import com.belviren.core.internal.dialogmanager.Controller;
import com.belviren.core.internal.dialogmanager.DialogDataType;
import com.belviren.core.internal.dialogmanager.util.DialogDataUtil;
import com.belviren.core.internal.dialogmanager.util.WidgetUtil;
import com.belviren.core.internal.dialogmanager.vvs.VVSActionHandlerListener;
import com.belviren.dialog.event.model.Alarm;
import com.belviren.sdk.recognition.VLAction;

/**
 * Shows the alarms that the dialog manager found ("choices" of the kept alarms).
 */
public class ShowAlarmsController extends Controller {
    private final DialogDataUtil.ChoiceListUtil<Alarm> listUtil = new DialogDataUtil.ChoiceListUtil<Alarm>();

    @Override
    public boolean executeAction(VLAction action, VVSActionHandlerListener listener) {
        super.executeAction(action, listener);
        listUtil.showChoiceListWidget(listener, action, DialogDataType.ALARM_MATCHES, WidgetUtil.WidgetKey.ShowAlarmChoices,
                null, null);
        return false;
    }
}
