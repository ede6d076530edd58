package com.belviren.core.internal.applications;

import android.content.ComponentName;
import android.content.Intent;

import com.belviren.core.api.applications.IApplicationMatch;

/**
 * An installed application found for a spoken name, with the intent that launches it.
 */
public class ApplicationMatch implements IApplicationMatch {
    private final String appName;
    private final String appNameLabel;
    private final String packageName;
    private final String activityName;

    public ApplicationMatch(String appName, String appNameLabel, String packageName, String activityName) {
        this.appName = appName;
        this.appNameLabel = appNameLabel;
        this.packageName = packageName;
        this.activityName = activityName;
    }

    @Override
    public String getPackageName() {
        return packageName;
    }

    @Override
    public String getActivityName() {
        return activityName;
    }

    @Override
    public String getAppName() {
        return appName;
    }

    @Override
    public String getAppNameLabel() {
        return appNameLabel;
    }

    @Override
    public Intent getLaunchIntent() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(new ComponentName(packageName, activityName))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ApplicationMatch && ((ApplicationMatch) o).packageName.equals(packageName)
                && ((ApplicationMatch) o).activityName.equals(activityName);
    }

    @Override
    public int hashCode() {
        return packageName.hashCode() * 31 + activityName.hashCode();
    }
}
