package com.belviren.core.internal.util;

import android.os.Environment;
import android.os.StatFs;

/**
 * Free storage of the device.
 */
public final class CheckPhoneResourceUtil {
    private static final CheckPhoneResourceUtil INSTANCE = new CheckPhoneResourceUtil();

    private CheckPhoneResourceUtil() {
    }

    public static CheckPhoneResourceUtil getInstance() {
        return INSTANCE;
    }

    /** Space left on the shared (external) storage, in MB; 0 when it is not mounted. */
    public long getExternalAvailableSpaceInMB() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return 0;
        }
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return stat.getAvailableBytes() / (1024 * 1024);
    }
}
