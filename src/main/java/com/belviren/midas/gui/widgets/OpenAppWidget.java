package com.belviren.midas.gui.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.belviren.core.internal.util.OpenAppUtil;

/** The applications that match a spoken name, to choose the one to open. */
public class OpenAppWidget extends ListWidget<OpenAppUtil.AppInfo> {

    public OpenAppWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected String getLabel(OpenAppUtil.AppInfo app) {
        return app.getAppNameLabel();
    }

    @Override
    protected String getChoiceAction() {
        return "com.belviren.core.internal.dialogmanager.Choice";
    }
}
