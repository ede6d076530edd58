/*
 * Reads the current battery charge, turns it into a whole percentage, and gives it as a system
 * turn through the unified interface. getBatteryLevel needs the listener that the parent's
 * executeAction sets up, so executeAction calls the parent first.
 */
package com.belviren.midas.dialogmanager.vvs.handlers.clientdriven;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.belviren.core.internal.dialogmanager.vvs.VVSActionHandler;
import com.belviren.core.internal.dialogmanager.vvs.VVSActionHandlerListener;
import com.belviren.core.internal.util.ApplicationAdapter;
import com.belviren.midas.R;
import com.belviren.sdk.recognition.VLAction;

public class ShowBatteryLevelHandler extends VVSActionHandler {

	@Override
	public boolean executeAction(VLAction action,VVSActionHandlerListener listener) {
		super.executeAction(action, listener);
		int battery = getBatteryLevel();
		String prompt = ApplicationAdapter.getInstance().getApplicationContext().getString(R.string.battery_level_at_tts, battery);
		unified().showSystemTurn(prompt);
		return false;
	}

	public int getBatteryLevel() {
		// Registering with a null receiver only returns the last sticky battery broadcast and
		// keeps no receiver registered.
		Intent intent = getListener().getActivityContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
		int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

		// The percentage is level divided by scale, times 100, then rounded: a level of 45 on a
		// scale of 50 gives 90, and 1 on a scale of 3 gives 33.33, which rounds to 33.
		float batteryLevel = 100 * (((float) level / (float) scale));
		return Math.round(batteryLevel);
	}

}
