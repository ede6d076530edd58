/*
 * Holds the core version parts as string constants and joins them with dots.
 */
package com.belviren.core.internal;

public final class CoreVersion {

    private CoreVersion() {
    }

    public static final String C_MAJOR = "3";

    public static final String C_MINOR = "5";

    public static final String C_PATCH = "3";

    public static final String C_SVN = "16164";

    /**
     * Built at compile time from the four parts, giving "3.5.3.16164".
     */
    public static final String FULL_VERSION =
            C_MAJOR + "." +
            C_MINOR + "." +
            C_PATCH + "." +
            C_SVN;
}
