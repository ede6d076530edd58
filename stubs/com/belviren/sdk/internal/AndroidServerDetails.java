/*
 * Stand-in for the vendor's LMTT (personalization) server addresses. The host is read from the
 * setting "LMTT_HOST_NAME" (host[:port]) and defaults to this machine; "https.lmtt_enabled" picks https.
 */
package com.belviren.sdk.internal;

import com.belviren.sdk.internal.http.URL;
import com.belviren.sdk.internal.settings.Settings;

public final class AndroidServerDetails {
    public static final String LMTT_HOST_NAME = "LMTT_HOST_NAME";
    public static final String DEFAULT_LMTT_HOST = "127.0.0.1:8080";

    private AndroidServerDetails() {
    }

    public static URL getLMTTURL() {
        return new URL(getLMTTRoot() + "/lmtt/update");
    }

    public static URL getLMTTVersionURL() {
        return new URL(getLMTTRoot() + "/lmtt/version");
    }

    private static String getLMTTRoot() {
        String scheme = Settings.getPersistentBoolean("https.lmtt_enabled", false) ? "https" : "http";
        return scheme + "://" + Settings.getPersistentString(LMTT_HOST_NAME, DEFAULT_LMTT_HOST);
    }
}
