package com.belviren.core.internal.util;

import com.belviren.core.internal.settings.Settings;

/**
 * Server URIs: the "SERVER_NAME" setting (imported from the configuration) overrides the client's ASR host.
 */
public final class CoreServerInfoUtils {
    private CoreServerInfoUtils() {
    }

    public static String getAsrUri(CoreServerInfo info) {
        String host = Settings.getString("SERVER_NAME", info == null ? null : info.getAsrHost());
        if (StringUtils.isNullOrWhiteSpace(host)) {
            return null;
        }
        String scheme = Settings.getBoolean("https.asr_enabled", false) ? "https://" : "http://";
        return host.contains("://") ? host : scheme + host;
    }
}
