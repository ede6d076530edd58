package com.belviren.midas.ui;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

/**
 * Base of the app's screens: a support FragmentActivity whose menu key opens the settings.
 */
public class VLActivity extends FragmentActivity {

    /**
     * Shows the settings; screens that have settings override it.
     */
    protected void showSettings() {
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            showSettings();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * The framework hands {@code <fragment>} tags to its own fragments; the layouts here name support fragments,
     * which this support library inflates in the older three-argument form.
     */
    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        if ("fragment".equals(name)) {
            return onCreateView(name, context, attrs);
        }
        return super.onCreateView(parent, name, context, attrs);
    }
}
