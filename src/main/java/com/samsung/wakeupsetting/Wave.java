/*
 * Draws a four-trial recording animation onto a TextureView from a dedicated draw thread. The
 * animation shows sample bars from adapter snapshots and live audio, colored progress circles, and
 * a processing and result phase. Callers send Requests to changeState, which only writes the
 * "next" state fields while holding the mView lock. Each frame, the DrawThread copies those fields
 * into the current ones, starts animations on state entry, advances them by real elapsed time and
 * paints four layers. Finished animations feed INTERNAL_NEXT back into changeState, and notifyView
 * posts progress codes to the response handler. Callers construct, call initialize() to start the
 * thread, then setSize and setAdapter, then start(), and finally stop() or shutdown().
 */
package com.samsung.wakeupsetting;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.TextureView;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.belviren.midas.R;

import java.util.Random;

public class Wave {
    private static final String TAG = "Wave";

    // Extra samples at beginning and end of snapshot
    public static final int EXTRA_DOTS = 1;
    /**
     * Used only in TRAIN_COMPLETE: there the finished snapshot slides right by up to
     * EXTRA_DOTS_END line spans, which is 4 * LINE_SPAN once the sweep ends.
     */
    public static final int EXTRA_DOTS_END = 4;

    // Max samples in view
    public static final int NUM_SAMPLES = 30;

    // Distance in samples that circles move
    public static final int MOVE_DISTANCE = 10;

    public static final boolean SCROLL_RECORDING = true;
    /**
     * Sets where the success gradient ends vertically. With h = 200 the gradient runs from y = 100
     * to y = 120 over 2 * w pixels, so it is slanted slightly.
     */
    public static final float GRADIENT_STRETCH_FACTOR = 0.6f;

    /**
     * These codes are distinct powers of two so they can be ORed. changeTrainState sends
     * NEXTENROLL | ANIMCOMPLETE_ENROLL = 3 as a single message's what value.
     */
    public static final int RESPONSE_ACTION_NEXTENROLL = 1;
    public static final int RESPONSE_ANIMCOMPLETE_ENROLL = 2;
    public static final int RESPONSE_ANIMCOMPLETE_PROCESSING = 4;
    public static final int RESPONSE_ANIMSTART_PROCESSING = 8;

    // internal members
    private static int PADDING_LEFT = 0;
    private static int PADDING_RIGHT = 0;
    private static int PADDING_BORDER = 0;
    private static int LINE_SPAN = 0; // line thickness + line gap

    /**
     * Pixels that the success gradient's local matrix translation grows by on every frame drawn in
     * RESULT_SUCCESS.
     */
    private static final int SHADER_SWEEP_INC = 5;
    private static final float ALPHA_LIMIT = 0.2f;
    /**
     * Number of color-rotation ticks between chances to reverse direction. It is also the length
     * of each color band that init() builds in mShiftValues.
     */
    private static final int SHIFT_STEPS_MAX = 7;
    /**
     * Probability, checked once every SHIFT_STEPS_MAX ticks, that the processing color rotation
     * flips direction.
     */
    private static final float REV_PROB = 0.3f;
    private static final int SHIFT_FACTOR = 4;
    /**
     * Circle radius is LINE_GAP * 5/8; for example, an 8 px gap gives a 5 px radius.
     */
    private static final float CIRCLE_SCALING = 5f / 8f;
    /**
     * Circles are placed 1.625 line spans apart, so they sit further apart than the sample bars
     * do.
     */
    private static final float CIRCLE_SPACING = 1.625f;
    /**
     * Selects the starting color in mShiftValues. In the processing and result states it also
     * offsets the waveform by 3 spans, and PICK_INDEX + EXTRA_DOTS = 4 is the snapshot index that
     * is drawn.
     */
    private static final int PICK_INDEX = 3;

    // Animation-related parameters, times in millisec
    private static final int DELAY_DELTA = 100; // increment delay linearly
    /**
     * With DELAY_DELTA, the four circle moves start 0, 100, 200 and 300 ms apart, and each runs
     * for 500 ms.
     */
    private static final int MOVE_DURATION = 500;
    /**
     * Period of the endless sweep in PROCESS_HOLD and PROCESS: every 50 ms the per-bar colors
     * rotate one position.
     */
    private static final int MOVE_INTERVAL = 50;
    private static final int SWEEP_DURATION = 1000;
    /**
     * Period of the scroll tick while recording: every 50 ms mScrollIndex steps back one sample.
     */
    private static final int SCROLL_INTERVAL = 50;
    private static final int FADEIN_DURATION = 500;
    private static final int FADEIN_DURATION_LONG = 1000;
    private static final int FADEOUT_DURATION = 500;
    /**
     * Minimum time spent in PROCESS_HOLD before the timer issues INTERNAL_NEXT and moves to
     * PROCESS.
     */
    private static final int PROCESS_DURATION = 1000;

    public static int COLOR_INNER_BG; // background color
    /**
     * Like the padding fields above, these are static but are assigned from resources in init(),
     * so constructing another Wave overwrites them for every instance.
     */
    private static int LINE_THICKNESS = 0; // Thickness of lines
    private static int LINE_GAP = 0; // space between lines
    private static int GUIDELINE_HEIGHT = 0; // indicates center line
    private static int COLOR_SWEEP[] = null;
    private static int COLOR_TRAINING[] = null;

    /**
     * Drives the DrawThread loop: RUNNING draws frames, IDLE sleeps, and EXIT ends run().
     */
    private static enum RunState {
        IDLE, RUNNING, EXIT
    };

    /**
     * Progress tracker advanced by hand with frame deltas from the draw thread. tick() serves
     * one-shot animations that end, and tock() serves endless periodic triggers.
     */
    private class Anim {
        long elapsed;
        long duration;
        long delay;
        float frac;
        boolean isAnimating;
        Interpolator interpolator;

        Anim(Interpolator interpolator) {
            this.interpolator = interpolator;
            this.isAnimating = false;
        }

        void start(int duration) {
            this.duration = duration;
            this.elapsed = 0;
            this.delay = 0;
            this.frac = 0;
            this.isAnimating = true;
        }

        /**
         * During the delay, tick() clamps the effective time to 0, so frac stays at the
         * interpolation of 0 until the delay passes.
         */
        void start(int duration, int delay) {
            this.duration = duration;
            this.elapsed = 0;
            this.delay = delay;
            this.frac = 0;
            this.isAnimating = true;
        }

        /**
         * Leaves delay untouched. That only matters to tick(); tock(), which endless runs use,
         * ignores delay.
         */
        void startEndless(int interval) {
            this.duration = interval;
            this.elapsed = 0;
            this.frac = 0;
            this.isAnimating = true;
        }

        /**
         * Returns false once elapsed reaches duration + delay, and callers use that as the
         * completion signal. For example, with duration 500 and delay 100, elapsed 350 gives e =
         * 250 and frac = interpolation(0.5). When it finishes, frac keeps its last value rather
         * than being set to 1.
         */
        boolean tick(long delta) {
            if (isAnimating) {
                elapsed += delta;
                long e = Math.max(0, elapsed - delay);
                if (elapsed >= duration + delay) {
                    isAnimating = false;
                } else {
                    frac = interpolator.getInterpolation((float)e / duration);
                }
            }
            return isAnimating;
        }

        /**
         * Returns true once per period and then zeroes elapsed, so any overshoot beyond the period
         * is dropped. It never stops on its own; isAnimating stays true until reset() or a new
         * start.
         */
        boolean tock(long delta) {
            boolean update = false;
            if (isAnimating) {
                elapsed += delta;
                if (elapsed >= duration) {
                    update = true;
                    elapsed = 0;
                }
            }
            return update;
        }

        /**
         * Stops the tracker. After this, toDistance returns the full distance and
         * toReverseDistance returns 0.
         */
        void reset() {
            elapsed = 0;
            duration = 1;
            frac = 0;
            isAnimating = false;
        }

        /**
         * Maps progress to an alpha value; frac 0.5 gives 127. The accelerate interpolator makes
         * the fade start slowly.
         */
        int toFadeInAlpha() {
            return (frac <= 1.0f) ? (int)(255.0f * frac) : 0xFF;
        }

        /**
         * Clamps frac to 1 - limit, so with limit 0.2 the alpha falls from 255 only to about 51
         * and never fully disappears.
         */
        int toFadeOutAlpha(float limit) {
            float limitedFrac = Math.min(1.0f - limit, frac);
            return (limitedFrac <= 1.0f) ? (int)(255.0f * (1.0f - limitedFrac)) : 0xFF;
        }

        /**
         * While animating, scales dist by frac, truncated toward zero; dist 30 at frac 0.4 gives
         * 12. Once finished or never started, it returns the full dist.
         */
        int toDistance(int dist) {
            return (int)(dist * (isAnimating ? frac : 1));
        }

        /**
         * Mirror of toDistance. It starts at the full dist when frac is 0 and shrinks to 0 as frac
         * grows, and it is also 0 whenever the tracker is not animating.
         */
        float toReverseDistance(float dist) {
            return (1 - (isAnimating ? frac : 1)) * dist;
        }
    }

    /**
     * The usual flow is NONE, BEGIN, TRAIN (once per trial), TRAIN_COMPLETE, PROCESS_HOLD,
     * PROCESS, and then RESULT_SUCCESS or RESULT_FAILURE. From RESULT_FAILURE, a redo returns to
     * TRAIN and a START returns to BEGIN.
     */
    public static enum State {
        NONE, // Waiting to be activated
        BEGIN, // Fade in a new view
        TRAIN, // User is uttering a training phrase
        TRAIN_COMPLETE,
        PROCESS_HOLD, // Hold stationary until response arrives
        PROCESS, // Response arrived, continue hold or fail/succeed
        RESULT_SUCCESS, // Training completed successfully
        RESULT_FAILURE; // Training failed, restart
    }

    /**
     * Substate used while State is TRAIN. RESULT_FAILURE also reads it to tell a redo from a
     * restart.
     */
    public static enum TrainState {
        NONE, // Do nothing
        SPAWN, // A fresh snapshot is being created
        RECORD, // New utterance being recorded
        SNAPSHOT_SUCCESS, // Current snapshot is successful
        SNAPSHOT_REDO, // Current snapshot needs to be recorded again
        SNAPSHOT_RESTART; // Restart training sequence
    }

    /**
     * The draw thread issues INTERNAL_NEXT when an animation finishes; the other values come from
     * outside callers.
     */
    public static enum Request {
        NONE,
        START,
        NEXT,
        REDO,
        RESTART,
        INTERNAL_NEXT;
    }

    /** State machine, shared between Wave and DrawThread*/
    private State mNextState, mState;
    /**
     * The "next" fields are written by changeState and mapRequest under the mView lock.
     * updateState copies them into the current fields at the start of each frame, so a request
     * takes effect on the next frame drawn.
     */
    private TrainState mNextTrainState, mTrainState;
    private int mNextTrialNumber;
    private boolean mReverse;
    private int mTrialNumber;
    /**
     * Horizontal offset of the success gradient; updateAnimation grows it by SHADER_SWEEP_INC per
     * frame.
     */
    private float mTranslate = 0;
    /**
     * Counts rotation ticks since the last reversal check and is zeroed on entering PROCESS_HOLD.
     */
    private int mDirCount = 0;
    /**
     * Ring offset into the live audio. It is decremented modulo NUM_SAMPLES on each scroll tick,
     * so 0 becomes 29.
     */
    private int mScrollIndex = 0;
    /**
     * Holds at most one request that arrived while a hold or animation phase could not take it;
     * pendRequest ignores any later ones.
     */
    private Request mPendingRequest;

    /**
     * Stay at 1 until setSize supplies the real view size.
     */
    private int mWidth = 1;
    private int mHeight = 1;
    private Shader mShader;
    private Matrix mMatrix;
    // Color index per sample, rotated while processing
    private int[] mShiftValues = new int[NUM_SAMPLES];

    private WaveViewAdapter mAdapter;
    private TextureView mView;
    private Thread mThread;
    private Handler mResponseHandler;
    private Context mContext;
    private Random mRand;
    private Paint mLinePaint;
    private Paint mSweepPaint;

    /**
     * Advanced only by the draw thread inside its locked frame. reset(true) touches them from the
     * caller's thread under the same lock.
     */
    Anim mFadeInAnim;
    Anim mFadeOutAnim;
    Anim mSweepAnim;
    Anim mTimeTracker;
    /**
     * One move tracker per circle (indexes 0 to 3), matching the circle colors
     * COLOR_TRAINING[0..3].
     */
    Anim[] mMoveAnim;

    /**
     * Render loop: about a 5 ms sleep between frames while running and a 100 ms poll while idle.
     * It applies run-state changes only between iterations.
     */
    private class DrawThread extends Thread {
        /**
         * Longest time, in ms, that a caller of updateRunState blocks waiting for the loop to
         * acknowledge a change.
         */
        private static final int WAIT_TIME = 4000;
        private static final int SLEEP_TIME = 100;
        private RunState mRunState, mNextRunState;
        private long mTimeStamp;
        private Object mLock;

        public DrawThread() {
            mNextRunState = mRunState = RunState.IDLE;
            mLock = new Object();
        }

        /**
         * Holds the mView lock from updateState through draw. Caller threads using changeState or
         * setSize therefore wait for the frame to finish and never see half-applied state.
         */
        public void run() {
            mTimeStamp = SystemClock.uptimeMillis();
            while (mRunState != RunState.EXIT) {
                if (mRunState == RunState.RUNNING) {
                    Canvas canvas = null;
                    try {
                        canvas = mView.lockCanvas();
                        synchronized (mView) {
                            long now = SystemClock.uptimeMillis();
                            updateState();
                            updateAnimation(now - mTimeStamp);
                            if (canvas != null) {
                                draw(canvas);
                            } else {
                                Log.e(TAG, "Canvas is null!");
                            }
                            mTimeStamp = now;
                        }
                    } finally {
                        if (canvas != null) {
                            mView.unlockCanvasAndPost(canvas);
                        }
                    }
                    try {
                        // 1000 / 200 = 5 ms, so there are at most about 200 iterations per second,
                        // plus the drawing time.
                        Thread.sleep(1000 / 200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else if (mRunState == RunState.IDLE) {
                    try {
                        Thread.sleep(SLEEP_TIME);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // Applied after the frame finishes, so an in-progress frame always completes
                // before RUNNING changes. notify() wakes the caller blocked in updateRunState.
                // Resetting the timestamp keeps the first frame after an idle spell from receiving
                // one huge delta.
                if (mNextRunState != mRunState) {
                    synchronized (mLock) {
                        mRunState = mNextRunState;
                        mLock.notify();
                    }
                    mTimeStamp = SystemClock.uptimeMillis();
                }
            }
        }

        /**
         * Once EXIT is reached, later calls are ignored. If the loop is RUNNING, the caller blocks
         * until the loop applies the change or 4 s pass; an interrupt only retries the wait. From
         * IDLE it returns at once, and the loop picks the change up within one SLEEP_TIME poll.
         */
        public void updateRunState(RunState next) {
            if (mRunState != RunState.EXIT) {
                synchronized (mLock) {
                    mNextRunState = next;
                    if (mRunState == RunState.RUNNING) {
                        boolean waiting = true;
                        while (waiting) {
                            try {
                                // Waits until main thread is awakened or timeout occurs
                                mLock.wait(WAIT_TIME);
                                waiting = false;
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }

        public RunState getRunState() {
            return mRunState;
        }

        /**
         * Comparing with the previous values makes each entry hook run once per change, and the
         * main-state hook runs before the train-state hook. mTrainState is already updated when
         * onEnterState reads it.
         */
        private void updateState() {
            Wave.State oldState = mState;
            TrainState oldTrainState = mTrainState;
            mState = mNextState;
            mTrainState = mNextTrainState;
            mTrialNumber = mNextTrialNumber;
            if (mNextState != oldState) {
                onEnterState(mNextState);
            }
            if (mNextTrainState != oldTrainState) {
                onEnterTrainState(mNextTrainState);
            }
        }

        /**
         * Starts the animations that updateAnimation later advances for the state being entered,
         * and in PROCESS applies any request held back during the hold.
         */
        private void onEnterState(Wave.State state) {
            switch (state) {
                case PROCESS_HOLD:
                    mSweepAnim.startEndless(MOVE_INTERVAL);
                    mTimeTracker.start(PROCESS_DURATION);
                    mDirCount = 0;
                    notifyView(RESPONSE_ANIMSTART_PROCESSING);
                    break;

                case PROCESS:
                    // Notify pending change or do nothing if no pending requests
                    processPendingRequests();
                    break;

                case RESULT_FAILURE:
                    int delay = 0;
                    if (mTrainState == TrainState.SNAPSHOT_REDO) {
                        mMoveAnim[mTrialNumber].start(MOVE_DURATION);
                    } else {
                        // Restart moves every circle, starting from index 3 and going down to 0
                        // with delays of 0 to 300 ms. Redo moves only the circle of the current
                        // trial.
                        for (int i = 3; i >= 0; --i) {
                            mMoveAnim[i].start(MOVE_DURATION, delay);
                            delay += DELAY_DELTA;
                        }
                    }
                    mFadeInAnim.start(FADEIN_DURATION_LONG);
                    break;

                case TRAIN_COMPLETE:
                    // This reuses the delay variable declared in the RESULT_FAILURE case, because
                    // switch cases share one scope. The sweep starts after 400 ms and ends at 900
                    // ms, after the last circle finishes at 800 ms.
                    delay = 0;
                    for (int i = 0; i < 4; ++i) {
                        mMoveAnim[i].start(MOVE_DURATION, delay);
                        delay += DELAY_DELTA;
                    }
                    mSweepAnim.start(MOVE_DURATION, delay);
                    break;
            }
        }

        /**
         * RECORD fades out the previous snapshot and begins 50 ms scroll ticks. SPAWN fades in a
         * new flat line. Each snapshot outcome runs a 1 s sweep whose end advances the state
         * machine.
         */
        private void onEnterTrainState(TrainState trainstate) {
            switch (trainstate) {
                case RECORD:
                    mFadeOutAnim.start(FADEOUT_DURATION);
                    mSweepAnim.startEndless(SCROLL_INTERVAL);
                    break;

                case SPAWN:
                    mFadeInAnim.start(FADEIN_DURATION);
                    break;

                case SNAPSHOT_REDO:
                case SNAPSHOT_RESTART:
                case SNAPSHOT_SUCCESS:
                    mSweepAnim.start(SWEEP_DURATION);
                    break;
            }
        }

        /**
         * Advances the animations of the current state by delta ms. Several branches call
         * changeState with INTERNAL_NEXT when an animation ends, and this is the only source of
         * that request.
         */
        private void updateAnimation(long delta) {
            switch (mState) {
                case BEGIN: // Fading in another view
                    break;

                case RESULT_SUCCESS:
                    mMatrix.setTranslate(-mTranslate, 0);
                    mShader.setLocalMatrix(mMatrix);
                    mTranslate += SHADER_SWEEP_INC;
                    if (mTranslate <= -mWidth) {
                        mTranslate = 0;
                    }
                    break;

                // tracking stays true only when none of the four move trackers is still running.
                // Only a redo advances automatically; after a restart the state waits for a START
                // request.
                case RESULT_FAILURE:
                    mFadeInAnim.tick(delta);
                    boolean tracking = true;
                    for (int i = 0; i < 4; ++i) {
                        boolean hasAlive = mMoveAnim[i].tick(delta);
                        if (hasAlive) {
                            tracking = false;
                        }
                    }
                    if (tracking && mTrainState == TrainState.SNAPSHOT_REDO) {
                        changeState(Request.INTERNAL_NEXT);
                    }
                    break;

                case PROCESS_HOLD:
                    if (!mTimeTracker.tick(delta)) {
                        changeState(Request.INTERNAL_NEXT);
                    }
                // There is no break above, so PROCESS_HOLD falls through and the color rotation
                // also runs during the hold.
                case PROCESS:
                    // On each 50 ms tock the colors rotate one slot, wrapping at the ends. After 7
                    // tocks there is a 30% chance the direction flips. Forward rotation moves the
                    // last value to the front, so [a, b, c] becomes [c, a, b].
                    if (mSweepAnim.tock(delta)) {
                        // Change direction lazily
                        mDirCount++;
                        if (mDirCount >= SHIFT_STEPS_MAX) {
                            mDirCount = 0;
                            if (mRand.nextFloat() < REV_PROB) {
                                mReverse = !mReverse;
                            }
                        }
                        if (mReverse == false) {
                            int r = mShiftValues[NUM_SAMPLES - 1];
                            for (int i = NUM_SAMPLES - 2; i >= 0; --i) {
                                mShiftValues[i + 1] = mShiftValues[i];
                            }
                            mShiftValues[0] = r;
                        } else {
                            int r = mShiftValues[0];
                            for (int i = 1; i < NUM_SAMPLES; ++i) {
                                mShiftValues[i - 1] = mShiftValues[i];
                            }
                            mShiftValues[NUM_SAMPLES - 1] = r;
                        }
                    }
                    break;

                case TRAIN:
                    updateTrainAnimation(delta);
                    break;

                // When the delayed sweep ends, INTERNAL_NEXT moves the machine to PROCESS_HOLD.
                case TRAIN_COMPLETE:
                    for (int i = 0; i < 4; ++i) {
                        mMoveAnim[i].tick(delta);
                    }
                    if (!mSweepAnim.tick(delta)) {
                        changeState(Request.INTERNAL_NEXT);
                    }
                    break;
            }
        }

        /**
         * An ending outcome sweep and an ending SPAWN fade-in both send INTERNAL_NEXT, which
         * changeTrainState turns into the next substate or main state.
         */
        private void updateTrainAnimation(long delta) {
            switch (mTrainState) {
                case SNAPSHOT_REDO:
                case SNAPSHOT_RESTART:
                case SNAPSHOT_SUCCESS:
                    if (!mSweepAnim.tick(delta)) {
                        changeState(Request.INTERNAL_NEXT);
                    }
                    break;

                case RECORD:
                    mFadeOutAnim.tick(delta);
                    if (mSweepAnim.tock(delta)) {
                        // Wraps the ring offset: 0 becomes -1, which becomes 29.
                        mScrollIndex -= 1;
                        if (mScrollIndex < 0) {
                            mScrollIndex += NUM_SAMPLES;
                        }
                    }
                    break;

                case SPAWN:
                    if (!mFadeInAnim.tick(delta)) {
                        changeState(Request.INTERNAL_NEXT);
                    }
                    break;
            }
        }

        /**
         * Order matters: the background clears the frame and each later layer paints over the
         * earlier ones.
         */
        private void draw(Canvas c) {
            drawBackground(c);
            drawSnapShotLayer(c);
            drawRecordLayer(c);
            drawProgressLayer(c);
        }

        private void drawBackground(Canvas c) {
            c.drawColor(COLOR_INNER_BG);
        }

        /**
         * The start x shifts right by (3 - trial) circle spacings. During SPAWN and RECORD one
         * more spacing is added, so the previous trial's snapshot lines up with the new line in
         * drawRecordLayer, which starts at (4 - trial) spacings. For example, at trial 1 both
         * start at 3 spacings.
         */
        private void drawSnapShotLayer(Canvas c) {
            float delta = (float)(4 - mTrialNumber - 1) * LINE_SPAN *
                    CIRCLE_SPACING;
            float sx = (float)PADDING_LEFT + delta, sy = mHeight / 2;
            float x = sx;
            if (mState == Wave.State.TRAIN) {
                if (mTrainState == TrainState.SPAWN) {
                    if (mAdapter != null && mTrialNumber > 0) {
                        // Previous trial number
                        mLinePaint.setColor(COLOR_TRAINING[mTrialNumber - 1]);
                        x += LINE_SPAN * CIRCLE_SPACING;
                        // Index trial + EXTRA_DOTS - 1 equals the trial number, which is the
                        // previous trial's snapshot. The loop below leaves out the last value.
                        float data[] = mAdapter.getAudioSnapshot(mTrialNumber + EXTRA_DOTS - 1);
                        for (int i = 0; i < EXTRA_DOTS; ++i) {
                            float y = 1;
                            c.drawLine(x, sy - y, x, sy + y, mLinePaint);
                            x += LINE_SPAN;
                        }
                        for (int i = 0; i < data.length - 1; ++i) {
                            float y = data[i] * (mHeight / 2 - PADDING_BORDER);
                            if (y < 1) {
                                y = 1;
                            }
                            c.drawLine(x, sy - y, x, sy + y, mLinePaint);
                            x += LINE_SPAN;
                        }
                    }
                } else if (mTrainState == TrainState.RECORD) {
                    if (mAdapter != null && mTrialNumber > 0) {
                        mLinePaint.setColor(COLOR_TRAINING[mTrialNumber - 1]);
                        x += LINE_SPAN * CIRCLE_SPACING;
                        float data[] = mAdapter.getAudioSnapshot(mTrialNumber + EXTRA_DOTS - 1);
                        // Fades the previous snapshot down to the 0.2 floor while the new
                        // recording scrolls in over it.
                        mLinePaint.setAlpha(mFadeOutAnim.toFadeOutAlpha(ALPHA_LIMIT));
                        for (int i = 0; i < EXTRA_DOTS; ++i) {
                            float y = 1;
                            c.drawLine(x, sy - y, x, sy + y, mLinePaint);
                            x += LINE_SPAN;
                        }
                        for (int i = 0; i < data.length - 1; ++i) {
                            float y = data[i] * (mHeight / 2 - PADDING_BORDER);
                            if (y < 1) {
                                y = 1;
                            }
                            c.drawLine(x, sy - y, x, sy + y, mLinePaint);
                            x += LINE_SPAN;
                        }
                    }
                } else if (mTrainState == TrainState.SNAPSHOT_SUCCESS ||
                        mTrainState == TrainState.SNAPSHOT_RESTART ||
                        mTrainState == TrainState.SNAPSHOT_REDO) {
                    // Draws the current trial's snapshot at index trial + 1 as the sweep reveals
                    // it, with a circle marking the sweep head.
                    if (mAdapter != null) {
                        mLinePaint.setColor(COLOR_TRAINING[mTrialNumber]);
                        float data[] = mAdapter.getAudioSnapshot(mTrialNumber + EXTRA_DOTS);
                        // The sweep covers data.length + 1 positions. With 30 values, frac 0.5
                        // gives animIndex 15.
                        int animIndex = mSweepAnim.toDistance(data.length + EXTRA_DOTS);
                        for (int i = 0; i < EXTRA_DOTS; ++i) {
                            float y = 1;
                            c.drawLine(x, sy - y, x, sy + y, mLinePaint);
                            x += LINE_SPAN;
                        }
                        for (int i = 0; i < data.length; ++i) {
                            float y;
                            y = data[i] * (mHeight / 2 - PADDING_BORDER);
                            // Bars past the head are drawn flat. The head position gets a circle,
                            // its two neighbors are left blank to make room for it, and the last
                            // bar stays hidden until the head passes the end. With animIndex 15
                            // and 30 values, bars 0 to 13 show data, 17 to 28 are flat, and bar 29
                            // is not drawn.
                            if (y < 1 || i > animIndex) {
                                y = 1;
                            }
                            if (i == animIndex) {
                                c.drawCircle(x, sy, LINE_GAP * CIRCLE_SCALING, mLinePaint);
                            } else if (((animIndex >= data.length) || (i < data.length - 1)) &&
                                    ((i < animIndex - 1) || (i > animIndex + 1))) {
                                c.drawLine(x, sy - y, x, sy + y, mLinePaint);
                            }
                            x += LINE_SPAN;
                        }
                        // Draw end dots
                        if (animIndex >= data.length) {
                            // Once the sweep passes the end, a circle is drawn over the last bar,
                            // pulled back by (1 - 5/8) of a span.
                            x -= LINE_SPAN * (1 - CIRCLE_SCALING);
                            c.drawCircle(x, sy, LINE_GAP * CIRCLE_SCALING, mLinePaint);
                        }
                    }
                }
            } else if (mState == Wave.State.TRAIN_COMPLETE) {
                if (mAdapter != null && mTrialNumber > 0) {
                    mLinePaint.setColor(COLOR_TRAINING[mTrialNumber]);
                    // The whole final snapshot slides right by up to 4 spans. During the sweep's
                    // 400 ms delay frac is still 0, so the slide begins only once the circles have
                    // been moving for that long.
                    int xoff = EXTRA_DOTS_END * LINE_SPAN;
                    float data[] = mAdapter.getAudioSnapshot(mTrialNumber + EXTRA_DOTS);
                    for (int i = 0; i < EXTRA_DOTS; ++i) {
                        float y = 1;
                        c.drawLine(x + mSweepAnim.toDistance(xoff), sy - y, x +
                                mSweepAnim.toDistance(xoff), sy + y, mLinePaint);
                        x += LINE_SPAN;
                    }
                    for (int i = 0; i < data.length; ++i) {
                        float y = 1;
                        y = data[i] * (mHeight / 2 - PADDING_BORDER);
                        if (y < 1) {
                            y = 1;
                        }
                        c.drawLine(x + mSweepAnim.toDistance(xoff), sy - y, x +
                                mSweepAnim.toDistance(xoff), sy + y, mLinePaint);
                        x += LINE_SPAN;
                    }
                }
            }
        }

        /**
         * The live line starts (4 - trial) circle spacings in: 4 at trial 0 and 1 at trial 3. It
         * fades in flat during SPAWN and RESULT_FAILURE.
         */
        private void drawRecordLayer(Canvas c) {
            float sx = (float)PADDING_LEFT +
                    LINE_SPAN * (4 - mTrialNumber) * CIRCLE_SPACING;
            float sy = mHeight / 2;
            float x = sx;
            if (mState == Wave.State.BEGIN) {
                // Do nothing
            } else if (mState == Wave.State.TRAIN) {
                if (mTrainState == TrainState.SPAWN) {
                    // Fade in of new line
                    mLinePaint.setColor(COLOR_TRAINING[mTrialNumber]);
                    mLinePaint.setAlpha(mFadeInAnim.toFadeInAlpha());
                    for (int i = 0; i < NUM_SAMPLES; ++i) {
                        float y = 1;
                        c.drawLine(x, sy - y, x, sy + y, mLinePaint);
                        x += LINE_SPAN;
                    }
                } else if (mTrainState == TrainState.RECORD) {
                    if (mAdapter != null) {
                        float data[];
                        data = mAdapter.getCurrentAudio();
                        mLinePaint.setColor(COLOR_TRAINING[mTrialNumber]);
                        for (int i = 0; i < data.length; ++i) {
                            float y;
                            // Reads from a ring. With 30 values and scroll index 5, bar 0 shows
                            // data[5] and bar 25 shows data[0].
                            y = data[(mScrollIndex + i) % NUM_SAMPLES] *
                                    (mHeight / 2 - PADDING_BORDER);
                            if (y < 1) {
                                y = 1;
                            }
                            c.drawLine(x, sy - y, x, sy + y, mLinePaint);
                            x += LINE_SPAN;
                        }
                    }
                }
            } else if (mState == Wave.State.RESULT_FAILURE) {
                mLinePaint.setColor(COLOR_TRAINING[mTrialNumber]);
                mLinePaint.setAlpha(mFadeInAnim.toFadeInAlpha());
                for (int i = 0; i < NUM_SAMPLES; ++i) {
                    float y = 1;
                    c.drawLine(x, sy - y, x, sy + y, mLinePaint);
                    x += LINE_SPAN;
                }
            }
        }

        /**
         * Draws the progress circles during training and the colored waveform during the
         * processing and result states.
         */
        private void drawProgressLayer(Canvas c) {
            float sx = PADDING_LEFT;
            float sy = mHeight / 2;
            float x = sx;
            if (mState == Wave.State.TRAIN) {
                // Draw free circles
                int trials = 3;
                // There are 4 - trial free circles on the left, colored from index 3 downward, and
                // one fewer once an outcome sweep takes over the current one. At trial 1 during
                // RECORD they are colors 3, 2 and 1; after SNAPSHOT_SUCCESS they are 3 and 2.
                int steps = trials - mTrialNumber;
                if (mTrainState == TrainState.SNAPSHOT_SUCCESS ||
                        mTrainState == TrainState.SNAPSHOT_REDO ||
                        mTrainState == TrainState.SNAPSHOT_RESTART) {
                    steps--;
                }
                for (int i = 0; i <= steps; ++i) {
                    mLinePaint.setColor(COLOR_TRAINING[trials - i]);
                    float radius = LINE_GAP * CIRCLE_SCALING;
                    if (mTrialNumber == 0) {
                        mLinePaint.setAlpha(mFadeInAnim.toFadeInAlpha());
                    }
                    c.drawCircle(x, sy, radius, mLinePaint);
                    x += LINE_SPAN * CIRCLE_SPACING;
                }

                // Draw stuck circles
                x = PADDING_LEFT + (NUM_SAMPLES + 5.5f) * LINE_SPAN;
                // Each completed trial leaves one circle stacked leftward from 35.5 spans; at
                // trial 2 that means colors 0 and 1.
                for (int i = 0; i < mTrialNumber; ++i) {
                    mLinePaint.setColor(COLOR_TRAINING[i]);
                    float radius = LINE_GAP * CIRCLE_SCALING;
                    c.drawCircle(x, sy, radius, mLinePaint);
                    x -= LINE_SPAN * CIRCLE_SPACING;
                }
            } else if (mState == Wave.State.TRAIN_COMPLETE) {
                // After training, the stacked circles slide right by up to MOVE_DISTANCE spans,
                // each one on its own staggered move tracker.
                x = PADDING_LEFT + (NUM_SAMPLES + 5.5f) * LINE_SPAN;
                for (int i = 0; i < mTrialNumber; ++i) {
                    mLinePaint.setColor(COLOR_TRAINING[i]);
                    float radius = LINE_GAP * CIRCLE_SCALING;
                    c.drawCircle(x + mMoveAnim[i].toDistance(MOVE_DISTANCE *
                            LINE_SPAN), sy, radius, mLinePaint);
                    x -= LINE_SPAN * CIRCLE_SPACING;
                }
            } else if (mState == Wave.State.PROCESS_HOLD || mState == Wave.State.PROCESS) {
                // Draws snapshot 4 starting 4 spans in, with each bar colored by mShiftValues, so
                // rotating that array moves the color bands. It reads data[0..29], so the snapshot
                // needs at least NUM_SAMPLES values.
                float sxx = (float)PADDING_LEFT;
                float x_ = sxx + LINE_SPAN * PICK_INDEX + LINE_SPAN * EXTRA_DOTS;
                if (mAdapter != null) {
                    // Start samples
                    for (int i = 0; i < EXTRA_DOTS; ++i) {
                        mLinePaint.setColor(COLOR_TRAINING[mShiftValues[0]]);
                        float y = 1;
                        c.drawLine(x_, sy - y, x_, sy + y, mLinePaint);
                        x_ += LINE_SPAN;
                    }
                    float data[];
                    data = mAdapter.getAudioSnapshot(PICK_INDEX + EXTRA_DOTS);
                    for (int i = 0; i < NUM_SAMPLES; ++i) {
                        mLinePaint.setColor(COLOR_TRAINING[mShiftValues[i]]);
                        float y;
                        y = data[i] * (mHeight / 2 - PADDING_BORDER);
                        if (y < 1) {
                            y = 1;
                        }
                        c.drawLine(x_, sy - y, x_, sy + y, mLinePaint);
                        x_ += LINE_SPAN;
                    }
                }
            } else if (mState == Wave.State.RESULT_SUCCESS) {
                // Same waveform and position as processing, but stroked with mSweepPaint, whose
                // gradient is translated every frame.
                int delta = PADDING_LEFT + PICK_INDEX * LINE_SPAN;
                float x1 = delta + LINE_SPAN * EXTRA_DOTS;
                if (mAdapter != null) {
                    for (int i = 0; i < EXTRA_DOTS; ++i) {
                        float y = 1;
                        c.drawLine(x1, sy - y, x1, sy + y, mSweepPaint);
                        x1 += LINE_SPAN;
                    }
                    float data[];
                    data = mAdapter.getAudioSnapshot(PICK_INDEX + EXTRA_DOTS);
                    for (int i = 0; i < NUM_SAMPLES; ++i) {
                        float y;
                        y = data[i] * (mHeight / 2 - PADDING_BORDER);
                        if (y < 1) {
                            y = 1;
                        }
                        c.drawLine(x1, sy - y, x1, sy + y, mSweepPaint);
                        x1 += LINE_SPAN;
                    }
                }
            } else if (mState == Wave.State.RESULT_FAILURE) {
                // Free circles slide back to their slots: toReverseDistance shrinks from cxxm to
                // 0. On restart (trial 0), four circles come back from the view width. On redo
                // (trial 3), only circle 3 comes back from 29 spans, while circles 0 to 2 stay
                // stacked on the right.
                int trials = 3;
                int steps = trials - mTrialNumber;

                float xx = sx;
                float cxxm = mWidth;
                if (mTrainState == TrainState.SNAPSHOT_REDO) {
                    cxxm = LINE_SPAN * (NUM_SAMPLES - 1);
                }
                // Draw free points en route
                for (int i = 0; i <= steps; ++i) {
                    mLinePaint.setColor(COLOR_TRAINING[trials - i]);
                    float radius;
                    radius = LINE_GAP * CIRCLE_SCALING;
                    // For circles whose tracker was not started, toReverseDistance is 0, so they
                    // stay in their slots.
                    c.drawCircle(xx + mMoveAnim[trials - i].toReverseDistance(cxxm), sy,
                            radius, mLinePaint);
                    xx += LINE_SPAN * CIRCLE_SPACING;
                }

                if (mTrainState == TrainState.SNAPSHOT_REDO) {
                    // Draw freezed circles
                    xx = PADDING_LEFT + (NUM_SAMPLES + 5.5f) * LINE_SPAN;
                    for (int i = 0; i < mTrialNumber; ++i) {
                        mLinePaint.setColor(COLOR_TRAINING[i]);
                        float radius;
                        radius = LINE_GAP * CIRCLE_SCALING;
                        c.drawCircle(xx, sy, radius, mLinePaint);
                        xx -= LINE_SPAN * CIRCLE_SPACING;
                    }
                }
            }
        }
    }

    /**
     * init() loads the resources and builds the draw thread but does not start it.
     */
    public Wave(Context context, TextureView view, Handler responseHandler) {
        mContext = context;
        mView = view;
        mResponseHandler = responseHandler;
        init();
    }

    /**
     * Starts the loop in IDLE. A Thread can only be started once, so a second call throws
     * IllegalThreadStateException.
     */
    public void initialize() {
        mThread.start();
    }

    /**
     * After EXIT the loop returns and all later run-state changes are ignored.
     */
    public void shutdown() {
        ((DrawThread)mThread).updateRunState(RunState.EXIT);
    }

    /**
     * Paints the background directly first, so the view is filled before the draw thread's first
     * frame. Moving from IDLE does not block.
     */
    public void start() {
        paintBackground();
        ((DrawThread)mThread).updateRunState(RunState.RUNNING);
    }

    private void paintBackground() {
        Canvas canvas = null;
        try {
            canvas = mView.lockCanvas();
            synchronized (mView) {
                if (canvas != null) {
                    canvas.drawColor(COLOR_INNER_BG);
                }
            }
        } finally {
            if (canvas != null) {
                mView.unlockCanvasAndPost(canvas);
            }
        }
    }

    /**
     * If frames are running, blocks up to 4 s until the current frame finishes and the loop goes
     * idle.
     */
    public void stop() {
        ((DrawThread)mThread).updateRunState(RunState.IDLE);
    }

    /**
     * Builds a repeating gradient from (0, h/2) to (2w, 0.6h); for 1000x200 that is (0, 100) to
     * (2000, 120). The lock keeps a frame from drawing with the old shader mid-change.
     */
    public void setSize(int w, int h) {
        synchronized (mView) {
            mWidth = w;
            mHeight = h;
            mShader = new LinearGradient(0, h / 2, w * 2, h * GRADIENT_STRETCH_FACTOR,
                    COLOR_SWEEP, null, Shader.TileMode.REPEAT);
            mSweepPaint.setShader(mShader);
        }
    }

    /**
     * A null adapter is allowed, because every draw path that reads audio first checks mAdapter.
     */
    public void setAdapter(WaveViewAdapter adapter) {
        mAdapter = adapter;
    }

    /** Changes State by request */
    public void changeState(Request request) {
        // Switches on mNextState, not mState, so several requests within one frame chain off each
        // other. The draw thread already holds this lock when it calls in, and Java locks are
        // reentrant. The log reads mState outside the lock.
        synchronized (mView) {
            switch (mNextState) {
                // NEXT starts trial 0 and, through changeTrainState, moves the substate from NONE
                // to SPAWN. Any other request goes to RESULT_FAILURE.
                case BEGIN:
                    if (request == Request.NEXT) {
                        clearPendingRequests();
                        mNextTrialNumber = 0;
                        mNextState = State.TRAIN;
                        changeTrainState(request);
                    } else {
                        mNextTrialNumber = 0;
                        mNextState = State.RESULT_FAILURE;
                    }
                    break;

                case NONE:
                    if (request == Request.START) {
                        mNextState = State.BEGIN;
                    }
                    break;

                // External requests wait until the 1 s hold ends. PROCESS then applies them on
                // entry.
                case PROCESS_HOLD:
                    if (request == Request.INTERNAL_NEXT) {
                        mNextState = State.PROCESS;
                    } else {
                        pendRequest(request);
                    }
                    break;

                // In PROCESS, requests are mapped at once, and the processing-complete notice is
                // sent even when the request maps to nothing.
                case PROCESS:
                    mapRequest(request);
                    notifyView(RESPONSE_ANIMCOMPLETE_PROCESSING);
                    break;

                // INTERNAL_NEXT arrives only after the circles have landed on a redo, and resumes
                // training at SPAWN with the trial set by mapRequest. START returns to BEGIN.
                case RESULT_FAILURE:
                    if (request == Request.INTERNAL_NEXT) {
                        mNextState = State.TRAIN;
                        mNextTrainState = TrainState.SPAWN;
                        notifyView(RESPONSE_ACTION_NEXTENROLL);
                    } else if (request == Request.START) {
                        mNextState = State.BEGIN;
                        mNextTrainState = TrainState.NONE;
                    }
                    break;

                case RESULT_SUCCESS:
                    break;

                // changeTrainState returns the main state: TRAIN, RESULT_FAILURE or
                // TRAIN_COMPLETE.
                case TRAIN:
                    mNextState = changeTrainState(request);
                    break;

                case TRAIN_COMPLETE:
                    if (request == Request.INTERNAL_NEXT) {
                        mNextState = State.PROCESS_HOLD;
                    } else {
                        pendRequest(request);
                    }
                    break;
            }
        }
        Log.d(TAG, "State: " + mState + " -> " + mNextState + "(Request "+ request + ")");
    }

    private void clearPendingRequests() {
        mPendingRequest = Request.NONE;
    }

    /**
     * Only the first request is kept; later ones are logged and dropped until clearPendingRequests
     * or processPendingRequests resets the field to NONE.
     */
    private void pendRequest(Request request) {
        if (mPendingRequest == Request.NONE) {
            Log.d(TAG, "Pending request "  + request);
            mPendingRequest = request;
        } else {
            Log.e(TAG, "Ignoring request "  + request);
        }
    }

    /** Applies the pending request, if any.*/
    private void processPendingRequests() {
        // If nothing is pending, PROCESS stays as it is until an external request arrives through
        // changeState.
        if (mapRequest(mPendingRequest)) {
            mPendingRequest = Request.NONE;
            notifyView(RESPONSE_ANIMCOMPLETE_PROCESSING);
        }
    }

    /** Convert a pending request to a next state/trainstate/trial value,
        Note that this function does not do anything but just select the next
        states and animations for given request.*/
    private boolean mapRequest(Request request) {
        // REDO selects failure with trial 3 and the redo substate. RESTART selects trial 0, and
        // NEXT selects success. NONE, START and INTERNAL_NEXT return false and leave every next
        // field untouched.
        boolean ret = true;
        if (request == Request.REDO) {
            mNextState = State.RESULT_FAILURE;
            mNextTrialNumber = 3;
            mNextTrainState = TrainState.SNAPSHOT_REDO;
        } else if (request == Request.RESTART) {
            mNextState = State.RESULT_FAILURE;
            mNextTrialNumber = 0;
            mNextTrainState = TrainState.SNAPSHOT_RESTART;
        } else if (request == Request.NEXT) {
            mNextState = State.RESULT_SUCCESS;
            mNextTrainState = TrainState.NONE;
            mNextTrialNumber = 0;
        } else {
            ret = false;
        }
        return ret;
    }

    public State getCurrentState() {
        return mState;
    }

    /**
     * Reports the trial 1-based; internally trials run from 0 to 3.
     */
    public int getCurrentTrial() {
        return mTrialNumber + 1;
    }

    private State changeTrainState(Request request) {
        State currentState = mNextState;
        synchronized (mView) {
            // RECORD takes the outcome requests. The outcome substates wait for the draw thread's
            // INTERNAL_NEXT at the end of the sweep. SPAWN moves to RECORD on any request, and
            // NONE moves to SPAWN.
            switch (mNextTrainState) {
                case RECORD:
                    if (request == Request.NEXT) {
                        mNextTrainState = TrainState.SNAPSHOT_SUCCESS;
                        clearPendingRequests();
                    } else if (request == Request.RESTART) {
                        mNextTrainState = TrainState.SNAPSHOT_RESTART;
                    } else if (request == Request.REDO) {
                        mNextTrainState = TrainState.SNAPSHOT_REDO;
                    }
                    break;

                // Redo keeps the current trial number, so on entering RESULT_FAILURE only that
                // trial's circle moves.
                case SNAPSHOT_REDO:
                    currentState = State.RESULT_FAILURE;
                    break;

                // Notifies as soon as the request arrives here, which is normally when the draw
                // thread sends INTERNAL_NEXT at the end of the restart sweep.
                case SNAPSHOT_RESTART:
                    currentState = State.RESULT_FAILURE;
                    notifyView(RESPONSE_ANIMCOMPLETE_PROCESSING);
                    break;

                // After trial index 3, the fourth trial, training completes. Otherwise the trial
                // number rises and a new line spawns. External requests arriving during the sweep
                // are held.
                case SNAPSHOT_SUCCESS:
                    if (request == Request.INTERNAL_NEXT) {
                        // Check for training finished
                        if (mNextTrialNumber == 3) {
                            currentState = State.TRAIN_COMPLETE;
                        } else {
                            // Continue to next trial after animation completion
                            mNextTrialNumber++;
                            mNextTrainState = TrainState.SPAWN;
                            notifyView(RESPONSE_ACTION_NEXTENROLL | RESPONSE_ANIMCOMPLETE_ENROLL);
                        }
                    } else {
                        pendRequest(request);
                    }
                    break;

                case SPAWN:
                    mNextTrainState = TrainState.RECORD;
                    break;

                case NONE:
                    mNextTrainState = TrainState.SPAWN;
                    break;
            }
        }
        Log.d(TAG, "TrainState: " + mTrainState + " -> " + mNextTrainState);
        return currentState;
    }

    /**
     * With initial false, only the next fields are cleared; the draw thread adopts NONE on its
     * next frame, and no entry hook exists for NONE. With initial true, the current fields and all
     * animation trackers are also reset at once.
     */
    public void reset(boolean initial) {
        synchronized (mView) {
            mNextState = State.NONE;
            mNextTrainState = TrainState.NONE;
            mNextTrialNumber = 0;
            if (initial) {
                mState = State.NONE;
                mTrainState = TrainState.NONE;
                mTrialNumber = 0;

                mFadeInAnim.reset();
                mFadeOutAnim.reset();
                mSweepAnim.reset();
                mTimeTracker.reset();
                for (int i = 0; i < mMoveAnim.length; ++i) {
                    mMoveAnim[i].reset();
                }
            }
        }
    }

    private void init() {
        mRand = new Random(SystemClock.uptimeMillis());
        mTranslate = 0;
        mNextState = mState = State.NONE;
        mNextTrainState = mTrainState = TrainState.NONE;

        Resources res = mContext.getResources();
        COLOR_INNER_BG = res.getColor(R.color.inner_bg);
        COLOR_TRAINING = res.getIntArray(R.array.training);

        // Get all dimensions
        LINE_THICKNESS = res.getDimensionPixelSize(R.dimen.line_thickness);
        // LINE_SPAN must be computed before PADDING_LEFT, which adds half a span. For example,
        // thickness 4 and gap 8 give a span of 12 and an offset of 6.
        LINE_GAP = res.getDimensionPixelSize(R.dimen.line_gap);
        GUIDELINE_HEIGHT = res.getDimensionPixelSize(R.dimen.guideline_height);
        LINE_SPAN = LINE_THICKNESS + LINE_GAP;
        PADDING_LEFT = res.getDimensionPixelSize(R.dimen.padding_left) + LINE_SPAN / 2;
        PADDING_RIGHT = res.getDimensionPixelSize(R.dimen.padding_right);
        PADDING_BORDER = res.getDimensionPixelSize(R.dimen.padding_border);

        // Copy colors and repeat the first one at the end
        COLOR_SWEEP = new int[COLOR_TRAINING.length + 1];
        // The first color is repeated at the end so the repeating gradient wraps without a jump;
        // [A, B, C, D] becomes [A, B, C, D, A].
        for (int i = 0; i < COLOR_TRAINING.length; ++i) {
            COLOR_SWEEP[i] = COLOR_TRAINING[i];
        }
        COLOR_SWEEP[COLOR_SWEEP.length - 1] = COLOR_SWEEP[0];

        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLinePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mLinePaint.setStrokeWidth(LINE_THICKNESS);
        mLinePaint.setStrokeCap(Paint.Cap.ROUND);
        mLinePaint.setColor(COLOR_TRAINING[0]);

        mSweepPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mSweepPaint.setStyle(Paint.Style.STROKE);
        mSweepPaint.setStrokeWidth(LINE_THICKNESS);
        mSweepPaint.setStrokeCap(Paint.Cap.ROUND);
        mSweepPaint.setColor(COLOR_TRAINING[0]);

        mMatrix = new Matrix();
        // This vertical gradient is built for the initial 1x1 size; setSize replaces it with the
        // sized horizontal one.
        mShader = new LinearGradient(mWidth / 2, 0, mWidth / 2, mHeight,
                COLOR_TRAINING, null, Shader.TileMode.REPEAT);

        AccelerateInterpolator ai = new AccelerateInterpolator();
        mFadeInAnim = new Anim(ai);
        DecelerateInterpolator di = new DecelerateInterpolator();
        mFadeOutAnim = new Anim(di);
        mSweepAnim = new Anim(di);
        mTimeTracker = new Anim(di);
        // The draw code indexes COLOR_TRAINING from 0 to 3, so the color array needs at least four
        // entries.
        mMoveAnim = new Anim[4];
        for (int i = 0; i < mMoveAnim.length; ++i) {
            mMoveAnim[i] = new Anim(di);
        }

        // Builds the color bands that PROCESS rotates: 8 slots of color 3, then 7 each of colors
        // 0, 1 and 2, then a final color 3.
        int index = PICK_INDEX;
        for (int i = 0; i < NUM_SAMPLES; ++i) {
            mShiftValues[i] = index;

            if (i > 0 && (i % SHIFT_STEPS_MAX) == 0) {
                index = (index + 1) % 4;
            }
        }

        // Created in the IDLE state; it does not run until initialize() starts it.
        mThread = new DrawThread();
        mThread.setName("WaveView.DrawThread");
    }

    /**
     * arg1 carries mTrialNumber, the trial from the last frame drawn, not the next one. The
     * message is handled on the response handler's thread.
     */
    private void notifyView(int msgId) {
        Message m = mResponseHandler.obtainMessage(msgId);
        m.arg1 = mTrialNumber;
        m.sendToTarget();
    }
}
