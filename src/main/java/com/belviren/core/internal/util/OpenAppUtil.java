package com.belviren.core.internal.util;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Finds the launcher activities of the installed applications by name or package.
 */
public class OpenAppUtil {
    private List<AppInfo> mAppInfoList;

    public static class AppInfo {
        private final String appName;
        private final String appNameLabel;
        private final String packageName;
        private final String activityName;

        public AppInfo(String appName, String appNameLabel, String packageName, String activityName) {
            this.appName = appName;
            this.appNameLabel = appNameLabel;
            this.packageName = packageName;
            this.activityName = activityName;
        }

        public String getAppName() {
            return appName;
        }

        public String getAppNameLabel() {
            return appNameLabel;
        }

        public String getPackageName() {
            return packageName;
        }

        public String getActivityName() {
            return activityName;
        }
    }

    public OpenAppUtil() {
        mAppInfoList = getLauncherApps();
    }

    /** @return the applications found by the last search, all launcher applications before one */
    public List<AppInfo> getAppInfoList() {
        return mAppInfoList;
    }

    public void buildMatchingAppList(String name) {
        buildMatchingAppList(name, getLauncherApps());
    }

    /**
     * Keeps the applications whose label is the name (case ignored) or, when there is none,
     * whose label contains it.
     */
    public void buildMatchingAppList(String name, List<AppInfo> apps) {
        List<AppInfo> exact = new ArrayList<AppInfo>();
        List<AppInfo> partial = new ArrayList<AppInfo>();
        String query = name == null ? "" : name.trim().toLowerCase(Locale.ROOT);
        for (AppInfo app : apps) {
            for (String label : new String[] { app.getAppNameLabel(), app.getAppName() }) {
                String l = label == null ? "" : label.toLowerCase(Locale.ROOT);
                if (!query.isEmpty() && l.equals(query)) {
                    exact.add(app);
                    break;
                } else if (!query.isEmpty() && l.contains(query) && !partial.contains(app)) {
                    partial.add(app);
                }
            }
        }
        partial.removeAll(exact);
        mAppInfoList = exact.isEmpty() ? partial : exact;
    }

    /** @return the launcher activity of the package, null when it has none */
    public AppInfo buildMatchingAppForPackage(String packageName) {
        for (AppInfo app : getLauncherApps()) {
            if (app.getPackageName().equals(packageName)) {
                return app;
            }
        }
        return null;
    }

    private static List<AppInfo> getLauncherApps() {
        PackageManager pm = ApplicationAdapter.getInstance().getApplicationContext().getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        List<AppInfo> apps = new ArrayList<AppInfo>();
        for (ResolveInfo info : pm.queryIntentActivities(launcher, 0)) {
            CharSequence label = info.loadLabel(pm);
            String name = label == null ? null : label.toString();
            apps.add(new AppInfo(name, name, info.activityInfo.packageName, info.activityInfo.name));
        }
        return apps;
    }
}
