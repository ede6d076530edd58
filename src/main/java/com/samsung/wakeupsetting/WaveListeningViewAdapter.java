/*
 * Abstract audio source for WaveListeningView: subclasses supply a snapshot per trial and the
 * current audio, and clear their data on reset.
 */
package com.samsung.wakeupsetting;

import android.content.Context;

public abstract class WaveListeningViewAdapter{
    protected Context mContext;

    public static final int NUM_TRIALS = 1;

    public WaveListeningViewAdapter(Context context){
        mContext = context;
    }

    public abstract float[] getAudioSnapshot(int trial);

    public abstract float[] getCurrentAudio();

    public abstract void reset();
}
