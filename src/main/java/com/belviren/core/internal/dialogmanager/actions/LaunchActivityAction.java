package com.belviren.core.internal.dialogmanager.actions;

import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.belviren.core.internal.dialogmanager.DMAction;

/**
 * Starts the named activity of the named package.
 */
public class LaunchActivityAction extends DMAction {
    private String enclosingPackage;
    private String activity;

    public LaunchActivityAction enclosingPackage(String enclosingPackage) {
        this.enclosingPackage = enclosingPackage;
        return this;
    }

    public LaunchActivityAction activity(String activity) {
        this.activity = activity;
        return this;
    }

    @Override
    protected void execute() {
        if (enclosingPackage == null || activity == null) {
            getListener().actionFail("No activity");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setClassName(enclosingPackage, activity);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            getContext().startActivity(intent);
            getListener().actionSuccess();
        } catch (ActivityNotFoundException e) {
            getListener().actionFail("Activity could not be found.");
        }
    }
}
