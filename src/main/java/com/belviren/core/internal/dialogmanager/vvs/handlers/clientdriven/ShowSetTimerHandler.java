package com.belviren.core.internal.dialogmanager.vvs.handlers.clientdriven;

import com.belviren.core.internal.dialogmanager.util.VLActionUtil;
import com.belviren.core.internal.dialogmanager.util.WidgetUtil;
import com.belviren.core.internal.dialogmanager.vvs.VVSActionHandler;
import com.belviren.core.internal.dialogmanager.vvs.VVSActionHandlerListener;
import com.belviren.sdk.recognition.VLAction;

/** ShowSetTimerWidget: shows the timer, counting down the action's "Hours", "Minutes" and "Seconds". */
public class ShowSetTimerHandler extends VVSActionHandler {

    @Override
    public boolean executeAction(VLAction action, VVSActionHandlerListener listener) {
        super.executeAction(action, listener);
        double seconds = 0;
        // The units fold in as hours, then minutes, then seconds, and an absent unit counts as 0.
        // For example, 1 h, 30 min and 5 s give (1*60+30)*60+5 = 5405 s.
        for (String unit : new String[] {"Hours", "Minutes", "Seconds"}) {
            seconds = seconds * 60 + VLActionUtil.getParamFloat(action, unit, 0, false);
        }
        // The widget gets the time in milliseconds, rounded, so 5405 s becomes 5405000.
        listener.showWidget(WidgetUtil.WidgetKey.ShowSetTimerWidget, null, Math.round(seconds * 1000), null);
        return false;
    }
}
