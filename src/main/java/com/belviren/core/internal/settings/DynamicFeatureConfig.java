package com.belviren.core.internal.settings;

import java.util.Locale;

/**
 * Features the server's dynamic configuration can switch off ("dynamic_feature.call" ...); on by default.
 */
public enum DynamicFeatureConfig {
    CALL;

    public boolean isEnabled() {
        return Settings.getBoolean("dynamic_feature." + name().toLowerCase(Locale.US), true);
    }
}
