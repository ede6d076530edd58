/*
 * Shows a listening indicator made of four nested, translucent outlines, each animated by its own
 * CocktailCueRoundRect. init builds the outlines from fixed coordinates given for a base density
 * of 3 and scales them to the device. It then sizes the view to the largest outline. update,
 * rotate and restart pass the same call to every outline. onDraw draws the outlines from the
 * outermost to the innermost and then asks for another frame. For the tutorial, a Timer ticks a
 * counter and posts to a Handler, which feeds a high level for the first ticks and a zero level
 * afterwards, and notifies the tutorial widget on the last tick.
 */
package com.belviren.midas.gui.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.samsung.svoicetutorial.fork.SVoiceTutorialWidget;
import com.belviren.midas.settings.MidasSettings;

import java.util.Timer;
import java.util.TimerTask;

public class CocktailListeningView extends View {
    /**
     * The coordinates below are for a display density of 3, so mDensityRatio is 1 there; at
     * density 2 it is 2 / 3 ≈ 0.667.
     */
    private static final float BASE_DENSITY = 3f;
    CocktailCueRoundRect mCueRect0, mCueRect1, mCueRect2, mCueRect3;

    private Paint mPaint;

    private Path mPath;

    Context mContext;


    int mWidth;
    int mHeight;
    private float mDensityRatio;

    private Timer timer;
    private MyTimerTask myTimerTask;

    /**
     * Doubles every phase length, so a 16-step phase lasts 32 drawn frames.
     */
    int frameMultiplier = 2;

    // Listening outline points at base density
    // rect4 (unused)
    float mRect4Points[][] = {
            {211.5f, 96.5f},
            {423.6f, 96.5f},
            {519.6f, 192.5f},
            {423.6f, 288.5f},
            {211.5f, 288.5f},
            {115.4f, 192.5f},
            {211.5f, 96.5f}
    };


    // rect3 (white alpha 153)
    float mRect3Points[][] = {
            {427.5f, 312.0f},
            {207.5f, 312.0f},
            {88.0f, 192.5f},
            {207.5f, 73.0f},
            {427.5f, 73.0f},
            {547.0f, 192.5f},
            {427.5f, 312.0f}
    };

    // rect2 (white alpha 102)
    float mRect2Points[][] = {
            {577.5f, 192.5f},
            {437.5f, 47.5f},
            {197.5f, 47.5f},
            {57.5f, 192.5f},
            {197.5f, 337.5f},
            {437.5f, 337.5f},
            {577.5f, 192.5f}
    };

    // rect1 (white alpha 76)
    float mRect1Points[][] = {
            {440.0f, 360.0f},
            {195.0f, 360.0f},
            {27.5f, 192.5f},
            {195.0f, 25.0f},
            {440.0f, 25.0f},
            {607.5f, 192.5f},
            {440.0f, 360.0f}
    };

    // rect0 (white alpha 51)
    float mRect0Points[][] = {
            {446.4f, 385.0f},
            {188.6f, 385.0f},
            {0.0f, 192.5f},
            {188.6f, 0.0f},
            {446.4f, 0.0f},
            {635.1f, 192.5f},
            {446.4f, 385.0f}
    };

    // Anchors for Rect4
    float mRect4Anchors1[][] = {
            {423.6f, 96.5f},
            {476.6f, 96.5f},
            {519.6f, 245.5f},
            {211.5f, 288.5f},
            {158.4f, 288.5f},
            {115.4f, 139.5f}
    };

    float mRect4Anchors2[][] = {
            {423.6f, 96.5f},
            {519.6f, 139.5f},
            {476.6f, 288.5f},
            {211.5f, 288.5f},
            {115.4f, 245.5f},
            {158.4f, 96.5f}
    };

    // Anchors for Rect3
    float mRect3Anchors1[][] = {
            {207.5f, 312.0f},
            {141.5f, 312.0f},
            {88.0f, 126.5f},
            {427.5f, 73.0f},
            {493.5f, 73.0f},
            {547.0f, 263.9f}
    };

    /**
     * Like every anchor array here, this one has six entries, one control point per cubic segment
     * of a seven-point outline whose first and last points coincide.
     */
    float mRect3Anchors2[][] = {
            {207.5f, 312.0f},
            {88.0f, 259.4f},
            {141.5f, 73.0f},
            {427.5f, 73.0f},
            {547.0f, 126.5f},
            {493.5f, 312.0f}
    };

    // Anchors for Rect2
    float mRect2Anchors1[][] = {
            {577.5f, 115.2f},
            {197.5f, 47.5f},
            {120.2f, 47.5f},
            {57.5f, 270.5f},
            {197.5f, 337.5f},
            {517.2f, 337.5f}
    };

    float mRect2Anchors2[][] = {
            {514.9f, 47.5f},
            {197.5f, 47.5f},
            {57.5f, 118.5f},
            {120.2f, 337.5f},
            {377.5f, 337.5f},
            {577.5f, 269.5f}
    };

    // Anchors for Rect1
    float mRect1Anchors1[][] = {
            {195.0f, 360.0f},
            {101.9f, 360.0f},
            {27.5f, 100.0f},
            {440.0f, 25.0f},
            {532.5f, 25.0f},
            {607.5f, 288.5f}
    };

    float mRect1Anchors2[][] = {
            {195.0f, 360.0f},
            {27.5f, 296.1f},
            {102.5f, 25.0f},
            {440.0f, 25.0f},
            {607.5f, 100.0f},
            {534.4f, 360.0f}
    };

    // Anchors for Rect0
    float mRect0Anchors1[][] = {
            {188.6f, 385.0f},
            {84.5f, 385.0f},
            {0.0f, 91.5f},
            {446.4f, 0.0f},
            {550.6f, 0.0f},
            {635.1f, 296.5f}
    };

    /**
     * All these arrays are shifted and scaled in place when init creates the outlines, so after
     * init they hold device coordinates, not the values written here.
     */
    float mRect0Anchors2[][] = {
            {188.6f, 385.0f},
            {0.0f, 302.5f},
            {84.5f, 0.0f},
            {446.4f, 0.0f},
            {635.1f, 89.5f},
            {550.6f, 385.0f}
    };


    /**
     * Tutorial tick count; the Timer thread raises it and mRmsHandler reads it.
     */
    private int mCount = 0;
    /**
     * A Handler made without a Looper argument runs on the Looper of the thread that creates the
     * view, so level changes reach the outlines on that thread rather than on the Timer thread.
     */
    private Handler mRmsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Ticks 1 to 8 hold the level at 88, which drives every outline to the end of its
            // first phase, and turn the drawing 90 degrees about (247, 84). Ticks 9 to 13 set
            // level 0, so the outlines step back down.
            if (mCount <= 8) {
                 update(88);
                 rotate(90, 247, 84);    // start
            } else {
                update(0);
                // The timer's last tick is 13, so the tutorial widget's handler gets message 8
                // once, 100 ms later.
                if (mCount == 13 && SVoiceTutorialWidget.mHandler != null) {
                    SVoiceTutorialWidget.mHandler.sendEmptyMessageDelayed(8, 100);
                }
            }

        }
    };

    public CocktailListeningView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public CocktailListeningView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CocktailListeningView(Context context) {
        this(context, null);
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(20f);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeCap(Paint.Cap.ROUND);

        mPath = new Path();

        mDensityRatio = getResources().getDisplayMetrics().density / BASE_DENSITY;

        // On the tablet layout every outline is enlarged by a further fixed factor, and further
        // down the white tints are replaced by opaque colors.
        if(MidasSettings.isKitkatTabletGUI()){
            mDensityRatio *= 1.1703703f;
        }

        // At level 88 an outline grows from its index-0 scales toward index 1; here x goes from
        // 0.41 to 1.0 of the full width.
        float[] xscalesMM = {0.41f, 1.0f, 0.31f};
        float[] yscalesMM = {0.25f, 0.75f, 0.25f};

        int[] frames;
        // First-phase lengths are 32, 30, 28 and 26 steps for the four outlines, so the inner ones
        // reach their end step first.
        frames = new int[]{frameMultiplier * 16, frameMultiplier * 14};

        // The left and top passed to each outline are its smallest x and y, so its shifted points
        // start at zero; rect0 already starts there.
        mCueRect0 = new CocktailCueRoundRect(mRect0Points, mRect0Anchors1, mRect0Anchors2,
                0, 0, xscalesMM, yscalesMM, Color.argb(51, 255, 255, 255),
                mPath, mPaint, frames, 0, 180.0f, mDensityRatio);

        xscalesMM = new float[]{0.57f, 1.0f, 0.35f};
        yscalesMM = new float[]{0.25f, 0.75f, 0.25f};

        frames = new int[]{frameMultiplier * 15, frameMultiplier * 14};
        mCueRect1 = new CocktailCueRoundRect(mRect1Points, mRect1Anchors1, mRect1Anchors2,
                27.5f, 25.0f, xscalesMM, yscalesMM, Color.argb(76, 255, 255, 255), mPath, mPaint, frames, 0, 180.0f, mDensityRatio);

        xscalesMM = new float[]{0.57f, 1.0f, 0.42f};
        yscalesMM = new float[]{0.25f, 0.75f, 0.25f};

        frames = new int[]{frameMultiplier * 14, frameMultiplier * 14};
        mCueRect2 = new CocktailCueRoundRect(mRect2Points, mRect2Anchors1, mRect2Anchors2,
                57.5f, 47.5f, xscalesMM, yscalesMM, Color.argb(102, 255, 255, 255), mPath, mPaint, frames, 0, 180.0f, mDensityRatio);

        xscalesMM = new float[]{0.5f, 1.0f, 0.5f};
        yscalesMM = new float[]{0.25f, 0.75f, 0.25f};

        frames = new int[]{frameMultiplier * 13, frameMultiplier * 13};
        mCueRect3 = new CocktailCueRoundRect(mRect3Points, mRect3Anchors1, mRect3Anchors2,
                88.0f, 73.0f, xscalesMM, yscalesMM, Color.argb(153, 255, 255, 255), mPath, mPaint, frames, 0, 180.0f, mDensityRatio);

        if(MidasSettings.isKitkatTabletGUI()){
            mCueRect0.setColor(Color.argb(255, 26, 54, 63));
            mCueRect1.setColor(Color.argb(255, 49, 74, 83));
            mCueRect2.setColor(Color.argb(255, 90, 110, 117));
            mCueRect3.setColor(Color.argb(255, 123, 139, 145));
        }

        // Must run after all four outlines exist, because it reads each one's size.
        setDimension();

    }



    /**
     * Each outline scales the level against its own phase length, so the same level gives each one
     * a different target.
     */
    public void update(int currentRms) {
        if (mCueRect0 != null) {
            mCueRect0.update(currentRms);
        }
        if (mCueRect1 != null) {
            mCueRect1.update(currentRms);
        }
        if (mCueRect2 != null) {
            mCueRect2.update(currentRms);
        }
        if (mCueRect3 != null) {
            mCueRect3.update(currentRms);
        }
    }

    public void rotate(float degree, float x_loc, float y_loc) {
        if (mCueRect0 != null) {
            mCueRect0.rotate(degree, x_loc, y_loc);
        }
        if (mCueRect1 != null) {
            mCueRect1.rotate(degree, x_loc, y_loc);
        }
        if (mCueRect2 != null) {
            mCueRect2.rotate(degree, x_loc, y_loc);
        }
        if (mCueRect3 != null) {
            mCueRect3.rotate(degree, x_loc, y_loc);
        }
    }

    /**
     * Only mCueRect0 is checked because init creates all four together.
     */
    public void restart() {
        if (mCueRect0 != null) {
            mCueRect0.restart();
            mCueRect1.restart();
            mCueRect2.restart();
            mCueRect3.restart();
        }
    }


    /**
     * The outermost, faintest outline is drawn first so the brighter inner ones paint over it. The
     * invalidate call at the end requests the next frame, so the view redraws continuously, and
     * these redraws are what advance each outline's step.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (mCueRect0 != null) {
            mCueRect0.draw(canvas);
        }
        if (mCueRect1 != null) {
            mCueRect1.draw(canvas);
        }
        if (mCueRect2 != null) {
            mCueRect2.draw(canvas);
        }
        if (mCueRect3 != null) {
            mCueRect3.draw(canvas);
        }

        invalidate();
    }

    /**
     * Ignores the parent's measure specs and always reports the largest outline's size, 635 × 385
     * at density 3.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(mWidth, mHeight);
    }

    private void setDimension() {
        float currentWidth = 0, currentHeight = 0;
        if (mCueRect0.getWidth() > currentWidth)
            currentWidth = mCueRect0.getWidth();
        if (mCueRect1.getWidth() > currentWidth)
            currentWidth = mCueRect1.getWidth();
        if (mCueRect2.getWidth() > currentWidth)
            currentWidth = mCueRect2.getWidth();
        if (mCueRect3.getWidth() > currentWidth)
            currentWidth = mCueRect3.getWidth();

        if (mCueRect0.getHeight() > currentHeight)
            currentHeight = mCueRect0.getHeight();
        if (mCueRect1.getHeight() > currentHeight)
            currentHeight = mCueRect1.getHeight();
        if (mCueRect2.getHeight() > currentHeight)
            currentHeight = mCueRect2.getHeight();
        if (mCueRect3.getHeight() > currentHeight)
            currentHeight = mCueRect3.getHeight();

        // Truncation drops the fractional part, e.g. 635.1 becomes 635.
        mWidth = (int) currentWidth;
        mHeight = (int) currentHeight;
    }

    /**
     * The cast needs FrameLayout.LayoutParams, which come from a FrameLayout parent, or it throws
     * ClassCastException. The margin is in raw pixels, not scaled by density.
     */
    public void setItsPosition(){
        FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) this.getLayoutParams();
        param.bottomMargin = -100;
        this.setLayoutParams(param);
    }

    /**
     * The first tick comes after 400 ms and the rest every 130 ms, so the 13 ticks span about 1.96
     * s. Each call resets the count and creates a new Timer.
     */
    public void initListeningAnimForTutorial() {
        mCount = 0;
        timer = new Timer();
        myTimerTask = new MyTimerTask();
        timer.schedule(myTimerTask, 400, 130);
    }

    /**
     * Does nothing if the tutorial animation was never started.
     */
    public void cancelTimer() {
        if(timer != null)
            timer.cancel();
    }


    class MyTimerTask extends TimerTask {

        @Override
        public void run() {

            // The run that reaches 13 cancels the timer but still posts its message, so the
            // handler receives 13 messages in all.
            mCount = mCount + 1;

            if (mCount >= 13) {
                timer.cancel();
            }

            mRmsHandler.sendEmptyMessage(0);
        }
    }


}
