/*
 * Maps animation progress onto half a cosine wave, so motion starts and ends slowly and is fastest
 * in the middle.
 */
package com.belviren.midas.gui.effect;

import android.content.Context;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.animation.Interpolator;

public class SineEaseInOut implements Interpolator {

    public SineEaseInOut() {
        
    }
    
    public SineEaseInOut(Context context, AttributeSet attrs) {
        
    }
    
    // t : elapsedtime
    // b : from value
    // c : to value
    // d : duration
    @Override
    public float getInterpolation(float t) {
        float b = 0.0f;
        float c = 1.0f;
        float d = 1.0f;
        // With b 0, c 1 and d 1 this is (1 - cos(π·t)) / 2: t 0 gives 0, t 0.25 gives about 0.146,
        // t 0.5 gives 0.5, and t 1 gives 1.
        return -c / 2 * (FloatMath.cos((float) Math.PI * t / d) -1) +b;
    }

}
