package com.belviren.core.internal.audio;

import com.belviren.core.internal.util.ApplicationAdapter;

/**
 * Static front of the application's {@link AudioPlayer}.
 */
public final class AudioPlayerProxy {
    private AudioPlayerProxy() {
    }

    private static AudioPlayer player() {
        return AudioPlayer.getInstance(ApplicationAdapter.getInstance().getApplicationContext());
    }

    public static void play(AudioRequest request, IAudioPlaybackService.AudioPlaybackListener listener) {
        player().play(request, listener);
    }

    public static void stop(IAudioPlaybackService.AudioPlaybackListener listener) {
        player().stop(listener);
    }
}
