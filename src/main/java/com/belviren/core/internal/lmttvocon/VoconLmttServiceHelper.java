/*
 * Provides static helpers that start VoconLmttService with an intent carrying an action and
 * extras, using the application context. Each helper returns true when startService yields a
 * non-null component, meaning a service was found to start. isVoconLmttEnabled gates both the
 * service and the boot receiver.
 */
package com.belviren.core.internal.lmttvocon;

import android.content.Context;
import android.content.Intent;

import com.belviren.core.internal.BelvirenAndroidCore;
import com.belviren.core.internal.settings.Settings;
import com.belviren.core.internal.util.ApplicationAdapter;
import com.belviren.sdk.recognition.RecognitionMode;

public final class VoconLmttServiceHelper {
    private VoconLmttServiceHelper() {
    }

    public static boolean sendUpdate(
            boolean startFromScratch
    ) {
        Context context = getContext();

        Intent intent = new Intent(context, VoconLmttService.class);
        intent.setAction(VoconLmttService.ACTION_SEND_UPDATE);
        intent.putExtra(VoconLmttService.EXTRA_CLEAR_LMTT, startFromScratch);

        return (context.startService(intent) != null);
    }

    public static boolean sendUpdate(
            boolean startFromScratch,
            UploadType uploadType
    ) {
        Context context = getContext();

        Intent intent = new Intent(context, VoconLmttService.class);
        intent.setAction(VoconLmttService.ACTION_SEND_UPDATE);
        intent.putExtra(VoconLmttService.EXTRA_CLEAR_LMTT, startFromScratch);
        // uploadType must not be null. The service parses this string back with
        // UploadType.valueOf, and falls back to all types when the parse fails.
        intent.putExtra(VoconLmttService.EXTRA_LMTT_TYPE, uploadType.toString());

        return (context.startService(intent) != null);
    }

    public static boolean notifyApplicationActivity() {
        Context context = getContext();

        Intent intent = new Intent(context, VoconLmttService.class);
        intent.setAction(VoconLmttService.ACTION_APP_ACTIVITY);

        return (context.startService(intent) != null);
    }

    /**
     * The intent carries no action, so the service treats it as unknown and only arms its
     * inactivity timer.
     */
    public static boolean notifyBootCompleted() {
        Context context = getContext();

        Intent startServiceIntent = new Intent(context, VoconLmttService.class);

        startServiceIntent.putExtra(VoconLmttService.EXTRA_BOOT_START, true);

        return (context.startService(startServiceIntent) != null);
    }

    /**
     * Enabled only when TOS has been accepted (false when unset) and the SDK recognition mode is
     * not CLOUD.
     */
    public static boolean isVoconLmttEnabled() {
        return Settings.getBoolean("tos_accepted", false)
                && (RecognitionMode.CLOUD.equals(BelvirenAndroidCore.getSDKRecoMode()) == false);
    }

    private static Context getContext() {
        return ApplicationAdapter.getInstance().getApplicationContext();
    }
}
