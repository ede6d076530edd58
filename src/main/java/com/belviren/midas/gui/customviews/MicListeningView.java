/*
 * Animates this image's scale as a pulse for a microphone level: each startScaleAnimation call
 * scales the view to the given ratio over 100 ms, and the listener then eases it back to 1. One
 * ViewPropertyAnimator, created on the first call, is reused for every later animation. Its end
 * callback flips isRestore, so the grow and restore phases alternate. cancelAnimation shrinks the
 * view to zero, but only once startScaleAnimation has run.
 */
package com.belviren.midas.gui.customviews;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.ViewPropertyAnimator;
import android.view.animation.Interpolator;
import android.widget.ImageView;

public class MicListeningView extends ImageView {

    /**
     * Last requested target scale; -1 ensures the first call always animates.
     */
    private float mRatio = -1; //세팅 값.
    private ViewPropertyAnimator mAnimator;
    private boolean isRestore = false;
    private int duration = 100;
    private static final Interpolator SINE_OUT = new SineEaseOut();

    public MicListeningView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startScaleAnimation(float ratio) {
        //show short circle
        if (mAnimator == null) {
            setScaleX(1f);
            setScaleY(1f);
            mAnimator = animate();
            mAnimator.setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // After a grow phase ends, a restore to scale 1 is started; after the restore
                    // ends, the flag resets so the next call grows again.
                    if (isRestore == false) {
                        isRestore = true;
                        startScaleAnimation(1f);//역으로 작아진다.
                    } else {
                        isRestore = false;
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }
            });
        }

        // A repeated ratio during a grow phase is ignored, but the restore call always runs even
        // if mRatio is already 1.
        if (isRestore || ratio != mRatio) {
            mRatio = ratio;
            mAnimator.cancel();
            mAnimator.scaleX(ratio).scaleY(ratio).setDuration(duration).setInterpolator(SINE_OUT).start();
        }
    }

    public void cancelAnimation() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator.scaleX(0.0f).scaleY(0.0f).setDuration(100).setInterpolator(SINE_OUT).start();
        }
    }

    private static class SineEaseOut implements Interpolator {
        public float getInterpolation(float input) {
            // Maps time t to sin(t·π/2): 0 gives 0, 0.5 gives about 0.707, 1 gives 1, so motion
            // starts fast and slows at the end.
            return FloatMath.sin((float) (input / 1.0f * (Math.PI * 0.5f))) * 1;
        }
    }

}
