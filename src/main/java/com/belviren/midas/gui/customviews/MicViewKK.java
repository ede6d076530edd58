/*
 * Microphone view variant that never becomes visible.
 */
package com.belviren.midas.gui.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MicViewKK extends MicViewBase {
    public MicViewKK(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MicViewKK(Context context) {
        super(context);
    }

    public MicViewKK(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setVisibility(int visibility)
    {
        // Ignores the requested value and passes GONE, so any setVisibility call leaves the view
        // hidden and taking no layout space.
        super.setVisibility(View.GONE);
    }

}
