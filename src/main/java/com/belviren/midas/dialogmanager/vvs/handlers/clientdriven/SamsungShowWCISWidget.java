/*
 * Shows the help widget for the WCIS key and registers this handler as the widget's action
 * listener. In driving mode it first shows the help prompt and speaks the same text, so the user
 * hears it without looking at the screen. It returns false once the widget is shown.
 */
package com.belviren.midas.dialogmanager.vvs.handlers.clientdriven;

import android.content.Intent;

import com.belviren.core.internal.dialogmanager.util.WidgetUtil;
import com.belviren.core.internal.dialogmanager.vvs.VVSActionHandler;
import com.belviren.core.internal.dialogmanager.vvs.VVSActionHandlerListener;
import com.belviren.core.internal.dialogmanager.vvs.WidgetActionListener;
import com.belviren.midas.R;
import com.belviren.midas.drivingmode.DrivingModeUtil;
import com.belviren.sdk.recognition.VLAction;

public class SamsungShowWCISWidget extends VVSActionHandler implements WidgetActionListener {

    @Override
    public boolean executeAction(VLAction action, VVSActionHandlerListener listener) {
        //in driving mode the help prompt is also shown and spoken
        if (DrivingModeUtil.isAppCarModeEnabled()){
            String drivingSpokenPrompt = listener.getActivityContext().getResources().getString(R.string.help_wcis_spoken_prompt);
            listener.showBelvirenTextAndTTS(drivingSpokenPrompt, drivingSpokenPrompt);
        }
        // Shown in every mode, with no decorator and no data; the widget draws its own content.
        listener.showWidget(WidgetUtil.WidgetKey.ShowWCISWidget, null, null, this);
        return false;
    }

    @Override
    public void handleIntent(Intent intent, Object widgetData) throws IllegalArgumentException {

    }
}
