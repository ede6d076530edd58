/*
 * Abstract base for the audio source behind WaveView: subclasses run trials on nextEnrollment,
 * report training and processing through the Callback given to setCallback, and expose audio
 * snapshots, the current trial and a State.
 */
package com.samsung.wakeupsetting;

import android.content.Context;

public abstract class WaveViewAdapter{
    public static enum Result{
        SUCCESS,
        FAILED_RETRY,
        FAILED_RESTART
    }

    public static enum State{
        INVALID,
        INIT,
        READY,
        RECORDING,
        PROCESSING,
        ERROR,
    };

    protected Context mContext;
    /**
     * Never assigned in this class, so getState returns null until a subclass sets it.
     */
    protected State mState;
    /**
     * Null until setCallback runs; WaveView sets it from its own setAdapter.
     */
    protected Callback mCb;

    public static final int NUM_TRIALS = 4;

    public interface Callback {
        void onTrainingStarted(int trial);
        void onTrainingComplete(int trial, Result result);
        void onProcessingStarted();
        void onProcessingComplete(Result result);
    };

    public WaveViewAdapter(Context context){
        mContext = context;
    }

    public void setCallback(Callback cb){
        mCb = cb;
    }

    public abstract void nextEnrollment();

    public abstract float[] getAudioSnapshot(int trial);

    // get a snapshot of the most recent audio sample
    public abstract float[] getCurrentAudio();

    public abstract void reset();

    public abstract int getCurrentTrial();

    public State getState(){
        return mState;
    }
}
