/*
 * Shows the navigation widget only while the app's car mode is on. Outside car mode the action
 * does nothing beyond the parent's handling, and both paths return false.
 */
package com.belviren.midas.dialogmanager.vvs.handlers.clientdriven;

import com.belviren.core.internal.dialogmanager.util.WidgetUtil;
import com.belviren.core.internal.dialogmanager.vvs.VVSActionHandler;
import com.belviren.core.internal.dialogmanager.vvs.VVSActionHandlerListener;
import com.belviren.midas.drivingmode.DrivingModeUtil;
import com.belviren.sdk.recognition.VLAction;

public class ShowNavWidgetHandler extends VVSActionHandler {

    @Override
    public boolean executeAction(VLAction clientAction, VVSActionHandlerListener listener) {
        super.executeAction(clientAction, listener);
        if (DrivingModeUtil.isAppCarModeEnabled()){
            // No decorator, data or action listener is passed, so widget events come back to no
            // handler.
            listener.showWidget(WidgetUtil.WidgetKey.ShowNavWidget, null, null, null);
        }
        return false;
    }

}
