/*
 * Base for enum-like values identified by a string key; construction rejects blank keys, and
 * equality, hashing and printing use only the key.
 */
package com.belviren.core.internal.util;

/**
 * Enum-like value identified by a non-empty string key.
 */
abstract public class DynamicEnum {
    private final String KEY;

    public DynamicEnum(String key) {
        KEY = key;
        validate(key);
    }

    private void validate(String key) {
        if (StringUtils.isNullOrWhiteSpace(key)) {
            throw new IllegalArgumentException("Key should not be null or empty");
        }
    }

    public final String getKey() {
        return KEY;
    }

    @Override public boolean equals(Object obj) {
        // Instances of different subclasses with equal keys compare equal, since only DynamicEnum
        // is checked.
        return obj != null && obj instanceof DynamicEnum && ((DynamicEnum)obj).KEY.equals(KEY);
    }

    @Override public int hashCode() {
        return KEY.hashCode();
    }

    @Override public String toString() {
        return KEY;
    }
}
