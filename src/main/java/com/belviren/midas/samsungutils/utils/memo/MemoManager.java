package com.belviren.midas.samsungutils.utils.memo;

import com.belviren.core.internal.memo.IMemoUtil;

/**
 * Hands out the memo application's access for this device: the Samsung memo (KMemoUtil).
 */
public final class MemoManager {
    private MemoManager() {
    }

    public static IMemoUtil getMemoUtil() {
        return KMemoUtil.getInstance();
    }
}
