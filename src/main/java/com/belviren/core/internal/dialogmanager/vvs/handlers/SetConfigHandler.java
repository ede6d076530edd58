/*
 * Applies configuration pushed in an action. A non-blank FilesConfig parameter takes priority and
 * starts an over-the-air update for the current language. Otherwise a Config XML parameter is
 * parsed into name-to-pair settings and imported either as dynamic config or, when the SDK uses
 * the embedded dialog manager, as feature config. A Config that is neither dynamic nor meant for
 * an EDM-enabled SDK is parsed but not applied.
 */
package com.belviren.core.internal.dialogmanager.vvs.handlers;

import android.util.Pair;

import com.belviren.core.internal.dialogmanager.vvs.VLConfigImporter;
import com.belviren.core.internal.dialogmanager.vvs.VVSActionHandler;
import com.belviren.core.internal.dialogmanager.vvs.VVSActionHandlerListener;
import com.belviren.core.internal.settings.LanguageSettings;
import com.belviren.core.internal.util.StringUtils;
import com.belviren.core.internal.vlservice.VLConfigParser;
import com.belviren.sdk.VLSdk;
import com.belviren.sdk.internal.settings.Settings;
import com.belviren.sdk.recognition.VLAction;

import java.util.Hashtable;
import java.util.Map;

public class SetConfigHandler extends VVSActionHandler {
    private static final String TYPE_DYNAMIC_CONFIG = "DynamicConfig";
    private static final String CONFIG_TYPE = "configType";

    @Override
    public boolean executeAction(VLAction action, VVSActionHandlerListener actionHandlerListener) {
        super.executeAction(action, actionHandlerListener);

        String filesConfig = action.getParamValue("FilesConfig");

        if (!StringUtils.isNullOrWhiteSpace(filesConfig)) {
            // The files-config cookie is marked handled only when the update manager reports that
            // the update started. A false return leaves it unmarked.
            if (handleSetFilesConfigAction(filesConfig)) {
                Settings.setFilesConfigCookieHandled();
            }
        } else {
            String config = action.getParamValue("Config");
            if (!StringUtils.isNullOrWhiteSpace(config)) {

                VLConfigParser parser = new VLConfigParser();
                parser.parseXML(config);
                Hashtable<String, Pair<String, String>> settings = parser.getSettings();
                if (isDynamicConfig(settings)) {
                    // This local core setting defaults to false. When it is true, the dynamic
                    // settings are skipped and their cookie is left unmarked.
                    boolean dynamicConfigDisabled = com.belviren.core.internal.settings.Settings.getBoolean(
                            "dynamic_config_disabled", false);
                    if (!dynamicConfigDisabled) {
                        VLConfigImporter.importDcSettings(settings, actionHandlerListener);
                        Settings.setDynamicConfigCookieHandled();
                    }
                } else if (VLSdk.getInstance().doesUseEDM()) {
                    VLConfigImporter.importFcSettings(settings, actionHandlerListener);
                    // After the feature settings are imported, the embedded dialog manager
                    // refreshes its dynamic features before the cookie is marked.
                    VLSdk.getInstance().getEmbeddedDialogManager().updateDynamicFeaturesConfig();
                    Settings.setFeatureConfigCookieHandled();
                }
            }
        }
        return false;
    }

    private static boolean isDynamicConfig(Map<String, Pair<String, String>> settings) {
        // Only the pair's first element is checked. A first element of "DynamicConfig" gives true,
        // while a missing entry or any other value, including a different case, gives false.
        Pair<String, String> configType = settings.get(CONFIG_TYPE);
        boolean isDynamicConfig = false;
        if (configType != null) {
            String type = configType.first;
            if (TYPE_DYNAMIC_CONFIG.equals(type)) {
                isDynamicConfig = true;
            }
        }
        return isDynamicConfig;
    }

    /**
     * Protected so a subclass can change how the files config is applied. The boolean result
     * decides whether the cookie is marked.
     */
    protected boolean handleSetFilesConfigAction(String filesConfig) {
        return VLSdk.getInstance().getOtaUpdatesManager()
                .startOtaUpdate(filesConfig, LanguageSettings.getLanguage());
    }
}
