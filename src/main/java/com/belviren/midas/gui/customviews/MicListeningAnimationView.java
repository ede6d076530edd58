/*
 * Base layout for a microphone listening effect built from five MicListeningView layers, which
 * subclasses gather into micImages. The animation entry points here do nothing until a subclass
 * such as the phone variant overrides them. The shared helpers cancel the animation on every
 * gathered layer and reset the animation counter.
 */
package com.belviren.midas.gui.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.ViewPropertyAnimator;
import android.view.animation.Interpolator;
import android.widget.RelativeLayout;

import java.util.ArrayList;

public class MicListeningAnimationView extends RelativeLayout {

    protected MicListeningView layer1;
    protected MicListeningView layer2;
    protected MicListeningView layer3;
    protected MicListeningView layer4;
    protected MicListeningView layer5;  
    protected ArrayList<MicListeningView> micImages = null;
    protected int animCount = 0;
    protected int mRmsBefore = 0;
    
    private static final Interpolator SINE_OUT = new SineEaseOut();
    private ViewPropertyAnimator mAnimator;
    
    public MicListeningAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        micImages = new ArrayList<MicListeningView>();
    }

    public void setMicAnimation() {
    	// this should be implemented by subclasses
    }

    public void micListeningAnimation(int rmsNext) {
    	// this should be implemented by subclasses
    }
    
    public void showMicListeningAnimation(int rmsValue) {
    	// this should be implemented by subclasses
    }

    public void cancelTimer() {
    	// this should be implemented by subclasses
    }
    
    public void scaleAnimation(float ratio) {
    	// this should be implemented by subclasses
    }
    
	public void cancelAnimation() {
    	if(mAnimator != null) {
        	mAnimator.cancel();
            mAnimator.scaleX(0.f).scaleY(0.f).setDuration(100).setInterpolator(SINE_OUT).start();
    	}
	}
	
    /**
     * Needs every entry in micImages to be non-null, since cancelAnimation is called on each one.
     */
    public void cancelAllAnimations() {
        for (MicListeningView mImage : micImages) {
            mImage.cancelAnimation();
        }
    }
    
	public void resetCount() {
		this.animCount = 0;
	}
	
	/**
	 * Sine ease-out with output sin(x·π/2): x = 0, 0.5 and 1 give 0, about 0.707 and 1, so the
	 * value rises fast and then flattens near the end.
	 */
	private static class SineEaseOut implements Interpolator {

        @Override
        public float getInterpolation(float x) {
            x /= 1f;

            return 1f * FloatMath.sin(x * (float)Math.PI * 0.5f ) + 0f;
        }
    }
}
