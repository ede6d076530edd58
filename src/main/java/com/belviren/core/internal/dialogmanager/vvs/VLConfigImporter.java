package com.belviren.core.internal.dialogmanager.vvs;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Pair;

import com.belviren.core.internal.settings.Settings;

import java.util.Hashtable;
import java.util.Map;

/**
 * Applies server configurations: a dynamic configuration goes into the client settings, a feature configuration
 * into the embedded dialog manager's feature settings.
 */
public final class VLConfigImporter {
    /** The embedded dialog manager reads its features from here (EDM.FILE_NAME_FEATURE_CONFIG_SETTINGS). */
    private static final String FEATURE_CONFIG_SETTINGS = "feature_config_preferences";

    private VLConfigImporter() {
    }

    public static void importDcSettings(Hashtable<String, Pair<String, String>> settings,
                                        VVSActionHandlerListener listener) {
        SharedPreferences.Editor editor = Settings.startBatchEdit();
        for (Map.Entry<String, Pair<String, String>> setting : settings.entrySet()) {
            String name = setting.getKey();
            String value = setting.getValue().first;
            String type = setting.getValue().second;
            try {
                if ("boolean".equalsIgnoreCase(type)) {
                    editor.putBoolean(name, Boolean.parseBoolean(value));
                } else if ("int".equalsIgnoreCase(type)) {
                    editor.putInt(name, Integer.parseInt(value));
                } else if ("long".equalsIgnoreCase(type)) {
                    editor.putLong(name, Long.parseLong(value));
                } else if ("float".equalsIgnoreCase(type)) {
                    editor.putFloat(name, Float.parseFloat(value));
                } else {
                    editor.putString(name, value);
                }
            } catch (NumberFormatException e) {
                // a value that does not fit its type is not applied
            }
        }
        Settings.commitBatchEdit(editor);
    }

    public static void importFcSettings(Hashtable<String, Pair<String, String>> settings,
                                        VVSActionHandlerListener listener) {
        SharedPreferences.Editor editor = listener.getActivityContext().getApplicationContext()
                .getSharedPreferences(FEATURE_CONFIG_SETTINGS, Context.MODE_PRIVATE).edit();
        for (Map.Entry<String, Pair<String, String>> setting : settings.entrySet()) {
            editor.putString(setting.getKey(), setting.getValue().first);
        }
        editor.apply();
    }
}
