/*
 * Runs the inherited AnswerQuestion action only while the device cover's switch reports open.
 * executeAction reads the cover state; when closed, it speaks a prompt, registers a cover listener
 * and posts a 10-second timeout message to mHandler. If the cover opens first, the listener
 * cancels the timeout and runs the parent action; if the timeout fires first, it unregisters the
 * listener instead. Both sides check or clear waitingForCoverOpened.
 */
package com.belviren.midas.dialogmanager.vvs.handlers;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.samsung.android.sdk.cover.ScoverManager;
import com.samsung.android.sdk.cover.ScoverState;
import com.belviren.core.internal.dialogmanager.DialogFlow;
import com.belviren.core.internal.dialogmanager.vvs.VVSActionHandlerListener;
import com.belviren.core.internal.dialogmanager.vvs.handlers.AnswerQuestionHandler;
import com.belviren.core.internal.util.ApplicationAdapter;
import com.belviren.midas.R;
import com.belviren.sdk.recognition.VLAction;

public class SamsungAnswerQuestionHandler extends AnswerQuestionHandler {
	private static final int MSG_WAITING_FOR_COVER_OPENED 	= 0;
	
	ScoverManager 				mCoverManager;
	ScoverManager.StateListener mCoverStateListener;
	String msg;
	
	// Cover Open
	private boolean waitingForCoverOpened	= false;
	/**
	 * Built with the no-argument constructor, so messages run on the looper of the thread that
	 * creates this object; its one message ends the wait without running the action.
	 */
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

	
	/**
	 * Handle the AnswerQuestion action, waiting for the cover to be opened if it is closed.
	 *
	 * @param action the VLAction containing the action to execute
	 * @param actionHandlerListener listener for callbacks
	 */
	@Override
	public boolean executeAction(
			VLAction action,
			VVSActionHandlerListener actionHandlerListener) {
		
		// Stays false when the action is deferred, because the later run happens inside the
		// listener and its result is not passed back here.
		boolean result = false;
		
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
						doExecuteAction(action, actionHandlerListener);
						waitingForCoverOpened = false;
					} else {
						Log.d("Always", "Cover opened, waitingForCoverOpened is false");
					}
				} else {
					Log.d("Always", "mCoverStateListener cover Closed");
				}
			}
		};
		
		// A null state is treated like an open cover, so the action runs at once; a switch state
		// of false means the cover is closed.
		if ( mScoverState != null && mScoverState.getSwitchState() != true ) {
			DialogFlow.getInstance().tts(ApplicationAdapter.getInstance().getApplicationContext().getResources().getString(R.string.sview_cover_alwaysmicon));
			mCoverManager.registerListener(mCoverStateListener);
			// Drops any timeout left from an earlier call so only one is pending; a second request
			// 4 s into a wait restarts the full 10 s.
			mHandler.removeMessages(MSG_WAITING_FOR_COVER_OPENED);
			mHandler.sendEmptyMessageDelayed(MSG_WAITING_FOR_COVER_OPENED, 10000);//10초안에 COVER가 열려야 함
			waitingForCoverOpened = true;
		} else {
			result = doExecuteAction(action, actionHandlerListener);
		}
		return result;
	}
	
	/**
	 * Run the AnswerQuestion action of the parent handler
	 * @param action the VLAction containing the action to execute
	 * @param actionHandlerListener listener for callbacks
	 */
	private boolean doExecuteAction(VLAction action, VVSActionHandlerListener actionHandlerListener) {
	 	return super.executeAction(action, actionHandlerListener);
	}
}
