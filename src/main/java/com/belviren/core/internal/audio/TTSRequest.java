package com.belviren.core.internal.audio;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Text to speak: the {@link TTSEngine} synthesizes it to a file, which the player then plays.
 */
public class TTSRequest extends AudioRequest {
    private final String text;
    private String filePath;

    protected TTSRequest(String text) {
        this.text = text;
    }

    public static TTSRequest getRequest(String text) {
        TTSRequest request = new TTSRequest(text);
        request.requestAudioFocus = true;
        return request;
    }

    public String getText() {
        return text;
    }

    @Override
    public boolean prepareForPlayback(Context context, AudioPlayer player) {
        filePath = TTSEngine.getInstance(context).getFilePathForTTSRequest(context, this);
        return filePath != null;
    }

    @Override
    public void setDataSource(Context context, MediaPlayer mediaPlayer, AudioPlayer player) throws Exception {
        mediaPlayer.setDataSource(filePath);
    }
}
