package com.belviren.core.internal.audio;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Something for the {@link AudioPlayer} to play: it prepares its audio, then hands the MediaPlayer its source.
 */
public abstract class AudioRequest {
    /** Whether the player holds the audio focus while the request plays. */
    public boolean requestAudioFocus;
    protected int flags;

    public void setFlag(int flag) {
        flags |= flag;
    }

    /** Gets the audio ready (off the main thread); false when there is nothing to play. */
    public abstract boolean prepareForPlayback(Context context, AudioPlayer player);

    public abstract void setDataSource(Context context, MediaPlayer mediaPlayer, AudioPlayer player) throws Exception;
}
