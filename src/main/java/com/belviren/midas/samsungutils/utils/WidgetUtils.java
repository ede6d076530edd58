/*
 * Caps the item count shown by a multi-widget at a configured initial maximum, unless the capping
 * setting, read once at class load, is false.
 */
package com.belviren.midas.samsungutils.utils;

import com.belviren.core.internal.settings.Settings;

public final class WidgetUtils {

    private WidgetUtils() {}

    private static final boolean cappingItems = Settings.getBoolean("multi.widget.client.capped", true);

    public static int getDisplayCount(int naturalSize) {
        int toReturn = naturalSize;
        if (cappingItems) {
            int capSize = WidgetUtils.getMultiWidgetItemsInitialMax();
            // For example, natural size 12 with cap 5 returns 5, while 3 stays 3.
            if (naturalSize > capSize) {
                toReturn = capSize;
            }
        }
        return toReturn;
    }

    public static int getMultiWidgetItemsInitialMax() {
        return Settings.getMultiWidgetItemsInitialMax();
    }
}
