/*
 * Groups the string keys used in memo dialog handling into nested constant holders: action names
 * for saving and for finding the latest memo, field names, and error codes.
 */
package com.belviren.core.internal.dialogmanager.features;

public interface MemoFeatures {
    public interface Action {
        public static final String SAVE = "memo.save";
        public static final String FIND_MOST_RECENT = "memo.findmostrecent";
    }

    public interface Field {
        public static final String TITLE = "memo.title";
        public static final String ID = "memo.id";
        public static final String BODY = "memo.body";
    }

    public interface Error {
        public static final String ERROR = "memo.error";
        public static final String MISSING = "memo.missing";
    }
}
