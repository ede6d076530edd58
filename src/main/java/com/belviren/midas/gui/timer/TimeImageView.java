package com.belviren.midas.gui.timer;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows an image whose accessibility actions are all refused.
 */
public class TimeImageView extends ImageView {
    public TimeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
    public boolean performAccessibilityAction(int action, Bundle arguments) {
        // Returns false for every action without calling super, so no accessibility action is
        // carried out.
        return false;
    }
}
