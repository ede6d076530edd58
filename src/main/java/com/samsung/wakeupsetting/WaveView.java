/*
 * Shows enrollment and processing animations on a TextureView by turning a WaveViewAdapter's
 * progress into state requests on a Wave object. setAdapter registers the view as the adapter's
 * Callback, so training and processing events become NEXT, REDO or RESTART requests, while the
 * surface lifecycle starts, sizes and stops the Wave. Wave reports back through a ResponseHandler,
 * and onWaveResponse decodes each message into AnimationCompleteListener calls; on bit 1 it also
 * asks the adapter for the next enrollment. setAdapter must run before reset, and before any
 * response carrying bit 1 arrives, because both dereference mAdapter.
 */
package com.samsung.wakeupsetting;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.TextureView;
import android.view.View;

import java.lang.ref.WeakReference;

public class WaveView extends TextureView implements TextureView.SurfaceTextureListener, WaveViewAdapter.Callback {
    private static final String TAG = "WaveView";

    public interface AnimationCompleteListener {
        void onEnrollAnimationStarted();
        void onEnrollAnimationComplete(int trial);
        void onProcessingAnimationStarted();
        void onProcessingAnimationComplete();
    };

    private Wave mWave;
    private AnimationCompleteListener mListener;
    private WaveViewAdapter mAdapter;

    public WaveView(Context context){
        super(context);
        init();
    }

    public WaveView(Context context, AttributeSet attrs){
        super(context, attrs);
        init();
    }

    public WaveView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        init();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    // TextureView.SurfaceTextureListener implementation methods
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width,
                                          int height){
        mWave.start();
        mWave.setSize(width, height);
    }

    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width,
                                            int height){
    }

    /**
     * Returning true lets TextureView release the SurfaceTexture itself once the wave has been
     * stopped.
     */
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface){
        mWave.stop();
        return true;
    }

    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    // WaveViewAdapter.Callback implementation methods
    public void onTrainingStarted(int trial){
        mWave.changeState(Wave.Request.NEXT);
    }

    public void onTrainingComplete(int trial, WaveViewAdapter.Result result){
        // Training results are dropped unless the wave is in the TRAIN state; onProcessingComplete
        // below applies no such check.
        if (mWave.getCurrentState() != Wave.State.TRAIN){
            return;
        }

        // Each result maps to exactly one request: SUCCESS advances with NEXT, FAILED_RETRY asks
        // for REDO, and FAILED_RESTART asks for RESTART.
        switch (result){
            case SUCCESS: {
                mWave.changeState(Wave.Request.NEXT);
                break;
            }
            case FAILED_RETRY:{
                mWave.changeState(Wave.Request.REDO);
                break;
            }
            case FAILED_RESTART: {
                mWave.changeState(Wave.Request.RESTART);
                break;
            }
        }
    }

    public void onProcessingStarted(){
        mWave.changeState(Wave.Request.NEXT);
    }

    public void onProcessingComplete(WaveViewAdapter.Result result){
        switch (result){
            case SUCCESS: {
                mWave.changeState(Wave.Request.NEXT);
                break;
            }
            case FAILED_RETRY:{
                mWave.changeState(Wave.Request.REDO);
                break;
            }
            case FAILED_RESTART: {
                mWave.changeState(Wave.Request.RESTART);
                break;
            }
        }
    }


    public void initialize(){
        mWave.initialize();
    }

    public void shutdown(){
        mWave.shutdown();
    }

    public void setAdapter(WaveViewAdapter adapter){
        mAdapter = adapter;
        mWave.setAdapter(adapter);
        mAdapter.setCallback(this);
    }

    public void setAnimationCompleteListener(AnimationCompleteListener listener){
        mListener = listener;
    }

    public void start(){
        // START is requested only from NONE or RESULT_FAILURE, so calling start while an animation
        // is already running just makes the view visible without restarting it.
        if (mWave.getCurrentState() == Wave.State.NONE ||
            mWave.getCurrentState() == Wave.State.RESULT_FAILURE){
            mWave.changeState(Wave.Request.START);
        }

        setVisibility(View.VISIBLE);
    }

    public void reset(){
        mWave.reset(true);
        mAdapter.reset();
        setVisibility(View.INVISIBLE);
    }

    private void init(){
        mWave = new Wave(getContext(), this, new ResponseHandler(this));
        setSurfaceTextureListener(this);
    }

    // the response is a bit mask of the animation events reported by Wave
    private void onWaveResponse(Message m){
        int msgType = m.what;
        // arg1 carries a zero-based trial that is reported to the listener one-based, so arg1 0
        // becomes onEnrollAnimationComplete(1).
        int trial = m.arg1;
        Log.d(TAG, "onWaveResponse: " + msgType);
        if (mListener != null){
            // Bits are tested in the order 2, 8, 4, 1, so for msgType 3 the listener hears that
            // enrollment completed before it hears that the next one started.
            if ((msgType & 2) != 0){
                mListener.onEnrollAnimationComplete(trial+1);
            }

            if ((msgType & 8) != 0){
                mListener.onProcessingAnimationStarted();
            }

            if ((msgType & 4) != 0){
                mListener.onProcessingAnimationComplete();
            }

            if ((msgType & 1) != 0){
                mListener.onEnrollAnimationStarted();
            }
        }

        // Bit 1 advances the adapter even when no listener is set, so the enrollment sequence
        // continues whether or not anyone is listening.
        if ((msgType & 1) != 0){
            mAdapter.nextEnrollment();
        }
    }

    /**
     * Static, with a weak reference, so pending messages do not keep the view alive; messages that
     * arrive after the view has been collected are dropped.
     */
    static class ResponseHandler extends Handler {
        WeakReference<WaveView> viewRef;

        public ResponseHandler(WaveView view){
            viewRef = new WeakReference<WaveView>(view);
        }

        @Override
        public void handleMessage(Message m){
            WaveView view = viewRef.get();
            if (view != null){
                view.onWaveResponse(m);
            }
        }
    }
}
