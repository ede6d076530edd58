/*
 * Base for queued utterances. The Type set at construction tells callers which subclass to cast
 * to.
 */
package com.belviren.core.internal.debug.actions;

public abstract class Utt {
    private Type type;

    public static enum Type {AUDIO_FILE, TEXT_UTT}

    public Utt(Type type) {
        this.type = type;
    }

    public Type getType() {
        return this.type;
    }
}
