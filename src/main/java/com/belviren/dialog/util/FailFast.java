package com.belviren.dialog.util;

import com.belviren.common.log4j.VLogger;

/**
 * Marks a point that a well-formed dialog never reaches. The dialog goes on; the point is logged
 * with its stack so that the case can be found.
 */
public class FailFast
{
    private static final VLogger logger = VLogger.getLogger(FailFast.class);

    public static void failure()
    {
        logger.warn("fail-fast point reached", new IllegalStateException("unexpected dialog state"));
    }
}
