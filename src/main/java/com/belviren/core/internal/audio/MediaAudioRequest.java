package com.belviren.core.internal.audio;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

/**
 * Request audio output from a media file (wav, mp3, etc.)
 *
 */

public class MediaAudioRequest extends AudioRequest {
    
    protected int mFileToPlayResid;
    
    protected MediaAudioRequest(int fileToPlayResid) {
        this.mFileToPlayResid = fileToPlayResid;
    }
    
    public static MediaAudioRequest getRequest(int fileToPlayResid) {
        MediaAudioRequest req = new MediaAudioRequest(fileToPlayResid);
        
        // BEGIN --- audio output settings
        req.requestAudioFocus = true;
        // END --- audio output settings

        return req;
      }

    @Override
    public boolean prepareForPlayback(Context context, AudioPlayer player) {
        return true;
    }

    /**
     * Set up the data source (used by MediaPlayer.setDataSource() to handle loading Android resource)
     * via AssetFileDescriptor.
     */
    @Override
    public void setDataSource(Context context, MediaPlayer mediaPlayer, AudioPlayer player) throws Exception {
        AssetFileDescriptor fd = null;
        
        try {
            fd = context.getResources().openRawResourceFd(mFileToPlayResid);
            mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getDeclaredLength());               
        } finally {
            try {
                if (fd != null)
                    fd.close();
            } catch (Exception e) {
            }
        }
    }
    
}
