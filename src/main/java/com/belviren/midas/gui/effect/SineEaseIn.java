/*
 * Maps animation progress onto a quarter cosine curve, so motion starts slowly and speeds up
 * toward the end. Both constructors ignore their arguments.
 */
package com.belviren.midas.gui.effect;

import android.content.Context;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.animation.Interpolator;

public class SineEaseIn implements Interpolator {

    public SineEaseIn() {
        
    }

    public SineEaseIn(Context context, AttributeSet attrs) {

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
        // With b 0, c 1 and d 1 this is 1 - cos(t·π/2): t 0 gives 0, t 0.5 gives about 0.293, and
        // t 1 gives 1.
        return -c * FloatMath.cos(t/d * (float) (Math.PI / 2)) + c + b;
    }
}
