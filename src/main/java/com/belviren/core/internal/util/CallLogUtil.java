package com.belviren.core.internal.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.CallLog;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Call log lookups for contact matching.
 */
public final class CallLogUtil {
    private static final String TAG = CallLogUtil.class.getSimpleName();

    private CallLogUtil() {
    }

    /**
     * For each name, the names cached in the call log that contain it (spaces ignored),
     * most recent call first.
     */
    public static Map<String, List<String>> findSimilarNameFromCallLog(Context context, List<String> names) {
        Map<String, List<String>> result = new HashMap<String, List<String>>();
        Set<String> callLogNames = new LinkedHashSet<String>();
        Cursor c = null;
        try {
            c = context.getContentResolver().query(CallLog.Calls.CONTENT_URI, new String[] { CallLog.Calls.CACHED_NAME },
                    CallLog.Calls.CACHED_NAME + " IS NOT NULL", null, CallLog.Calls.DATE + " DESC");
            while (c != null && c.moveToNext()) {
                callLogNames.add(c.getString(0));
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "call log query failed: " + e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        for (String name : names) {
            List<String> similar = new ArrayList<String>();
            String query = name.replaceAll("\\s+", "");
            for (String callLogName : callLogNames) {
                if (!query.isEmpty() && callLogName.replaceAll("\\s+", "").contains(query)) {
                    similar.add(callLogName);
                }
            }
            result.put(name, similar);
        }
        return result;
    }
}
