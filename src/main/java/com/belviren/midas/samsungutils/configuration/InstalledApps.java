/*
 * Builds a new map of app-capability flags from package checks, adding a key only for the
 * exceptional outcome. Most keys are written as "false" when an app or feature is missing, and the
 * Korean navigation key is written as "true" when that app is present. A key that is absent from
 * the map therefore means the check passed, or failed in the Korean case.
 */
package com.belviren.midas.samsungutils.configuration;

import com.belviren.midas.samsungutils.SalesCodeProperties;
import com.belviren.midas.samsungutils.SamsungPackageInfoProvider;

import java.util.HashMap;

public class InstalledApps {

    public static HashMap<String, String> generateConfigPairs() {
        HashMap<String, String> map = new HashMap<String, String>();

        if (!SamsungPackageInfoProvider.hasMessaging()) {
            map.put("hasMessageApp", "false");
        }

        if (SamsungPackageInfoProvider.hasKoreanSpecialNavigation()) {
            map.put("hasKoreanSpecialNavigationApp", "true");
        }

        if (!SamsungPackageInfoProvider.hasTimer()) {
            map.put("hasTimerApp", "false");
        }

        if (!SamsungPackageInfoProvider.hasVoiceRecorder()) {
            map.put("hasRecordVoiceApp", "false");
        }

        // The phone app is reported missing when calls are disabled, even if dialing itself is
        // available.
        if (!SamsungPackageInfoProvider.hasDialing() || !SamsungPackageInfoProvider.hasCallEnabled()) {
            map.put("hasPhoneApp", "false");
        }

        // Telephony follows the same rule as the phone app, so a device with calls disabled
        // reports both as false.
        if (!SamsungPackageInfoProvider.hasTelephony() || !SamsungPackageInfoProvider.hasCallEnabled()) {
            map.put("hasTelephony", "false");
        }

        if (!SamsungPackageInfoProvider.hasRadio()) {
            map.put("hasRadioApp", "false");
        }

        if (!SamsungPackageInfoProvider.hasAlarm()) {
            map.put("hasAlarmApp", "false");
        }

        // The navigation check depends on the sales code. A CTC code, matched without regard to
        // case, checks only the ENAVI package, other non-Chinese phones use the general check, and
        // the remaining Chinese phones use the Chinese check. CTC is tested first, so it takes
        // priority over isChinesePhone.
        if ("CTC".equalsIgnoreCase(SalesCodeProperties.getPhoneSalesCode())) {
            if (!SamsungPackageInfoProvider.hasApp(SamsungPackageInfoProvider.ENAVI)) {
                map.put("hasNavigationApp", "false");
            }
        } else if (!SalesCodeProperties.getInstance().isChinesePhone()) {
            if (!SamsungPackageInfoProvider.hasNav()) {
                map.put("hasNavigationApp", "false");
            }
        } else {
            if (!SamsungPackageInfoProvider.hasChineseNav()) {
                map.put("hasNavigationApp", "false");
            }
        }

        if (!SamsungPackageInfoProvider.hasMemo()) {
            map.put("hasMemoApp", "false");
        }

        if (!SamsungPackageInfoProvider.hasMusic()) {
            map.put("hasMusicApp", "false");
        }

        if (!SamsungPackageInfoProvider.hasTask()) {
            map.put("hasTaskApp", "false");
        }

        return map;
    }
}
