/*
 * Audio task that plays a media file given by an integer resource id, optionally reporting to a
 * playback listener kept in the parent task's field.
 */
package com.belviren.core.internal.dialogmanager.tasks;

import com.belviren.core.internal.audio.AudioPlayerProxy;
import com.belviren.core.internal.audio.IAudioPlaybackService;
import com.belviren.core.internal.audio.MediaAudioRequest;

/**
 * This will play a media on the integer resource location.
 */

public class PlayMediaTask extends PlayAudioTask {

    private int mFileToPlayResid;

    public PlayMediaTask(int resId) {
        // Without a listener argument, the listener field is set to null.
        this(null, resId);
    }

    public PlayMediaTask(IAudioPlaybackService.AudioPlaybackListener audioPlaybackListener, int resId) {
        this.mAudioPlaybackListener = audioPlaybackListener;
        this.mFileToPlayResid = resId;
    }

    @Override
    public boolean isSystemTts() {
        return false;
    }

    @Override
    public void run() {
        playMedia();
    }


    private void playMedia() {
        // The request is built from the stored id, and this task is passed to the proxy along with
        // it.
        AudioPlayerProxy.play(MediaAudioRequest.getRequest(mFileToPlayResid), this);
    }
}
