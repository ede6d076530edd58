/*
 * Draws a spinning ring loader: four arcs in the current colour open symmetrically from 0° and
 * 180° over a full circle in the previous cycle's colour. ProgressAnimation repeats forever,
 * rewriting the shared arc sweep fields and invalidating each frame. onDraw reads those fields and
 * turns the canvas 5° further per draw. On each repeat, the listener steps count through 1, 2, 3,
 * which selects the arc colour, and copies the finished colour into prevColor.
 */
package com.belviren.midas.gui.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

import com.belviren.midas.R;

public class ProgressView extends View {

    private Paint paint  = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint paint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint paint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint paint3 = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint paint4 = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final RectF rect = new RectF();
    private int color = Color.parseColor("#0090ab");
    private int circleRadius;
    private float mCurrAngle1 = 60f;
    private float mCurrAngle2 = 60f;
    private float mCurrAngle3 = 180f;
    private float mCurrAngle4 = 180f;
    private float mSweepAngle = 90f;

    private float rotation = 0;
    private int prevColor = 0;
    /**
     * Colour cycle position, kept in 1..3 by the repeat listener. It is reset to 1 on animation
     * start and on clearAnimation.
     */
    private int count = 1;

    public ProgressView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public void init(final AttributeSet attrs) {
        final TypedArray attrsArray = getContext().obtainStyledAttributes(attrs, R.styleable.circleview);
        // Radius comes from the first attribute of the circleview styleable and defaults to 0.
        circleRadius = attrsArray.getInteger(0, 0);
        attrsArray.recycle();
    }

    @Override
    protected void onDraw(final Canvas canvas) {

        int mRadius = circleRadius;

        // count 2 gives white, count 3 the second parsed colour, and count 1 the first.
        if (count % 2 == 0) {
            color = Color.WHITE;
        } else {
            if (count % 3 == 0) {
                color = Color.parseColor("#00fcff");
            } else {
                color = Color.parseColor("#0090ab");
            }
        }

        rect.set(getWidth() / 2 - circleRadius, getHeight() / 2 - mRadius, getWidth() / 2 + mRadius, getHeight() / 2 + mRadius);

        // full circle in the previous cycle's color
        paint.setColor(prevColor);
        // Stroke is a quarter of the radius by integer division; for example, radius 40 gives 10
        // px.
        paint.setStrokeWidth(mRadius / 4);
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStyle(Paint.Style.STROKE);

        paint1.setColor(color);
        paint1.setStrokeWidth(mRadius / 4);
        paint1.setAntiAlias(true);
        paint1.setStrokeCap(Paint.Cap.ROUND);
        paint1.setStyle(Paint.Style.STROKE);

        paint2.setColor(color);
        paint2.setStrokeWidth(mRadius / 4);
        paint2.setAntiAlias(true);
        paint2.setStrokeCap(Paint.Cap.ROUND);
        paint2.setStyle(Paint.Style.STROKE);

        paint3.setColor(color);
        paint3.setStrokeWidth(mRadius / 4);
        paint3.setAntiAlias(true);
        paint3.setStrokeCap(Paint.Cap.ROUND);
        paint3.setStyle(Paint.Style.STROKE);

        paint4.setColor(color);
        paint4.setStrokeWidth(mRadius / 4);
        paint4.setAntiAlias(true);
        paint4.setStrokeCap(Paint.Cap.ROUND);
        paint4.setStyle(Paint.Style.STROKE);

        // rotation grows without wrapping, so spin speed follows how often the view is drawn, not
        // elapsed time.
        rotation += 5;

        canvas.rotate(rotation, getWidth() / 2, getHeight() / 2);

        // draw the full circle, then the four growing arcs
        canvas.drawArc(rect, 0, 360, false, paint);
        canvas.drawArc(rect, 0, mCurrAngle1, false, paint1);
        canvas.drawArc(rect, 0, mCurrAngle2, false, paint2);
        canvas.drawArc(rect, 180, mCurrAngle3, false, paint3);
        canvas.drawArc(rect, 180, mCurrAngle4, false, paint4);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void startAnimation() {
        // Both arc pairs open from 0 to mSweepAngle (90°) over 1000 ms per cycle. setAnimation
        // only attaches the animation to this view.
        final ProgressAnimation anim = new ProgressAnimation(0, mSweepAngle, 1000);
        anim.setAnimationListener(progressAnimationListener);
        setAnimation(anim);
    }

    public class ProgressAnimation extends Animation {
        float mStartAngle1;
        float mStartAngle2;
        float mStartAngle3;
        float mStartAngle4;
        float mSweepAngle;

        public ProgressAnimation(final int startAngle, final float sweepAngle, final long duration) {
            mStartAngle1 = startAngle;
            mSweepAngle = sweepAngle;
            setInterpolator(new LinearInterpolator());
            setDuration(duration);
            setRepeatCount(Animation.INFINITE);
            setRepeatMode(Animation.RESTART);
        }

        @Override
        protected void applyTransformation(final float interpolatedTime, final Transformation t) {
            // mStartAngle2 keeps its default 0, so both pairs grow in step. At interpolatedTime
            // 0.5 both angles are 45, giving arcs 0 to −45, 0 to 45, 180 to 135 and 180 to 225; at
            // 1.0 the four arcs together cover the whole ring.
            final float currAngle1 = mStartAngle1 + (mSweepAngle - mStartAngle1) * interpolatedTime;
            final float currAngle2 = mStartAngle2 + (mSweepAngle - mStartAngle2) * interpolatedTime;

            mCurrAngle1 = -currAngle1;
            mCurrAngle2 = currAngle1;

            mCurrAngle3 = -currAngle2;
            mCurrAngle4 = currAngle2;

            // Triggers onDraw, which also advances the rotation, so every animation frame turns
            // the ring.
            invalidate();
        }
    }

    @Override
    public void clearAnimation() {
        super.clearAnimation();
        // A later restart begins again from the first colour.
        count = 1;
    }

    private final Animation.AnimationListener progressAnimationListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(final Animation animation) {
            count = 1;
        }

        @Override
        public void onAnimationEnd(final Animation animation) {
            // prevColor 0 is transparent, so no base circle shows once the animation has ended.
            prevColor = 0;
        }

        @Override
        public void onAnimationRepeat(final Animation animation) {
            // Saves the colour just drawn before count advances, so the next cycle's arcs grow
            // over a full ring of it.
            prevColor = color;
            if (count == 3) {
                count = 1;
            } else {
                count++;
            }

        }
    };

}
