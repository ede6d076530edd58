package com.belviren.core.internal.dialogmanager.tasks;

import com.belviren.core.internal.audio.AudioPlayerProxy;
import com.belviren.core.internal.audio.IAudioPlaybackService;
import com.belviren.core.internal.audio.TTSRequest;

/**
 * Speaks a text with the local TTS engine.
 */
public class TTSTask extends PlayAudioTask {
    private final String text;

    public TTSTask(String text, IAudioPlaybackService.AudioPlaybackListener audioPlaybackListener) {
        this.text = text;
        this.mAudioPlaybackListener = audioPlaybackListener;
    }

    @Override
    public boolean isSystemTts() {
        return true;
    }

    @Override
    public void run() {
        AudioPlayerProxy.play(TTSRequest.getRequest(text), this);
    }
}
