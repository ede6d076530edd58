/*
 * Android service shell that hands its lifecycle to a BackgroundServicesImpl, which is created in
 * onCreate, fed each start command, and released in onDestroy. Binding is not supported, so onBind
 * returns null.
 */
package com.belviren.core.api.manifest.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.belviren.core.internal.vlservice.BackgroundServicesImpl;

public class BackgroundServices extends Service {
	private BackgroundServicesImpl mBackgroundServices;

	@Override
	public void onCreate() {
		mBackgroundServices = new BackgroundServicesImpl();
		mBackgroundServices.onCreate(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The impl's return value is passed back to Android as this service's start mode.
		return mBackgroundServices.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		mBackgroundServices.onDestroy();
		mBackgroundServices = null;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

}
