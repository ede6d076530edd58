package com.belviren.core.internal.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.belviren.core.internal.util.ApplicationAdapter;
import com.belviren.sdk.internal.settings.Language;

/**
 * Told when the application language changes: {@link LanguageSettings} sends a broadcast within the package, which
 * each registered receiver hands to its onLanguageChanged.
 */
public class LanguageChangeReceiver extends BroadcastReceiver {
    static final String ACTION_LANGUAGE_CHANGED = "com.belviren.core.action.LANGUAGE_CHANGED";
    private static final String EXTRA_LANGUAGE = "language";

    public static void notifyLanguageChanged(Language language) {
        Context context = ApplicationAdapter.getInstance().getApplicationContext();
        Intent intent = new Intent(ACTION_LANGUAGE_CHANGED);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_LANGUAGE, language.getBelvirenString());
        context.sendBroadcast(intent);
    }

    public void register(Context context) {
        context.registerReceiver(this, new IntentFilter(ACTION_LANGUAGE_CHANGED), Context.RECEIVER_NOT_EXPORTED);
    }

    public void unregister(Context context) {
        try {
            context.unregisterReceiver(this);
        } catch (IllegalArgumentException e) {
            // not registered (any more): the context it was registered on is gone
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Language language = Language.fromBelvirenLanguage(intent.getStringExtra(EXTRA_LANGUAGE));
        if (language != null) {
            onLanguageChanged(language);
        }
    }

    public void onLanguageChanged(Language newLanguage) {
        onLanguageChanged(newLanguage.getBelvirenString());
    }

    public void onLanguageChanged(String newLanguage) {
    }
}
