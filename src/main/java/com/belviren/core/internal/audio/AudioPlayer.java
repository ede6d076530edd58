package com.belviren.core.internal.audio;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Plays one {@link AudioRequest} at a time through a MediaPlayer: the request is prepared on a worker thread, played
 * with the audio focus when it asks for it, and its listener hears how it ended. A new request cancels the current one.
 */
public class AudioPlayer implements IAudioPlaybackService {
    private static final String TAG = AudioPlayer.class.getSimpleName();
    private static AudioPlayer instance;

    private final Context context;
    /**
     * One worker, so preparations run one at a time in the order play was called; a slow prepare
     * delays the next request's start.
     */
    private final ExecutorService preparer = Executors.newSingleThreadExecutor();
    private Playback current;

    private static final class Playback {
        final AudioRequest request;
        final AudioPlaybackListener listener;
        MediaPlayer mediaPlayer;
        /**
         * Guarded by the player's monitor and set by the first end(), so the listener hears
         * exactly one outcome.
         */
        boolean ended;

        Playback(AudioRequest request, AudioPlaybackListener listener) {
            this.request = request;
            this.listener = listener;
        }
    }

    private enum Outcome { PLAYED, CANCELLED, FAILED }

    protected AudioPlayer(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AudioPlayer getInstance(Context context) {
        if (instance == null) {
            instance = new AudioPlayer(context);
        }
        return instance;
    }

    @Override
    public void play(AudioRequest request, AudioPlaybackListener listener) {
        final Playback playback = new Playback(request, listener);
        Playback previous;
        // The swap happens under the lock, but the previous playback is ended outside it, so its
        // listener is not called while the monitor is held.
        synchronized (this) {
            previous = current;
            current = playback;
        }
        if (previous != null) {
            end(previous, Outcome.CANCELLED);
        }
        preparer.execute(new Runnable() {
            @Override
            public void run() {
                start(playback);
            }
        });
    }

    @Override
    public void stop(AudioPlaybackListener listener) {
        Playback playback;
        synchronized (this) {
            playback = current != null && current.listener == listener ? current : null;
        }
        if (playback != null) {
            end(playback, Outcome.CANCELLED);
        }
    }

    private void start(final Playback playback) {
        MediaPlayer mp = null;
        try {
            // A request replaced before its turn on the worker was already ended as cancelled, so
            // this end() is a no-op and its listener does not also hear a failure.
            if (!isCurrent(playback) || !playback.request.prepareForPlayback(context, this)) {
                end(playback, Outcome.FAILED);
                return;
            }
            mp = new MediaPlayer();
            mp.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_ASSISTANT)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build());
            playback.request.setDataSource(context, mp, this);
            mp.prepare();
        } catch (Exception e) {
            Log.w(TAG, "cannot play " + playback.request + ": " + e);
            if (mp != null) {
                mp.release();
            }
            end(playback, Outcome.FAILED);
            return;
        }
        synchronized (this) {
            // Cancelled while preparing: end() found no player to release, so this one is released
            // here and never started.
            if (current != playback) {
                mp.release();
                return; // cancelled while it was prepared
            }
            // Focus is requested in the same locked block that publishes the player, so end()
            // abandons focus exactly when it finds a player.
            if (playback.request.requestAudioFocus) {
                AudioFocusManager.getInstance(context).requestAudioFocus(AudioManager.STREAM_MUSIC,
                        AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
            }
            playback.mediaPlayer = mp;
        }
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                end(playback, Outcome.PLAYED);
            }
        });
        mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer player, int what, int extra) {
                end(playback, Outcome.FAILED);
                // Returning true marks the error as handled, so the completion listener is not
                // called as well.
                return true;
            }
        });
        if (playback.listener != null) {
            playback.listener.onRequestWillPlay(playback.request);
        }
        // The listener ran outside the lock. A stop or a new request in that time cleared
        // mediaPlayer, and this check keeps a released player from starting.
        synchronized (this) {
            if (playback.mediaPlayer == mp) {
                mp.start();
            }
        }
    }

    private synchronized boolean isCurrent(Playback playback) {
        return current == playback;
    }

    /** Ends the playback once: releases its player and focus, and tells its listener. */
    private void end(Playback playback, Outcome outcome) {
        MediaPlayer mp;
        synchronized (this) {
            if (playback.ended) {
                return;
            }
            playback.ended = true;
            if (current == playback) {
                current = null;
            }
            mp = playback.mediaPlayer;
            playback.mediaPlayer = null;
        }
        if (mp != null) {
            mp.release();
            if (playback.request.requestAudioFocus) {
                AudioFocusManager.getInstance(context).abandonAudioFocus();
            }
        }
        if (playback.listener != null) {
            switch (outcome) {
                case PLAYED:
                    playback.listener.onRequestDidPlay(playback.request);
                    break;
                case CANCELLED:
                    playback.listener.onRequestCancelled(playback.request);
                    break;
                default:
                    playback.listener.onRequestFailed(playback.request);
                    break;
            }
        }
    }
}
