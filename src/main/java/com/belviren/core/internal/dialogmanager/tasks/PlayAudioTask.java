package com.belviren.core.internal.dialogmanager.tasks;

import com.belviren.core.internal.audio.AudioPlayerProxy;
import com.belviren.core.internal.audio.AudioRequest;
import com.belviren.core.internal.audio.IAudioPlaybackService;

/**
 * A task that plays one audio request; it is finished when the playback ends, fails or is cancelled, and the
 * caller's listener hears the same events. Aborting the task stops its playback.
 */
public abstract class PlayAudioTask extends PausableTask implements IAudioPlaybackService.AudioPlaybackListener {
    protected IAudioPlaybackService.AudioPlaybackListener mAudioPlaybackListener;
    /** True for speech from the local (system) TTS engine, false for tones and media. */
    public abstract boolean isSystemTts();

    @Override
    public void onRequestWillPlay(AudioRequest request) {
        if (mAudioPlaybackListener != null) {
            mAudioPlaybackListener.onRequestWillPlay(request);
        }
    }

    @Override
    public void onRequestDidPlay(AudioRequest request) {
        if (mAudioPlaybackListener != null) {
            mAudioPlaybackListener.onRequestDidPlay(request);
        }
        notifyFinished();
    }

    @Override
    public void onRequestCancelled(AudioRequest request) {
        if (mAudioPlaybackListener != null) {
            mAudioPlaybackListener.onRequestCancelled(request);
        }
        notifyFinished();
    }

    @Override
    public void onRequestFailed(AudioRequest request) {
        if (mAudioPlaybackListener != null) {
            mAudioPlaybackListener.onRequestFailed(request);
        }
        notifyFinished();
    }

    @Override
    protected void onAborted() {
        AudioPlayerProxy.stop(this);
    }
}
