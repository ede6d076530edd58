/*
 * On any broadcast, enables the voice recognition service component once the setting
 * "iux_complete" is true and the embedded or cloud terms have been accepted. The intent's action
 * is not checked.
 */
package com.belviren.core.internal.vlservice;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import com.belviren.core.internal.BelvirenAndroidCore;
import com.belviren.core.internal.settings.Settings;
import com.belviren.core.internal.terms.TermsManager;

public class ServiceEnableBootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		boolean iux_complete = Settings.getBoolean("iux_complete", false);
		TermsManager termsManager = BelvirenAndroidCore.getTermsManager();
		// Accepting either set of terms is enough.
		boolean is_terms_accepted = termsManager.isTermsEmbeddedAccepted() || termsManager.isTermsCloudAccepted(); 

		if(iux_complete && is_terms_accepted
		        && context != null) {
			try {
				ComponentName comp = new ComponentName(context, com.belviren.core.internal.recognition.service.BelvirenVoiceRecognitionService.class);
				// DONT_KILL_APP keeps the app's process alive while the component state changes.
				context.getPackageManager().setComponentEnabledSetting(
			            comp,
			            PackageManager.COMPONENT_ENABLED_STATE_ENABLED, 
			            PackageManager.DONT_KILL_APP);
			} catch (Exception e) {
				// A failure is only logged; the component stays in its previous state.
				Log.e("ServiceEnableBootReceiver", e.getMessage());
			}
		}
	}
}
