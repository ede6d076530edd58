/*
 * Places a voice call to the address set through address(), using a privileged call intent for
 * emergency numbers and an ordinary dial intent otherwise. Before dialing it clears a pending
 * dialog turn, stops SCO if Bluetooth audio is on, and sets audio focus to be abandoned in sync.
 * It then schedules the call on the main thread after a delay. The listener's success callback
 * runs inside that task, or at once when no address is set, and the usage log entry is written in
 * both cases.
 */
package com.belviren.midas.dialogmanager.actions;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.belviren.core.internal.audio.AudioFocusManager;
import com.belviren.core.internal.bluetooth.BluetoothManager;
import com.belviren.core.internal.dialogmanager.DialogFlow;
import com.belviren.core.internal.dialogmanager.actions.VoiceDialAction;
import com.belviren.core.internal.logging.Logger;
import com.belviren.core.internal.util.ActivityUtil;
import com.belviren.core.internal.util.ApplicationAdapter;
import com.belviren.core.internal.util.DialUtil;
import com.belviren.midas.util.log.PreloadAppLogging;

public class SamsungVoiceDialAction extends VoiceDialAction
{
	private static final Logger LOG = Logger.getLogger(SamsungVoiceDialAction.class);
	private String address;
	Context context = ApplicationAdapter.getInstance().getApplicationContext();

	private TelephonyManager telephonyManager = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);

	@Override
	public VoiceDialAction address(String address)
	{
		this.address = address;
		return this;
	}

	@Override
	protected void execute()
	{
		if (this.address != null)
		{
            // Only the last four characters of the address are logged; addresses of four or fewer
            // characters log just their length.
            if (address.length() > 4) {
                Log.d("[LatencyCheck]", " starting call to " + address.substring(address.length() - 4));

            }
            else {
                Log.d("[LatencyCheck]", " starting call to leng " + address.length());
            }

			DialogFlow.getInstance().clearPendingSafeReaderTurn();

			// Captured as final so the scheduled Runnable can pass it to getDialIntent.
			final boolean isBluetoothON = BluetoothManager.isBluetoothAudioOn();
			// The delay passed to scheduleOnMainThread is 10 by default and is raised to 600 when
			// Bluetooth audio is active.
			int delay = 10;

			if (isBluetoothON)
			{
				BluetoothManager.stopScoOnIdle();
				delay = 600;
			}

			AudioFocusManager.getInstance(getContext()).setAbandonInSync(true);

			ActivityUtil.scheduleOnMainThread(new Runnable()
			{
				public void run()
				{
					if (PhoneNumberUtils.isEmergencyNumber(address)) {
						Log.d("[LatencyCheck]", " Emergecy call: ");
						Uri callUri = Uri.fromParts("tel", address, null);
						try {
							Intent intent = new Intent("android.intent.action.CALL_PRIVILEGED", callUri);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							// On SDK level 19 and lower the intent is pinned to the phone app's
							// privileged outgoing-call component.
							if(Build.VERSION.SDK_INT <=  19){
								intent.setComponent(new ComponentName("com.android.phone", "com.android.phone.PrivilegedOutgoingCallBroadcaster"));
							}
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
							ApplicationAdapter.getInstance().getApplicationContext().startActivity(intent);
						} catch (Exception e) {
							Intent i = DialUtil.getDialIntent(address, isBluetoothON);
							getContext().startActivity(i);
						}
					} else {
						Intent i = DialUtil.getDialIntent(address, isBluetoothON);
						Log.d("[LatencyCheck]", " Normal call: ");
						getContext().startActivity(i);
					}
					getListener().actionSuccess();
				}
			}
			, delay);
		}
		else
		{
			getListener().actionSuccess();
		}
		// This runs right after scheduling, so the log entry is written before the delayed call
		// starts.
		PreloadAppLogging.insertLog(context, "com.belviren.midas", "CALL");
	}
}
