package com.belviren.core.internal.util;

import android.content.Intent;
import android.net.Uri;
import android.telecom.TelecomManager;
import android.telecom.VideoProfile;

/**
 * Intents that place a call.
 */
public final class DialUtil {
    private DialUtil() {
    }

    public static Intent getDialIntent(String address, boolean bluetooth) {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", address, null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static Intent getVideoDialIntent(String address) {
        Intent intent = getDialIntent(address, false);
        intent.putExtra(TelecomManager.EXTRA_START_CALL_WITH_VIDEO_STATE, VideoProfile.STATE_BIDIRECTIONAL);
        return intent;
    }
}
