package com.belviren.core.internal.applications;

import com.belviren.core.api.applications.IApplicationMatch;
import com.belviren.core.api.applications.IApplicationMatchManager;
import com.belviren.core.internal.util.OpenAppUtil;
import com.belviren.core.internal.util.StringUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ApplicationMatchManager implements IApplicationMatchManager {
    private static ApplicationMatchManager smInstance;

    public static synchronized ApplicationMatchManager getInstance() {
        if (smInstance == null) {
            smInstance = new ApplicationMatchManager();
        }
        return smInstance;
    }

    @Override
    public Set<IApplicationMatch> getApplicationMatches(
            String spokenForm,
            final String canonicalForm) {
        OpenAppUtil openAppUtil = new OpenAppUtil();

        // Search for packages matching the canonical form
        Set<String> packagesMatchingCanonical = ApplicationDataManager.getInstance().getPackagesForCanonicalForm(canonicalForm);
        Set<IApplicationMatch> applicationsSet = getAppsMatchingPackages(openAppUtil, packagesMatchingCanonical);

        // Fall back to searching using the spoken form
        if (applicationsSet.size() <= 0) {
            applicationsSet = spokenFormSearch(openAppUtil, spokenForm);
        }

        return applicationsSet;
    }

    /**
     * Searches for possible applications matching the items in the spoken form, using data available locally + device information.
     *
     * @param openAppUtil Util to search for apps.
     * @param spokenForm  Spoken version of the application, from user's speech.
     * @return A set with all the applications matching the spoken form, or null if the spoken form is empty.
     */
    private Set<IApplicationMatch> spokenFormSearch(OpenAppUtil openAppUtil, final String spokenForm) {
        Set<IApplicationMatch> applicationsSet;
        // It is possible to have matches on the device that are not in the database (third party apps)
        // In that case, search the device applications
        if (StringUtils.isNullOrWhiteSpace(spokenForm)) {
            applicationsSet = null;
        } else {
            Set<String> packagesMatchingAlias = ApplicationDataManager.getInstance().getPackagesForAlias(spokenForm);
            applicationsSet = getAppsMatchingPackages(openAppUtil, packagesMatchingAlias);

            if (applicationsSet.size() <= 0) {
                applicationsSet = searchDeviceApps(openAppUtil, spokenForm);
            }
        }
        return applicationsSet;
    }

    /**
     * Given a collection of packages, retrieves the information to actually launch the application.
     *
     * @param openAppUtil    Util to search for and actually launch the apps.
     * @param packageNameSet Set of applications' package names.
     * @return The collection of app launch items matching the package names.
     */
    Set<IApplicationMatch> getAppsMatchingPackages(OpenAppUtil openAppUtil, Set<String> packageNameSet) {
        Set<IApplicationMatch> applicationsSet = new HashSet<IApplicationMatch>();
        if (packageNameSet == null || packageNameSet.isEmpty()) {
            //no need to do anything
            return applicationsSet;
        }
        for (String packageName : packageNameSet) {
            OpenAppUtil.AppInfo appInfo = openAppUtil.buildMatchingAppForPackage(packageName);
            if (appInfo != null) {
                applicationsSet.add(new ApplicationMatch(appInfo.getAppName(), appInfo.getAppNameLabel(), appInfo.getPackageName(), appInfo.getActivityName()));
            }
        }
        return applicationsSet;
    }

    /**
     * Searches for a match among the device's applications
     *
     * @param openAppUtil Util to search for and actually launch the apps.
     * @param displayName Name of the application, in the way it's shown in the phone.
     * @return A set with all the applications matching the spoken form, or null if the name is null
     */
    private Set<IApplicationMatch> searchDeviceApps(OpenAppUtil openAppUtil, final String displayName) {
        Set<IApplicationMatch> applicationsSet;
        if (displayName == null) {
            applicationsSet = null;
        } else {
            // Getting all device applications matching the spoken form
            openAppUtil.buildMatchingAppList(displayName, openAppUtil.getAppInfoList());
            List<OpenAppUtil.AppInfo> appInfos = openAppUtil.getAppInfoList();
            applicationsSet = new HashSet<IApplicationMatch>();
            for (OpenAppUtil.AppInfo appInfo : appInfos) {
                applicationsSet.add(new ApplicationMatch(appInfo.getAppName(), appInfo.getAppNameLabel(), appInfo.getPackageName(), appInfo.getActivityName()));
            }
        }
        return applicationsSet;
    }

}
