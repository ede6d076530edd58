/*
 * Opens an app as OpenAppAction does, but first checks the device cover through ScoverManager. If
 * the cover reads closed, it plays a cover prompt, registers a cover listener and arms a 10-second
 * timeout on mHandler. Opening the cover within that window cancels the timeout and launches; the
 * timeout instead unregisters the listener, and nothing launches. Each launch waits one second on
 * the main thread, then calls the parent execute and logs an open event.
 */
package com.belviren.midas.dialogmanager.actions;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.samsung.android.sdk.cover.ScoverManager;
import com.samsung.android.sdk.cover.ScoverState;
import com.belviren.core.internal.dialogmanager.actions.OpenAppAction;
import com.belviren.core.internal.util.ActivityUtil;
import com.belviren.core.internal.util.ApplicationAdapter;
import com.belviren.midas.settings.MidasSettings;
import com.belviren.midas.util.log.PreloadAppLogging;

public class SamsungOpenAppAction extends OpenAppAction {

	ScoverManager mCoverManager;
	ScoverManager.StateListener mCoverStateListener;
	private final static int MSG_WAITING_FOR_COVER_OPENED = 0;
	/**
	 * True only while a closed-cover wait is pending, so a cover-open event after the timeout or
	 * after launch does nothing.
	 */
	private boolean waitingForCoverOpened = false;
	
	final Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_WAITING_FOR_COVER_OPENED) {
				Log.d("always", "mHandler is called, But Time is out");
				waitingForCoverOpened = false;
				mCoverManager.unregisterListener(mCoverStateListener);
				
			}
		}
	};
	
	@Override
	protected void execute() {
		mCoverManager = new ScoverManager(ApplicationAdapter.getInstance().getApplicationContext()); 
		ScoverState mScoverState = mCoverManager.getCoverState();
		mCoverStateListener = new ScoverManager.StateListener() {
			@Override public void onCoverStateChanged(ScoverState state) {
				if(state.getSwitchState()){
					if(waitingForCoverOpened){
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
		// A null cover state is handled like an open cover and launches right away.
		if( (mScoverState!=null) && mScoverState.getSwitchState() == false ){
			Log.d("Always", "maphandler ExcuteAction. CoverClosed");
			MidasSettings.playCoverUnsupportedTTS();
			
			mCoverManager.registerListener(mCoverStateListener);
			mHandler.removeMessages(MSG_WAITING_FOR_COVER_OPENED);
			// Any earlier pending timeout is removed first, so repeated calls keep a single 10000
			// ms timer.
			mHandler.sendEmptyMessageDelayed(MSG_WAITING_FOR_COVER_OPENED, 10000);
			waitingForCoverOpened = true;

		} else {
			// do the normal processing
			doExecuteLaunchActivity();
		}
	}
	
	private void doExecuteLaunchActivity(){
		ActivityUtil.scheduleOnMainThread(new Runnable() {
	        public void run()
	        {
	        	executeDelay();
	        }
		}, 1000);
	}
	
	private void executeDelay(){
		super.execute();
		PreloadAppLogging.insertLog(ApplicationAdapter.getInstance().getApplicationContext(), "com.belviren.midas", "OPEN");
	}

}
