package com.samsung.android.voicerecognition;

public interface WakeupAudioListener {

	/**
     * Called when more sounds have been buffered, or with a non-zero {@code error} when an error occurred.
     * The parameter {@code length} indicates the number of samples (shorts) filled into the {@code buffer}.
     * 
     * @param error zero on success, otherwise an error code
     * @param buffer a buffer containing additional buffered sounds, or null on error
     * @param length the number of samples (shorts) buffered
     */
    public void onReceiveData( int error, short[] buffer, int length, int speech_type );
    
    public void onRMSChanged( int rms_db );
    
}
