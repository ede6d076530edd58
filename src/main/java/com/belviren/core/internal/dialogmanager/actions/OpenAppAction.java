package com.belviren.core.internal.dialogmanager.actions;

import android.content.Intent;

import com.belviren.core.internal.dialogmanager.DMAction;

/**
 * Opens the launcher activity of an installed application.
 */
public class OpenAppAction extends DMAction {
    private String packageName;

    public OpenAppAction packageName(String packageName) {
        this.packageName = packageName;
        return this;
    }

    @Override
    protected void execute() {
        Intent intent = packageName == null ? null
                : getContext().getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            getListener().actionFail("Application could not be found.");
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
        getListener().actionSuccess();
    }
}
