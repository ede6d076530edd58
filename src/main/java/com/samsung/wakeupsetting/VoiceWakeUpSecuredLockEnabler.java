/*
 * Binds a switch to the boolean setting "wakeupSecured". resume loads the stored value into the
 * switch and UI, then attaches this object as the change listener. Toggling writes the setting,
 * updates the preference summary and notifies the UI listener. pause stores the switch state under
 * the separate key "secure_voice_wake_up" and detaches the listener.
 * setVoiceWakeUpUIChangeListener must be called before resume, because both paths call the UI
 * listener without a null check.
 */
package com.samsung.wakeupsetting;

import android.content.Context;
import android.preference.Preference;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.belviren.core.internal.settings.Settings;
import com.belviren.midas.R;
import com.belviren.midas.settings.MidasSettings;
import com.belviren.midas.settings.SettingsScreen;
import com.belviren.midas.samsungutils.SamsungPackageInfoProvider;

public final class VoiceWakeUpSecuredLockEnabler implements CompoundButton.OnCheckedChangeListener{
	public static String LOG_TAG = "VoiceWakeUpSecuredLockEnabler";

	private final Context mContext;
	private Switch mSwitch;
	private SamsungPackageInfoProvider mPackageInfo;
	private VoiceWakeUpUIChangeListener mUiChangeListener;

	public VoiceWakeUpSecuredLockEnabler(Context context, Switch switch_){
		mContext = context;
		mSwitch = switch_;
		mPackageInfo = new SamsungPackageInfoProvider(context);
	}
	Preference pref;
	public void resume() {

		// The preference may be null, so the change handler checks it before setting a summary.
		pref = SettingsScreen.wakeupSecured;

		// The switch is set before the listener is attached, so loading the stored value does not
		// trigger onCheckedChanged and write the setting back.
		if (Settings.getBoolean("wakeupSecured", false)) {
			mSwitch.setChecked(true);
			updateUIVoiceWakeupSettings(true);
		} else {
			mSwitch.setChecked(false);
			updateUIVoiceWakeupSettings(false);
		}

		mSwitch.setOnCheckedChangeListener(this);
	}

	public void pause(){
		Settings.setBoolean("secure_voice_wake_up", mSwitch.isChecked());
		mSwitch.setOnCheckedChangeListener(null);
	}

	public void dismissDialog(){

	}

	void setVoiceWakeUpUIChangeListener(VoiceWakeUpUIChangeListener l){
		mUiChangeListener = l;
	}

	public void updateUIVoiceWakeupSettings(final boolean isOn){
		mUiChangeListener.updateUIVoiceWakeupSettings(isOn);
	}

	@Override
	public void onCheckedChanged(CompoundButton dm, boolean isChecked) {
		MidasSettings.updateCurrentLocale();
		if (isChecked) {
			
			Settings.setBoolean("wakeupSecured", true);
			// Setting the switch to the state it already has does not fire the listener again, so
			// this call does not recurse.
			mSwitch.setChecked(true);
			if(pref != null)
			pref.setSummary(R.string.on);

			updateUIVoiceWakeupSettings(true);
		} else {
			
			Settings.setBoolean("wakeupSecured", false);

			mSwitch.setChecked(false);
			if(pref != null)
			pref.setSummary(R.string.off);

			updateUIVoiceWakeupSettings(false);
		}
	}

	public interface VoiceWakeUpUIChangeListener {
		void updateUIVoiceWakeupSettings(boolean enable);
	}

}
