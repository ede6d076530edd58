/*
 * Changes volume by one step, or mutes or unmutes, according to the action's Action parameter,
 * then reports the outcome. The stream is Bluetooth SCO while a headset is connected and music
 * otherwise. The report is spoken as well as shown with a headset and only shown without one.
 */
package com.belviren.core.internal.dialogmanager.vvs.handlers;

import android.media.AudioManager;

import com.belviren.core.internal.ResourceIdProvider;
import com.belviren.core.internal.bluetooth.BluetoothManager;
import com.belviren.core.internal.dialogmanager.vvs.VVSActionHandler;
import com.belviren.core.internal.dialogmanager.vvs.VVSActionHandlerListener;
import com.belviren.core.internal.util.PhoneUtil;
import com.belviren.core.internal.util.StringUtils;
import com.belviren.sdk.recognition.VLAction;

public class VolumeHandler extends VVSActionHandler {

	public static final String SUBCOMMAND_PARAM_KEY = "Action";

	public static final String VOLUME_DOWN = "down";
	public static final String VOLUME_UP = "up";
	public static final String VOLUME_MUTE = "mute";
	public static final String VOLUME_UNMUTE = "unmute";

	@Override
	public boolean executeAction(VLAction action, VVSActionHandlerListener actionHandlerListener) {
		String msg = null;

		String command = action.getParamValue(SUBCOMMAND_PARAM_KEY);

		int streamType = AudioManager.STREAM_MUSIC;

		// Use bluetooth stream control if headset is connected
		if (BluetoothManager.isHeadsetConnected()) {
			streamType = AudioManager.STREAM_BLUETOOTH_SCO;
		}

		// Matching is exact and case-sensitive. A null or unknown command leaves msg null, so
		// nothing is changed or shown.
		if (command != null && command.equals(VOLUME_DOWN)) {
			// A false return is treated as the volume limit. For example, a down step at the
			// lowest level gives the at-minimum message, and a successful step gives the
			// volume-down message.
			if (!PhoneUtil.incrementStreamVolume(streamType, -1)) {
				msg = getString(ResourceIdProvider.string.core_volume_is_at_minimum);
			} else {
				msg = getString(ResourceIdProvider.string.core_volume_down);
			}
		} else if (command != null && command.equals(VOLUME_UP)) {
			if (!PhoneUtil.incrementStreamVolume(streamType, 1)) {
				msg = getString(ResourceIdProvider.string.core_volume_is_at_maximum);
			} else {
				msg = getString(ResourceIdProvider.string.core_volume_up);
			}
		} else if (command != null && command.equals(VOLUME_MUTE)) {
			// Mute and unmute act on PhoneUtil's current stream rather than streamType. They
			// produce a message only when they return false, so a successful mute shows nothing.
			if (!PhoneUtil.muteCurrentStream()) {
				msg = getString(ResourceIdProvider.string.core_volume_is_already_muted);
			}
		} else if (command != null && command.equals(VOLUME_UNMUTE)) {
			if (!PhoneUtil.unmuteCurrentStream()) {
				msg = getString(ResourceIdProvider.string.core_volume_is_already_unmuted);
			}
		}

		if (!StringUtils.isNullOrWhiteSpace(msg)) {
			// The headset is checked again here, so the output mode follows the connection state
			// at this moment.
			if (BluetoothManager.isHeadsetConnected()) {
				getListener().showBelvirenTextAndTTS(msg, msg);
			} else {
				getListener().showBelvirenText(msg);
			}
		}

		return false;

	}
}
