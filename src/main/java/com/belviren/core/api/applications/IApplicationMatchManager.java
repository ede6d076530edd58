package com.belviren.core.api.applications;

import java.util.Set;

public interface IApplicationMatchManager {
    /**
     * Will find matching apps based on the given search strings.
     *
     * @param packageName The search is performed on the package name of the app
     * @param appName The application name displayed to the user
     * @return the matching applications
     */
     Set<IApplicationMatch> getApplicationMatches(String packageName, String appName);
}
