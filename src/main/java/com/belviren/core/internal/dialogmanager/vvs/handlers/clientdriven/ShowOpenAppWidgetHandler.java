package com.belviren.core.internal.dialogmanager.vvs.handlers.clientdriven;

import android.content.Intent;

import com.belviren.core.internal.dialogmanager.DMActionType;
import com.belviren.core.internal.dialogmanager.actions.OpenAppAction;
import com.belviren.core.internal.dialogmanager.util.VLActionUtil;
import com.belviren.core.internal.dialogmanager.util.WidgetUtil;
import com.belviren.core.internal.dialogmanager.vvs.VVSActionHandler;
import com.belviren.core.internal.dialogmanager.vvs.VVSActionHandlerListener;
import com.belviren.core.internal.dialogmanager.vvs.WidgetActionListener;
import com.belviren.core.internal.util.OpenAppUtil;
import com.belviren.core.internal.util.OrdinalUtil;
import com.belviren.sdk.recognition.VLAction;

import java.util.List;

/**
 * ShowOpenAppWidget: opens the one application whose name is the action's "SpokenForm", or shows the matching
 * applications (all of them when none matches) to choose the one to open.
 */
public class ShowOpenAppWidgetHandler extends VVSActionHandler implements WidgetActionListener {
    protected VVSActionHandlerListener listener;

    @Override
    public boolean executeAction(VLAction action, VVSActionHandlerListener actionListener) {
        super.executeAction(action, actionListener);
        listener = actionListener;
        OpenAppUtil openAppUtil = new OpenAppUtil();
        List<OpenAppUtil.AppInfo> all = openAppUtil.getAppInfoList();
        openAppUtil.buildMatchingAppList(VLActionUtil.getParamString(action, "SpokenForm", false), all);
        List<OpenAppUtil.AppInfo> apps = openAppUtil.getAppInfoList();
        if (apps.size() == 1) {
            openApp(apps.get(0));
        } else {
            apps = apps.isEmpty() ? all : apps;
            OrdinalUtil.storeOrdinalData(listener, apps);
            listener.showWidget(WidgetUtil.WidgetKey.OpenApp, null,
                    OrdinalUtil.getListControlData(listener).filterElementsForCurrentPage(apps), this);
        }
        return false;
    }

    protected void openApp(OpenAppUtil.AppInfo app) {
        getAction(DMActionType.OPEN_APP, OpenAppAction.class).packageName(app.getPackageName()).queue();
    }

    @Override
    public void handleIntent(Intent intent, Object data) throws IllegalArgumentException {
        if (!"com.belviren.core.internal.dialogmanager.Choice".equals(intent.getAction())) {
            throw new IllegalArgumentException("Unknown action: " + intent.getAction());
        }
        List<OpenAppUtil.AppInfo> page = OrdinalUtil.getListControlData(listener)
                .filterElementsForCurrentPage(OrdinalUtil.<OpenAppUtil.AppInfo>getOrdinalData(listener));
        openApp(page.get(intent.getIntExtra("choice", 0)));
    }
}
