/*
 * Declares two ways to show a widget, each reporting actions to a listener: by key with an action
 * and input object, or from an alarm.
 */
package com.belviren.core.internal.dialogmanager.vvs;

import com.belviren.core.internal.dialogmanager.util.WidgetUtil;
import com.belviren.dialog.event.model.Alarm;
import com.belviren.sdk.recognition.VLAction;

/**
 * Responsible for building a Widget for a specific WidgetKey.
 */
public interface VVSWidgetBuilder {

    void showWidget(WidgetUtil.WidgetKey widgetKey, VLAction action, Object inputObjet, WidgetActionListener listener);
    /**
     * Unlike the overload above, takes no widget key.
     */
    void showWidget(Alarm alarm, WidgetActionListener listener);

}
