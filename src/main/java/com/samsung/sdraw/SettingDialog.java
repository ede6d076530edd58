/*
 * Shows an AbstractSettingView in a dialog with top-left gravity, no dimming and a transparent
 * background, whose window is stretched from its x/y position to the bottom-right corner of the
 * screen. setSettingView must run before the first show, because onCreate passes settingView to
 * setContentView; it also registers palletListener so each pallet change re-runs
 * updateSizeToScreen. setPosition moves the window and resizes it the same way. Closing keeps the
 * dialog alive: dismiss and a touch-down both only hide it.
 */
package com.samsung.sdraw;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

public class SettingDialog extends AlertDialog {
    private AbstractSettingView settingView;
    private Context context;
    private float density;
    private int densityDpi;
    
    public SettingDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Wires the view both ways, giving it this dialog and the pallet listener; a null view is
     * stored but nothing is registered.
     */
    public void setSettingView(AbstractSettingView settingView) {
    	this.settingView = settingView;
    	if (this.settingView != null) {
    		this.settingView.setOnPalletChangeListener(palletListener);
    		this.settingView.setSettingDialog(this);
    	}
    }
    
    @Override
    public void show() {
        super.show();
    }
    
    // Only hides the dialog so it can be shown again.
    @Override
    public void dismiss() {
    	super.hide();
	}
    
    /**
     * x and y are offsets from the top-left corner because configureWindow sets LEFT|TOP gravity;
     * the size is recomputed after the move because it depends on them.
     */
    public void setPosition(int x, int y) {
        WindowManager.LayoutParams attr = getWindow().getAttributes();
        attr.x = x;
        attr.y = y;
        getWindow().setAttributes(attr);
        this.updateSizeToScreen();
    }

    private void setHeight(int height) {
        WindowManager.LayoutParams attr = getWindow().getAttributes();
        attr.height = height;
        getWindow().setAttributes(attr);
    }

    private void setWidth(int width) {
        WindowManager.LayoutParams attr = getWindow().getAttributes();
        attr.width = width;
        getWindow().setAttributes(attr);
    }

    private PalletView.OnPalletChangeListener palletListener = new PalletView.OnPalletChangeListener() {
		@Override
		public void onPalletChange(final boolean isDrag, final int x, final int y, final int width, final int height) {
			updateSizeToScreen();
		}
	};
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reached for touches the content does not consume, so settingView must be set by then;
        // returning true marks every event as handled.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.settingView.closeView();
            this.hide();
        }
        return true;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both dimensions start as wrap-content; updateSizeToScreen later replaces them with
        // explicit pixel sizes.
        android.view.WindowManager.LayoutParams params = new android.view.WindowManager.LayoutParams();
        params.width = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
        this.setContentView(settingView,params);
        this.configureWindow();
        this.loadDisplayMetrics();
    }
    
    private void configureWindow() {
        Window window = this.getWindow();
        window.setGravity(Gravity.LEFT|Gravity.TOP);
        // no dimming behind the dialog
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setBackgroundDrawable(new ColorDrawable(0));
    }
    
	private void loadDisplayMetrics() {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        density = metrics.density;
        densityDpi = metrics.densityDpi;
    }
    
    // Stretches the window from its position to the bottom-right corner of the screen.
    private void updateSizeToScreen() {
        // Metrics are read on every call, so a changed screen size is picked up. Example: a
        // 1280x800 screen with the window at x=200, y=100 gives a 1080x700 window.
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        WindowManager.LayoutParams attr = getWindow().getAttributes();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        width = width - attr.x;
        height = height - attr.y;
        setWidth(width);
        setHeight(height);
    }
}
