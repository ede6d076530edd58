/*
 * Starts an embedded language update when a broadcast carries the LMTT update action and the terms
 * of service are accepted, by asking the shared LmttController to update in EMBEDDED mode. Two
 * more methods drive OtaManager directly. One refreshes file status and then logs the download,
 * install and installed flags of each Vocon language. The other starts an update download and logs
 * when it succeeds.
 */
package com.belviren.midas.lmtt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.belviren.core.api.lmtt.LmttMode;
import com.belviren.core.api.ota.IOtaDownloadListener;
import com.belviren.core.api.ota.IOtaFilesStatusUpdateListener;
import com.belviren.core.api.ota.IOtaLanguage;
import com.belviren.core.internal.lmtt.LmttController;
import com.belviren.core.internal.ota.OtaManager;
import com.belviren.midas.settings.MidasSettings;

import java.util.List;

/**
 * Starts an embedded LMTT language update when the LMTT update action is received
 * and the terms of service have been accepted.
 */
public class SVoiceEmbeddedLmttUpdateReceiver extends BroadcastReceiver {
	private static final String TAG = SVoiceEmbeddedLmttUpdateReceiver.class.getSimpleName();


	public static final String ACTION_UPDATE_LMTT = "com.samsung.android.voice.lmttupdate";

	@Override
	public void onReceive(final Context context, final Intent intent) {
		Log.d(TAG, "onReceive() ++++++++++");
		// The action is checked for null before equals, so an intent without an action is ignored
		// rather than throwing, as is any other action.
		if( intent.getAction() != null && intent.getAction().equals(ACTION_UPDATE_LMTT)) {
			// Without accepted terms the broadcast only produces the two log lines.
			if( MidasSettings.isTOSAccepted() ) {
				LmttController.getInstance().updateLanguage( LmttMode.EMBEDDED );
			}
		}
		Log.d(TAG, "onReceive() --------");
	}

	protected void testOta() {
		try {
			OtaManager otaManager = OtaManager.getInstance();
			// The refresh outcome is reported only through this listener, which just logs it; the
			// listing below runs as soon as this call returns.
			otaManager.refreshFileStatus(new IOtaFilesStatusUpdateListener() {

				@Override
				public void updateSucceeded() {
					Log.e(TAG+":OTA", "updateSucceeded " );
				}

				@Override
				public void updateFailed() {
					Log.e(TAG+":OTA", "updateFailed " );
				}
			});
			Log.e(TAG+":OTA", "vocon List ----  " );
			List<IOtaLanguage> listVocon = otaManager.listVoconLanguages();
			for(IOtaLanguage lang: listVocon) {
				// Each entry is logged as its locale, then whether manual download and manual
				// install are available, then whether it is installed.
				Log.e(TAG+":OTA", lang.getLocale().toString()+ ")Download:" + lang.isManualFilesDownloadAvailable() + ", Install:"+lang.isManualFilesInstallAvailable()+ ", Installed:"+lang.isInstalled());
			}
			Log.e(TAG+":OTA", "vocon List " + listVocon.size() );
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void testOta2() {
		OtaManager otaManager = OtaManager.getInstance();
		// Only success is logged; the failure callback does nothing.
		otaManager.downloadUpdates(new IOtaDownloadListener() {
			@Override
			public void downloadSuccessful() {
				Log.e(TAG+":OTA", "downloadCompleted");
			}
			@Override
			public void downloadFailed() {
			}
		});
	}
}
