/*
 * Holds the inherited intent launch until the device cover is open, then runs it one second later
 * on the main thread and logs an open event. execute reads the cover switch; when closed, it
 * speaks a prompt, registers a listener and posts a 10-second timeout to mHandler. The listener
 * starts the launch if the cover opens before the timeout, and the timeout only unregisters the
 * listener. Both sides clear waitingForCoverOpened.
 */
package com.belviren.midas.dialogmanager.vvs.handlers;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.samsung.android.sdk.cover.ScoverManager;
import com.samsung.android.sdk.cover.ScoverState;
import com.belviren.core.internal.dialogmanager.DialogFlow;
import com.belviren.core.internal.dialogmanager.actions.ExecuteIntentAction;
import com.belviren.core.internal.util.ActivityUtil;
import com.belviren.core.internal.util.ApplicationAdapter;
import com.belviren.midas.R;
import com.belviren.midas.util.log.PreloadAppLogging;

public class SamsungExecuteIntentAction extends ExecuteIntentAction {
	// Cover Open
	private static final int MSG_WAITING_FOR_COVER_OPENED 	= 0;
	
	ScoverManager 				mCoverManager;
	ScoverManager.StateListener mCoverStateListener;
	
	private boolean waitingForCoverOpened	= false;
	final Handler 	mHandler 				= new Handler() {
		@Override
		public void handleMessage(Message msg)  {
			switch(msg.what)  {
				case MSG_WAITING_FOR_COVER_OPENED: 
					Log.d("always", "mHandler is called, But Time is out");
					waitingForCoverOpened = false;
					mCoverManager.unregisterListener(mCoverStateListener);
					break;
			}
		}
	};
	
	@Override
	protected void execute() {
		mCoverManager    = new ScoverManager(ApplicationAdapter.getInstance().getApplicationContext());
		ScoverState mScoverState = mCoverManager.getCoverState();
		
		mCoverStateListener = new ScoverManager.StateListener() {
			@Override
			public void onCoverStateChanged(ScoverState state) {
				if(state.getSwitchState()) {
					if(waitingForCoverOpened) {
						Log.d("always", "mCoverStateListener cover Opened");
						mHandler.removeMessages(MSG_WAITING_FOR_COVER_OPENED);
						mCoverManager.unregisterListener(mCoverStateListener);
						doExecuteLaunchActivity();
						waitingForCoverOpened = false;
					} else {
						Log.d("Always", "Cover opened, waitingForCoverOpened is false");
					}
				} else {
					Log.d("Always", "mCoverStateListener cover Closed");
				}
			}
		};

		// A null cover state counts as open and leads straight to the launch.
		if ( mScoverState != null && mScoverState.getSwitchState() != true ) {
			Log.d("Always", "maphandler ExcuteAction. CoverClosed");
			DialogFlow.getInstance().tts(ApplicationAdapter.getInstance().getApplicationContext().getResources().getString(R.string.sview_cover_alwaysmicon));
			mCoverManager.registerListener(mCoverStateListener);
			mHandler.removeMessages(MSG_WAITING_FOR_COVER_OPENED);
			mHandler.sendEmptyMessageDelayed(MSG_WAITING_FOR_COVER_OPENED, 10000);//10초안에 COVER가 열려야 함
			// The listener ignores open events while this flag is false, so only a cover opened
			// during the wait triggers the launch.
			waitingForCoverOpened = true;
		} else {
			doExecuteLaunchActivity();
		}
	}
	
	/**
	 * Both the immediate path and the cover-opened path come through here, so each launch waits
	 * 1000 ms before executeDelay runs.
	 */
	private void doExecuteLaunchActivity() {
		ActivityUtil.scheduleOnMainThread(new Runnable() {
			@Override
			public void run() {
				executeDelay();
			}
		}, 1000); // 1000ms
	}
	
	private void executeDelay() {
		// Calls the parent execute that this class overrides; the log entry is written only after
		// it returns.
		super.execute();
		
		PreloadAppLogging.insertLog(ApplicationAdapter.getInstance().getApplicationContext(), "com.belviren.midas", "OPEN");
	}
}
