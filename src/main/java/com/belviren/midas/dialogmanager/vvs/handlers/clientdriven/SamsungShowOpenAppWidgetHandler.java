/*
 * Extends the open-app widget handler so that a ListPositionChange of "next" or "prev" pages
 * through the app list already on screen instead of starting a new lookup. When both that
 * parameter and the list control data are present, the page moves, a prompt is spoken, and the
 * widget is shown again with only the current page's apps. In every other case the parent handler
 * runs unchanged.
 */
package com.belviren.midas.dialogmanager.vvs.handlers.clientdriven;

import com.belviren.core.internal.dialogmanager.WidgetDecorator;
import com.belviren.core.internal.dialogmanager.util.VLActionUtil;
import com.belviren.core.internal.dialogmanager.util.WidgetUtil;
import com.belviren.core.internal.dialogmanager.vvs.VVSActionHandlerListener;
import com.belviren.core.internal.dialogmanager.vvs.handlers.clientdriven.ShowOpenAppWidgetHandler;
import com.belviren.core.internal.util.ListControlData;
import com.belviren.core.internal.util.OpenAppUtil;
import com.belviren.core.internal.util.OrdinalUtil;
import com.belviren.midas.R;
import com.belviren.sdk.recognition.VLAction;

import java.util.List;

public class SamsungShowOpenAppWidgetHandler extends ShowOpenAppWidgetHandler {
    @Override
    public boolean executeAction(VLAction action, VVSActionHandlerListener actionListener) {
        String listPositionChange = VLActionUtil.getParamString(action, "ListPositionChange", false);
        // Paging is only possible when an earlier lookup left list control data behind; without it
        // the request goes to the parent.
        ListControlData listControlData = OrdinalUtil.getListControlData(actionListener);
        if (listPositionChange != null && listControlData != null) {

            // Any other value, for example "first", skips both branches: no page moves and nothing
            // is spoken, but the widget is still shown again for the current page.
            if ("next".equalsIgnoreCase(listPositionChange)) {
                try {
                    // A successful move asks which item the user wants; reaching the end of the
                    // list speaks the "that is all" prompt instead.
                    listControlData.incCurrentPage();
                    getListener().tts(getListener().getActivityContext().getResources().getString(R.string.which_one_for_disambiguation));
                } catch (ListControlData.PageExceptionBoundReached e) {
                    getListener().tts(getListener().getActivityContext().getResources().getString(R.string.that_is_all_for_disambiguation));
                }

            }
            if ("prev".equalsIgnoreCase(listPositionChange)) {
                try {
                    listControlData.decCurrentPage();
                    getListener().tts(getListener().getActivityContext().getResources().getString(R.string.which_one_for_disambiguation));
                } catch (ListControlData.PageExceptionBoundReached e) {
                    getListener().tts(getListener().getActivityContext().getResources().getString(R.string.that_is_all_for_disambiguation));
                }
            }

            // The inherited listener field is set here because this path never calls the parent's
            // executeAction.
            listener = actionListener;
            List<OpenAppUtil.AppInfo> info = OrdinalUtil.getOrdinalData(actionListener);
            // Narrows the full ordinal app list to the page the list control data now points at,
            // so the widget shows only that page.
            List<OpenAppUtil.AppInfo> pageAppInfo = OrdinalUtil.getListControlData(actionListener).filterElementsForCurrentPage(info);

            // makeReplaceable lets this widget replace the list already shown rather than being
            // added below it.
            actionListener.showWidget(WidgetUtil.WidgetKey.OpenApp, WidgetDecorator.makeReplaceable(), pageAppInfo, this);
            return false;
        } else {

            return super.executeAction(action, actionListener);
        }

    }

}
