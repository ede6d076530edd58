package com.samsung.wakeupsetting;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.view.TextureView;

import com.belviren.midas.R;

/**
 * The listening wave of the wake-up settings: a draw thread that shows the adapter's current audio as a row of
 * vertical lines around the centre of its TextureView (the listening-mode sibling of {@link Wave}).
 */
public class WaveListening {
    private static final int FRAME_MS = 50;

    private final TextureView mView;
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mBackground;
    private final int mLineSpan;
    private final int mPaddingLeft;
    private final int mPaddingRight;
    private final int mGuidelineHeight;
    private WaveListeningViewAdapter mAdapter;
    private Thread mThread;
    private volatile boolean mRunning;
    private volatile boolean mExit;
    private int mWidth;
    private int mHeight;

    public WaveListening(Context context, TextureView view, Handler responseHandler) {
        mView = view;
        Resources res = context.getResources();
        mBackground = res.getColor(R.color.inner_bg);
        int thickness = res.getDimensionPixelSize(R.dimen.line_thickness);
        mLineSpan = thickness + res.getDimensionPixelSize(R.dimen.line_gap);
        mPaddingLeft = res.getDimensionPixelSize(R.dimen.padding_left);
        mPaddingRight = res.getDimensionPixelSize(R.dimen.padding_right);
        mGuidelineHeight = res.getDimensionPixelSize(R.dimen.guideline_height);
        mLinePaint.setStrokeWidth(thickness);
        mLinePaint.setStrokeCap(Paint.Cap.ROUND);
        mLinePaint.setColor(res.getIntArray(R.array.training)[0]);
    }

    public void initialize() {
        mExit = false;
        mThread = new Thread(new Runnable() {
            public void run() {
                while (!mExit) {
                    if (mRunning) {
                        draw();
                    }
                    try {
                        Thread.sleep(FRAME_MS);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }, "WaveListening.DrawThread");
        mThread.start();
    }

    public void shutdown() {
        mExit = true;
        mRunning = false;
    }

    public void start() {
        mRunning = true;
    }

    public void stop() {
        mRunning = false;
    }

    public void setSize(int w, int h) {
        synchronized (mView) {
            mWidth = w;
            mHeight = h;
        }
    }

    public void setAdapter(WaveListeningViewAdapter adapter) {
        mAdapter = adapter;
    }

    /** Clears the wave; the next frames start from the adapter's fresh audio. */
    public void reset(boolean initial) {
        if (initial) {
            mRunning = false;
        }
    }

    private void draw() {
        Canvas canvas = mView.lockCanvas();
        if (canvas == null) {
            return;
        }
        try {
            synchronized (mView) {
                canvas.drawColor(mBackground);
                float[] audio = mAdapter != null ? mAdapter.getCurrentAudio() : null;
                int lines = Math.max(0, (mWidth - mPaddingLeft - mPaddingRight) / Math.max(1, mLineSpan));
                float centre = mHeight / 2f;
                for (int i = 0; i < lines; i++) {
                    float level = audio == null || audio.length == 0 ? 0 : Math.abs(audio[i * audio.length / lines]);
                    float half = Math.max(mGuidelineHeight / 2f, Math.min(1f, level) * centre);
                    float x = mPaddingLeft + i * mLineSpan;
                    canvas.drawLine(x, centre - half, x, centre + half, mLinePaint);
                }
            }
        } finally {
            mView.unlockCanvasAndPost(canvas);
        }
    }
}
