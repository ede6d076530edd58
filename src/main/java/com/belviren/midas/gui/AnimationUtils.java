package com.belviren.midas.gui;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * The screen's entry animations: the dialog comes down from the top, the control up from the bottom.
 */
public class AnimationUtils {
    private static final long DURATION = 300;

    public static Animation inFromTopAnimation() {
        return slideIn(-1.0f);
    }

    public static Animation inFromBottomAnimation() {
        return slideIn(1.0f);
    }

    private static Animation slideIn(float fromY) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
                0.0f, Animation.RELATIVE_TO_PARENT, fromY, Animation.RELATIVE_TO_PARENT, 0.0f);
        animation.setDuration(DURATION);
        animation.setInterpolator(new AccelerateInterpolator());
        return animation;
    }
}
