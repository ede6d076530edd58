/*
 * Animates one closed outline, built from cubic Bezier segments, so that it grows and shrinks with
 * an input level. The constructor moves the points to the outline's own origin, scales them to the
 * screen density, and records the outline's extent. update turns a level into a target step. draw
 * is called once per frame: it eases a step counter toward that target, maps the step through an
 * interpolator into x and y scale factors, and draws the scaled outline at its original place on a
 * canvas turned by the angle set through rotate. The Path is supplied by the caller and rebuilt on
 * every draw.
 */
package com.belviren.midas.gui.customviews;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.animation.Interpolator;

import com.belviren.midas.gui.effect.SineEaseIn;
import com.belviren.midas.gui.effect.SineEaseInOut;

public class CocktailCueRoundRect {
    /**
     * Outline vertices: the first and last are the same point so the segments close, and each
     * anchor array holds one control point per segment, points.length - 1 entries.
     */
    float[][] mPoints;
    float[][] mAnchorPoints1;
    float[][] mAnchorPoints2;
    Paint mPaint;
    Path mPath;
    int mColor;
    float[] mXScales;
    float[] mYScales;
    float mWidth, mHeight;
    float mLeft, mTop;
    float mCurrentScale;
    /**
     * Step length of each phase. mFramesIdx picks the phase and also the interpolator in
     * mInterpolators, so it must stay below both array lengths.
     */
    int[] mFrames;
    int mScaleIdx = 0;
    int mFramesIdx = 0;
    Matrix mMatrix;
    float[] mMatrixArray;
    int mStartDelayCnt = 0;
    int mLoopCnt = 0;
    private float mDensityRatio;
    SineEaseIn mInterpolator0;

    SineEaseInOut mInterpolator2;
    Interpolator[] mInterpolators;
    boolean isActivate = false;

    private float degree;
    private float x_loc, y_loc;

    private int mTargetLoopCnt;
    int updateCnt = 0;
    /**
     * mFrictionFrom chases mFrictionTo by one fifth of the gap on each draw, giving a smoothed
     * step for rising levels.
     */
    float mFrictionFrom = 0, mFrictionTo = 0;

    public CocktailCueRoundRect(float[][] points, float[][] anchorPoints1, float[][] anchorPoints2, float left, float top, float[] xScales, float[] yScales,
            int color, Path path, Paint paint, int[] frames, int startDelayCnt, float initialRotationAngle, float densityRatio) {
        mPoints = points;
        mAnchorPoints1 = anchorPoints1;
        mAnchorPoints2 = anchorPoints2;
        mLeft = left;
        mTop = top;
        mXScales = xScales;
        mYScales = yScales;
        mDensityRatio = densityRatio;
        mColor = color;
        mPath = path;

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mFrames = frames;

        mStartDelayCnt = startDelayCnt;

        mMatrix = new Matrix();
        mMatrixArray = new float[9];

        mInterpolator0 = new SineEaseIn();
        mInterpolator2 = new SineEaseInOut();

        mInterpolators = new Interpolator[4];
        mInterpolators[0] = mInterpolator0;
        mInterpolators[1] = mInterpolator2;
        mInterpolators[2] = mInterpolator2;
        mInterpolators[3] = mInterpolator2;

        // make the outline relative to its own origin and scale it to the screen density
        for (int i = 0; i < points.length; i++) {
            // The arrays passed in are changed in place, so the same arrays must not be given to a
            // second instance or they would be shifted and scaled twice. Example: with left 27.5
            // and a density ratio of 1, x 607.5 becomes 580.
            points[i][0] = (points[i][0] - mLeft) * mDensityRatio;
            points[i][1] = (points[i][1] - mTop) * mDensityRatio;

            if (i < points.length - 1) {
                mAnchorPoints1[i][0] = (mAnchorPoints1[i][0] - mLeft) * mDensityRatio;
                mAnchorPoints1[i][1] = (mAnchorPoints1[i][1] - mTop) * mDensityRatio;
                mAnchorPoints2[i][0] = (mAnchorPoints2[i][0] - mLeft) * mDensityRatio;
                mAnchorPoints2[i][1] = (mAnchorPoints2[i][1] - mTop) * mDensityRatio;
            }
        }

        mPaint.setColor(mColor);
        // Runs after the shift, so width and height are the largest x and y in scaled units.
        setDimenstion(points);
        isActivate = true;
    }

    /**
     * Rewinds the step and the phase but keeps the friction values and the target, so the next
     * draw resumes easing from where the level left it.
     */
    public void restart() {
        mLoopCnt = 0;
        isActivate = true;
        mFramesIdx = 0;
        mScaleIdx = 0;
    }

    public boolean getActivate() {
        return isActivate;
    }

    public float getWidth() {
        return mWidth;
    }

    public float getHeight() {
        return mHeight;
    }

    /**
     * Example with 32 frames and no delay: level 88 gives workRms 58 and f = 41/71 ≈ 0.58, so cnt
     * = 18, doubled to 36 and clamped to 32, the end of the phase. Any level of 47 or less gives f
     * = 0 and a target of 0.
     */
    public void update(int myRms) {
        int workRms = myRms-30;
        if (workRms < 17)
            workRms = 17;
        float f = (float) (workRms - 17) / (88 - 17); // min value is 17
        int cnt = (int) ((float) (mFrames[mFramesIdx] + mStartDelayCnt) * f);
        cnt = cnt * 2;
        if (cnt > mFrames[mFramesIdx] + mStartDelayCnt)
            cnt = mFrames[mFramesIdx] + mStartDelayCnt;

        mTargetLoopCnt = cnt;
        mFrictionTo = cnt;
    }

    public void rotate(float degree, float x_loc, float y_loc) {
        this.degree = degree;
        this.x_loc = x_loc;
        this.y_loc = y_loc;
    }

    public void draw(Canvas canvas) {
        float f, scaleX, scaleY;

        // When rising, the step jumps to the rounded smoothed value only while it trails the
        // target by more than two. When falling, it drops one step per frame. Example from 0
        // toward 32: the smoothed value goes 6.4, then 11.52, so the step goes 6, then 12.
        mFrictionFrom += (mFrictionTo - mFrictionFrom) * 0.2f;

        if (mLoopCnt + 2 < mTargetLoopCnt) {
            mLoopCnt = Math.round(mFrictionFrom);
        } else if (mLoopCnt > mTargetLoopCnt) {
            mLoopCnt--;
        }

        // Only steps inside the current phase are drawn; otherwise nothing is painted this frame.
        if (mLoopCnt >= mStartDelayCnt && mLoopCnt <= (mFrames[mFramesIdx] + mStartDelayCnt)) {
            int cnt = mLoopCnt - mStartDelayCnt;
            f = mInterpolators[mFramesIdx].getInterpolation((float) cnt / (float) mFrames[mFramesIdx]);
            // The next scale index is clamped so the last phase interpolates toward its own scale.
            // Example with x scales {0.41, 1.0, 0.31} at f = 0.5: scaleX = 0.41 + 0.59 × 0.5 =
            // 0.705.
            int idx = mScaleIdx + 1;
            if (idx >= mXScales.length)
                idx = mXScales.length - 1;
            scaleX = mXScales[mScaleIdx] + (mXScales[idx] - mXScales[mScaleIdx]) * f;
            scaleY = mYScales[mScaleIdx] + (mYScales[idx] - mYScales[mScaleIdx]) * f;

            // Scales about the outline's centre, then moves it back to its left and top in screen
            // units. Reading the matrix gives the scale and the resulting offset. Example: width
            // 100, scaleX 0.5 and left 0 give an offset of -25 + 50 = 25.
            mMatrix.reset();
            mMatrix.preTranslate(-mWidth / 2f, -mHeight / 2f);
            mMatrix.postScale(scaleX, scaleY);
            mMatrix.postTranslate(mWidth / 2f + mLeft * mDensityRatio, mHeight / 2f + mTop * mDensityRatio);

            mMatrix.getValues(mMatrixArray);
            scaleX = mMatrixArray[0];
            scaleY = mMatrixArray[4];
            float offsetX = mMatrixArray[2];
            float offsetY = mMatrixArray[5];

            // restore undoes the rotation and translation, so other outlines drawn on the same
            // canvas are not moved by them.
            canvas.save();

            // rotation
            canvas.rotate(degree, x_loc, y_loc);

            canvas.translate(offsetX, offsetY);

            // Reset before rebuilding, because the caller may hand the same Path to several
            // instances.
            mPath.reset();
            // start point
            mPath.moveTo(mPoints[0][0] * scaleX, mPoints[0][1] * scaleY);
            for (int i = 1; i < mPoints.length; i++) {
                // control points
                if (i == mPoints.length - 1) {
                    mPath.cubicTo(mAnchorPoints1[i - 1][0] * scaleX, mAnchorPoints1[i - 1][1] * scaleY,
                            mAnchorPoints2[i - 1][0] * scaleX, mAnchorPoints2[i - 1][1] * scaleY, mPoints[i][0] * scaleX, mPoints[i][1] * scaleY);
                } else {
                    mPath.cubicTo(mAnchorPoints1[i - 1][0] * scaleX, mAnchorPoints1[i - 1][1] * scaleY,
                            mAnchorPoints2[i - 1][0] * scaleX, mAnchorPoints2[i - 1][1] * scaleY, mPoints[i][0] * scaleX, mPoints[i][1] * scaleY);
                }
            }
            mPath.close();

            canvas.drawPath(mPath, mPaint);

            canvas.restore();
        }
    }

    /**
     * Width and height start at their default of zero and only grow, so this yields the largest
     * coordinate, which is the extent when the shifted outline starts at zero.
     */
    private void setDimenstion(float[][] points) {
        float currentX, currentY;
        for (int i = 0; i < points.length; i++) {
            currentX = points[i][0];
            currentY = points[i][1];
            if (currentX > mWidth)
                mWidth = currentX;
            if (currentY > mHeight)
                mHeight = currentY;
        }
    }

    /**
     * Changes only this instance's Paint; draw uses the new color on the next frame.
     */
    public void setColor(int color) {
        mPaint.setColor(color);
    }
}
