/*
 * Saves a dictated memo as a dialog action: memo() stores the text and returns the same object,
 * then execute() validates and saves it. The listener fails the action when no memo was set or
 * when free storage is below 50 MB. Otherwise success is reported first, and the memo util writes
 * the memo later on the main thread.
 */
package com.belviren.midas.samsungutils.vvs.actions;

import com.belviren.core.internal.dialogmanager.DMAction;
import com.belviren.core.internal.dialogmanager.actions.interfaces.MemoInterface;
import com.belviren.core.internal.memo.IMemoUtil;
import com.belviren.core.internal.util.ActivityUtil;
import com.belviren.core.internal.util.CheckPhoneResourceUtil;
import com.belviren.midas.samsungutils.utils.memo.MemoManager;

public class SaveMemoAction extends DMAction implements MemoInterface {

	/**
	 * Stays null until memo() is called; a null value makes execute fail.
	 */
	private String memo;
	
	@Override public MemoInterface memo(String memo){
		this.memo = memo;
		return this;
	}
	
	@Override protected void execute() {
		if (memo == null){
			getListener().actionFail("missing memo");
		} else {
			CheckPhoneResourceUtil util = CheckPhoneResourceUtil.getInstance();
	        long internalAvailSpace = util.getExternalAvailableSpaceInMB();
	        if(internalAvailSpace < 50L) //50mb
	        	getListener().actionFail("Device Storage is not enough for memo");
	        else {
	        	// Success is reported before the memo is written, so the listener never learns
	        	// whether the save itself worked.
	        	getListener().actionSuccess();
	        	ActivityUtil.scheduleOnMainThread( new Runnable(){
					@Override public void run() {
						IMemoUtil memoUtil = MemoManager.getMemoUtil();
			        	// The runnable reads the memo field when it runs, not when it is
			        	// scheduled.
			        	memoUtil.saveMemoData(getContext(), memo);
					}
	        	}, 1500);
	        }
		}
	}

}
