/*
 * An audio request with nothing to play: preparation reports success at once, and setting the data
 * source leaves the media player untouched.
 */
package com.belviren.core.internal.audio;

import android.content.Context;
import android.media.MediaPlayer;

public class NullAudioRequest extends AudioRequest {
    protected NullAudioRequest() {}

    public static NullAudioRequest getRequest() {
        return new NullAudioRequest();
    }
    
    @Override
    public boolean prepareForPlayback(Context context, AudioPlayer player) {
        return true;
    }

    @Override
    public void setDataSource(Context context, MediaPlayer player, AudioPlayer audioPlayer) {

    }
}
