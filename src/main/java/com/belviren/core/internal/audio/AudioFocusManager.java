package com.belviren.core.internal.audio;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

import com.belviren.core.facade.audio.IAudioFocusManager;

/**
 * Holds the application's audio focus. Unless abandoning is set to happen in sync, the focus is given back a little
 * later, so that prompts played one after the other keep it in between.
 */
public class AudioFocusManager implements IAudioFocusManager {
    private static final int ABANDON_DELAY_MS = 500;
    private static AudioFocusManager instance;

    private final AudioManager audioManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AudioFocusRequest focusRequest;
    private Runnable taskOnFocus;
    private boolean abandonInSync;

    private final AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                runTaskOnFocus();
            }
        }
    };

    private final Runnable abandon = new Runnable() {
        @Override
        public void run() {
            abandonNow();
        }
    };

    protected AudioFocusManager(Context context) {
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public static synchronized AudioFocusManager getInstance(Context context) {
        if (instance == null) {
            instance = new AudioFocusManager(context);
        }
        return instance;
    }

    public synchronized void setAbandonInSync(boolean abandonInSync) {
        this.abandonInSync = abandonInSync;
    }

    @Override
    public void requestAudioFocus(int streamType, int audioFocusGainId) {
        request(streamType, audioFocusGainId);
    }

    /** Requests the focus and runs the task once it is granted, now or when a delayed grant comes. */
    public void setTaskOnGetAudioFocus(int streamType, int audioFocusGainId, Runnable task) {
        synchronized (this) {
            taskOnFocus = task;
        }
        int result = request(streamType, audioFocusGainId);
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    runTaskOnFocus();
                }
            });
        } else if (result == AudioManager.AUDIOFOCUS_REQUEST_FAILED) {
            synchronized (this) {
                taskOnFocus = null;
            }
        }
    }

    @Override
    public void abandonAudioFocus() {
        boolean now;
        synchronized (this) {
            now = abandonInSync;
        }
        handler.removeCallbacks(abandon);
        if (now) {
            abandonNow();
        } else {
            handler.postDelayed(abandon, ABANDON_DELAY_MS);
        }
    }

    private int request(int streamType, int audioFocusGainId) {
        handler.removeCallbacks(abandon);
        boolean call = streamType == AudioManager.STREAM_VOICE_CALL || streamType == 6; // 6: STREAM_BLUETOOTH_SCO
        AudioAttributes attributes = new AudioAttributes.Builder()
                .setUsage(call ? AudioAttributes.USAGE_VOICE_COMMUNICATION : AudioAttributes.USAGE_ASSISTANT)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build();
        AudioFocusRequest request = new AudioFocusRequest.Builder(audioFocusGainId).setAudioAttributes(attributes)
                .setAcceptsDelayedFocusGain(true).setOnAudioFocusChangeListener(focusListener, handler).build();
        AudioFocusRequest previous;
        synchronized (this) {
            previous = focusRequest;
            focusRequest = request;
        }
        if (previous != null) {
            audioManager.abandonAudioFocusRequest(previous);
        }
        return audioManager.requestAudioFocus(request);
    }

    private void abandonNow() {
        AudioFocusRequest request;
        synchronized (this) {
            request = focusRequest;
            focusRequest = null;
            taskOnFocus = null;
        }
        if (request != null) {
            audioManager.abandonAudioFocusRequest(request);
        }
    }

    private void runTaskOnFocus() {
        Runnable task;
        synchronized (this) {
            task = taskOnFocus;
            taskOnFocus = null;
        }
        if (task != null) {
            task.run();
        }
    }
}
