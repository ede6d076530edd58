/*
 * ImageButton base for microphone views. init, setRMSValue, resetListeningAnimation and reCycle
 * are empty hooks, so callers can invoke them on any subclass, and each subclass overrides only
 * what it needs.
 */
package com.belviren.midas.gui.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class MicViewBase extends ImageButton {

    public MicViewBase(Context context) {
        super(context);
    }

    public MicViewBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MicViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(int width, int height) {
    }

    public void setRMSValue(float rms) {
    }

    public void resetListeningAnimation() {
    }

    public void reCycle() {
    }
}
