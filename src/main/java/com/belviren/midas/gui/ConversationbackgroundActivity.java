/*
 * Starts ConversationActivity as soon as it is created, then finishes itself when the user comes
 * back to it.
 */
package com.belviren.midas.gui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

public class ConversationbackgroundActivity extends Activity {

	private boolean hasPaused = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent(this, ConversationActivity.class);
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The first resume follows onCreate, before any pause. Any later resume means the user
		// returned here.
		if (hasPaused) {
			finish();
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		hasPaused = true;
	}	

	@Override
	public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
		// Makes the window ignore touches and reports the accessibility event as handled without
		// filling it.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
		return true;
	}
}
