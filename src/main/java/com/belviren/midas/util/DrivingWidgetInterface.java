/*
 * Declares the sizing, night-mode and translate-animation calls that a driving-mode widget
 * provides to callers.
 */
package com.belviren.midas.util;

import android.view.View;

public interface DrivingWidgetInterface {

    int setWidgetToDecreasedSize(boolean checkIfExpand);
    boolean isDecreasedSize();
    int getDecreasedHeight();
    int getProperHeight();
    int setNightMode(boolean nightmodeon);
    public void startAnimationTranslate(View view);
}
