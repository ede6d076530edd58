/*
 * Hosts a WaveListening animation on a TextureView, whose surface lifecycle drives it: when the
 * surface becomes available the wave is started and given its size, and when the surface is
 * destroyed the wave is stopped. The view builds the WaveListening with itself and a
 * ResponseHandler, so messages posted back land in onWaveResponse, which only logs their type.
 * Callers attach a WaveListeningViewAdapter through setAdapter, show the view with start, and call
 * reset to clear both the wave and the adapter and hide the view.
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

public class WaveListeningView extends TextureView implements TextureView.SurfaceTextureListener{
    private static final String TAG = "WaveListeningView";
    private WaveListening mWave;
    private WaveListeningViewAdapter mAdapter;

    public WaveListeningView(Context context){
        super(context);
        init();
    }

    public WaveListeningView(Context context, AttributeSet attrs){
        super(context, attrs);
        init();
    }

    public WaveListeningView(Context context, AttributeSet attrs, int defStyle){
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
     * Returning true tells TextureView to release the SurfaceTexture itself after this callback,
     * so nothing may draw to it once the wave has stopped.
     */
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface){
        mWave.stop();
        return true;
    }

    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }


    public void initialize(){
        mWave.initialize();
    }

    public void shutdown(){
        mWave.shutdown();
    }

    public void setAdapter(WaveListeningViewAdapter adapter){
        mAdapter = adapter;
        mWave.setAdapter(adapter);
    }

    public void start(){
        setVisibility(View.VISIBLE);
    }

    /**
     * setAdapter must have run first because mAdapter is dereferenced here; the view stays
     * invisible until start is called again.
     */
    public void reset(){
        mWave.reset(true);
        mAdapter.reset();
        setVisibility(View.INVISIBLE);
    }

    private void init(){
        mWave = new WaveListening(getContext(), this, new ResponseHandler(this));
        setSurfaceTextureListener(this);
    }

    private void onWaveResponse(Message m){
        int msgType = m.what;
        Log.d(TAG, "onWaveResponse: " + msgType);
    }

    /**
     * Static, with a weak reference, so queued messages do not keep the view alive; messages that
     * arrive after the view has been collected are dropped.
     */
    static class ResponseHandler extends Handler {
        WeakReference<WaveListeningView> viewRef;

        public ResponseHandler(WaveListeningView view){
            viewRef = new WeakReference<WaveListeningView>(view);
        }

        @Override
        public void handleMessage(Message m){
            WaveListeningView view = viewRef.get();
            if (view != null){
                view.onWaveResponse(m);
            }
        }
    }
}
