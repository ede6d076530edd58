package com.belviren.core.internal.dialogmanager;

/**
 * A dialog field id (the recognition context of a turn) with its endpointing silence, in centiseconds
 * (0 = the recognizer's default).
 */
public class DialogFieldID {
    private final String name;
    private final int silenceDuration;

    public DialogFieldID(String name, int silenceDuration) {
        this.name = name;
        this.silenceDuration = silenceDuration;
    }

    public static DialogFieldID buildFromString(String name) {
        return new DialogFieldID(name, 0);
    }

    public String getName() {
        return name;
    }

    public int getSilenceDuration() {
        return silenceDuration;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DialogFieldID && name.equals(((DialogFieldID) o).name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
