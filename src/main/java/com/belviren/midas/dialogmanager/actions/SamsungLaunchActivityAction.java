/*
 * Launches an activity through the parent action, but first waits for a flip cover to open when it
 * reports closed. execute reads the cover state. If the cover is closed, it speaks a prompt,
 * registers a cover listener and posts a 10-second timeout on a main-looper handler, and both of
 * these share the waitingForCoverOpened flag. Whichever comes first, opening or timeout,
 * unregisters the listener, and only opening goes on to launch and log an OPEN entry. A null or
 * open state launches at once.
 */
package com.belviren.midas.dialogmanager.actions;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.samsung.android.sdk.cover.ScoverManager;
import com.samsung.android.sdk.cover.ScoverState;
import com.belviren.core.internal.dialogmanager.DialogFlow;
import com.belviren.core.internal.dialogmanager.actions.LaunchActivityAction;
import com.belviren.core.internal.util.ApplicationAdapter;
import com.belviren.midas.R;
import com.belviren.midas.util.log.PreloadAppLogging;

public class SamsungLaunchActivityAction extends LaunchActivityAction {
	/**
	 * True only between starting the wait and either the cover opening or the timeout, so open
	 * events outside that window launch nothing.
	 */
	private boolean waitingForCoverOpened = false;
	private static final int MSG_WAITING_FOR_COVER_OPENED = 0;
	ScoverManager mCoverManager;
	ScoverManager.StateListener mCoverStateListener;

	@Override
	protected void execute() {
		mCoverManager = new ScoverManager(ApplicationAdapter.getInstance().getApplicationContext());
		ScoverState mScoverState = mCoverManager.getCoverState();

		mCoverStateListener = new ScoverManager.StateListener() {
			@Override
			public void onCoverStateChanged(ScoverState state) {
				// A switch state of true is treated as open, matching the closed check on false
				// further down.
				if (state.getSwitchState()) {
					if (waitingForCoverOpened) {
						Log.d("always",
								"mCoverStateListener cover Opened");
						// Cancelling the pending timeout keeps the handler from firing later after
						// the launch has already happened.
						mHandler.removeMessages(MSG_WAITING_FOR_COVER_OPENED);
						mCoverManager.unregisterListener(mCoverStateListener);
						doExecuteLaunchActivity();
						waitingForCoverOpened = false;
					} else {
						Log.d("Always",
								"Cover opened, waitingForCoverOpened is false");
					}
				} else {
					Log.d("Always",
							"mCoverStateListener cover Closed");
				}
			}
		};
		if (mScoverState != null && (!mScoverState.getSwitchState())) {
			Log.d("Always", "maphandler ExcuteAction. CoverClosed");

			DialogFlow.getInstance().tts(
    			  	ApplicationAdapter.getInstance().getApplicationContext().getResources().getString(
							R.string.sview_cover_alwaysmicon));
	        
			// Wait up to 10 seconds for the cover to be opened before giving up
			mCoverManager.registerListener(mCoverStateListener);
			// Drops any timeout left from an earlier execute, so only one 10-second timer is ever
			// pending.
			mHandler.removeMessages(MSG_WAITING_FOR_COVER_OPENED);
			mHandler.sendEmptyMessageDelayed(
					MSG_WAITING_FOR_COVER_OPENED, 10000);
			waitingForCoverOpened = true;

		} else { 
			doExecuteLaunchActivity();
		}
	}
	private void doExecuteLaunchActivity() {
		executeDelay();
	}

	private void executeDelay() {
		// The parent performs the actual launch, and the OPEN log entry is written only after it
		// returns.
		super.execute();
		PreloadAppLogging.insertLog(ApplicationAdapter.getInstance().getApplicationContext(), "com.belviren.midas", "OPEN");
	}

	/**
	 * Bound to the main looper, so the timeout runs on the main thread whichever thread posted it.
	 */
	final Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_WAITING_FOR_COVER_OPENED:
				Log.d("always", "mHandler is called, But Time is out");
				// The timeout ends the wait without launching, so a later cover opening is only
				// logged.
				waitingForCoverOpened = false;
				mCoverManager.unregisterListener(mCoverStateListener);
				break;
			}
		}
	};

}
