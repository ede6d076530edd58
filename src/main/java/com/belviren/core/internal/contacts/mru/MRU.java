package com.belviren.core.internal.contacts.mru;

import com.belviren.core.internal.contacts.ContactType;

import java.util.EnumMap;
import java.util.Map;

/**
 * Most recently used contacts and addresses per action type; a used entry counts towards
 * the ranking of later lookups. Nothing records uses yet, so all counts are 0.
 */
public class MRU {
    private static MRU sInstance;

    private final Map<ContactType, Map<String, Integer>> mCounts = new EnumMap<ContactType, Map<String, Integer>>(ContactType.class);

    public static synchronized MRU getMRU() {
        if (sInstance == null) {
            sInstance = new MRU();
        }
        return sInstance;
    }

    /**
     * @return how often the entry was used, relative to the most used entry of the type (0..1)
     */
    public synchronized float getNormalizedCount(ContactType type, String key) {
        Map<String, Integer> counts = mCounts.get(type);
        if (counts == null || key == null || !counts.containsKey(key)) {
            return 0f;
        }
        int max = 1;
        for (int count : counts.values()) {
            max = Math.max(max, count);
        }
        return counts.get(key) / (float) max;
    }
}
